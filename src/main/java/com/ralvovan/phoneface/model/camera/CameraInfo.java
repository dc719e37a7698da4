/*
 * An immutable pair: a camera id and that camera's image orientation in degrees.
 */
package com.ralvovan.phoneface.model.camera;

/**
 * 当前相机：编号及其图像方向（度）。
 */
public class CameraInfo {
	public final int cameraId;
	public final int orientation;

	public CameraInfo(int cameraId, int orientation) {
		this.cameraId = cameraId;
		this.orientation = orientation;
	}
}

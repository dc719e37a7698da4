/*
 * Opens the camera chosen in the view's DetectionConfig and fixes its preview at 640x480 NV21.
 * Frames are fed one at a time. Each requestFrame arms a one-shot callback that posts the next
 * frame to the detect handler as message 0. openCamera must come before setDisplayOrientation and
 * startPreview, and release undoes all three.
 */
package com.ralvovan.phoneface.ui.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.ralvovan.phoneface.model.camera.CameraInfo;
import com.ralvovan.phoneface.ui.view.CameraSurfaceView;

import java.io.IOException;

/**
 * 管理配置中指定的相机：640x480 NV21 预览，每次请求把一帧交给检测线程（消息 0）。
 */
public class CameraManager {

	public static final int PREVIEW_WIDTH = 640;
	public static final int PREVIEW_HEIGHT = 480;

	private final CameraSurfaceView cameraView;
	private Camera camera;
	private int cameraId;
	private int orientation;

	public CameraManager(CameraSurfaceView cameraView) {
		this.cameraView = cameraView;
	}

	public void openCamera() {
		cameraId = cameraView.getFaceConfig().getCameraId();
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// Kept so CameraHelper can work out the display rotation and listeners can read it through
		// getCameraInfo.
		orientation = info.orientation;
		camera = Camera.open(cameraId);
		Camera.Parameters parameters = camera.getParameters();
		// The frame sizes sent by requestFrame are these fixed values, not read back from the
		// camera.
		parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
		parameters.setPreviewFormat(ImageFormat.NV21);
		camera.setParameters(parameters);
	}

	public void setDisplayOrientation(int degrees) {
		camera.setDisplayOrientation(degrees);
	}

	/**
	 * 开始预览并启动检测
	 */
	public void startPreview() {
		try {
			camera.setPreviewDisplay(cameraView.getHolder());
		} catch (IOException e) {
			// A failed display attachment is only printed; preview and detection still start.
			e.printStackTrace();
		}
		camera.startPreview();
		// Detection starts only after startPreview, so the first requested frame comes from a
		// running preview.
		cameraView.startDetection();
	}

	/**
	 * 下一帧预览数据交给检测线程
	 */
	public void requestFrame(final Handler detectHandler) {
		// Does nothing after release, when camera is null.
		if (camera != null) {
			// One-shot: every frame needs a new request, so detection runs at the pace of
			// restartPreview calls.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera cam) {
					// arg1=640, arg2=480 and obj holds the NV21 bytes, which are 640*480*3/2 =
					// 460800 bytes.
					Message.obtain(detectHandler, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT, data).sendToTarget();
				}
			});
		}
	}

	public void release() {
		if (camera != null) {
			// Clears any armed one-shot callback, so no frame is sent after release.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public int getCameraId() {
		return cameraId;
	}

	public int getOrientation() {
		return orientation;
	}

	public CameraInfo getCameraInfo() {
		// Builds a new snapshot on each call.
		return new CameraInfo(cameraId, orientation);
	}
}

/*
 * Ties the camera to an activity. start opens it, sets the preview rotation from the screen's
 * rotation, and starts preview; stop releases it.
 */
package com.ralvovan.phoneface.ui.camera.helper;

import android.app.Activity;
import android.view.Surface;

import com.ralvovan.phoneface.ui.camera.CameraManager;

/**
 * 按界面方向打开、预览和释放相机。
 */
public class CameraHelper {

	private final Activity activity;
	private CameraManager cameraManager;

	public CameraHelper(Activity activity) {
		this.activity = activity;
	}

	public void start(CameraManager manager) {
		cameraManager = manager;
		manager.openCamera();
		// Must follow openCamera, which loads the id and orientation used here.
		manager.setDisplayOrientation(displayOrientation(manager));
		manager.startPreview();
	}

	public void stop() {
		if (cameraManager != null) {
			// The manager is cleared after release, so a second stop does nothing.
			cameraManager.release();
			cameraManager = null;
		}
	}

	/**
	 * 预览画面需转动的角度：前置摄像头先镜像
	 */
	private int displayOrientation(CameraManager manager) {
		int degrees = 0;
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		// Id 1 takes the mirrored formula. For example, sensor 270 with screen 90 gives (360 - 0)
		// % 360 = 0, while any other id gives (270 - 90 + 360) % 360 = 180.
		if (manager.getCameraId() == 1) {
			return (360 - (manager.getOrientation() + degrees) % 360) % 360;
		}
		return (manager.getOrientation() - degrees + 360) % 360;
	}
}

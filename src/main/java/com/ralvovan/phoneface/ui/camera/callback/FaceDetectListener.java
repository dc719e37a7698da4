/*
 * Callbacks for one detection session. CameraSurfaceView reports start and stop; HintHandler
 * reports frame results, success, timeout and face loss.
 */
package com.ralvovan.phoneface.ui.camera.callback;

import android.graphics.Bitmap;

import com.ralvovan.phoneface.action.FaceAction;
import com.ralvovan.phoneface.model.camera.CameraInfo;

/**
 * 人脸检测回调，全部在主线程调用。
 */
public interface FaceDetectListener {
	/**
	 * Called after the detect thread has its handler, just before the first frame is requested.
	 */
	void onDetectionStart();

	/** 本帧未得到检测结果 */
	void onFrameStart(CameraInfo cameraInfo);

	/** 本帧得到检测结果 */
	void onFrameEnd(CameraInfo cameraInfo);

	/** 采集到的人脸图片 */
	void onDetectionSuccess(CameraInfo cameraInfo, Bitmap[] faceBitmap);

	/** 连续丢失人脸 */
	void onDetectionFailed();

	void onDetectionTimeout();

	void onDetectionStop();

	/** 提示码，见 FaceAction */
	void onFaceActionChanged(int retCode);

	/** 某个动作已完成 */
	void onActionStateChanged(FaceAction faceAction);

	void onActionCompleted();
}

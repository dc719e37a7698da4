/*
 * Drives a detection session. The caller sets the config and callback. CameraManager.startPreview
 * then calls startDetection, which launches DetectThread and requests the first frame. Each later
 * frame is requested through restartPreview. stopDetection sends message 1 to end the thread and
 * reports onDetectionStop. The HintHandler returned by getHandler is where the detect thread sends
 * its results on the main thread.
 */
package com.ralvovan.phoneface.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.ralvovan.phoneface.detect.DetectThread;
import com.ralvovan.phoneface.message.MessageSender;
import com.ralvovan.phoneface.ui.camera.CameraManager;
import com.ralvovan.phoneface.ui.camera.DetectionConfig;
import com.ralvovan.phoneface.ui.camera.callback.FaceDetectListener;
import com.ralvovan.phoneface.ui.hint.HintHandler;
import com.ralvovan.tesoface.Algorithm;

/**
 * 相机预览控件：持有相机、检测配置和回调，检测线程逐帧处理预览数据，结果经 HintHandler 回到主线程。
 */
public class CameraSurfaceView extends SurfaceView {

	private DetectionConfig faceConfig;
	private FaceDetectListener faceCallback;
	private CameraManager cameraManager;
	/**
	 * Created in the constructor on the main looper, so getHandler never returns null, unlike
	 * View.getHandler before the view is attached.
	 */
	private final HintHandler hintHandler;
	/**
	 * Null when no session is running; restartPreview and stopDetection check it.
	 */
	private Handler detectHandler;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		hintHandler = new HintHandler(this);
	}

	public void setFaceConfig(DetectionConfig faceConfig) {
		this.faceConfig = faceConfig;
	}

	public DetectionConfig getFaceConfig() {
		return faceConfig;
	}

	public void setFaceCallback(FaceDetectListener faceCallback) {
		this.faceCallback = faceCallback;
	}

	public FaceDetectListener getFaceCallback() {
		return faceCallback;
	}

	public CameraManager getCameraManager() {
		if (cameraManager == null) {
			// Created on first use and kept for the view's lifetime.
			cameraManager = new CameraManager(this);
		}
		return cameraManager;
	}

	@Override
	public HintHandler getHandler() {
		return hintHandler;
	}

	/**
	 * 预览开始后启动检测线程，并请求第一帧
	 */
	public void startDetection() {
		// Blocks until the detect thread has its handler. faceCallback must be set first, since it
		// goes to the thread and is called next.
		detectHandler = DetectThread.launch(this, Algorithm.getInstance(getContext()), faceCallback);
		faceCallback.onDetectionStart();
		restartPreview(0L);
	}

	/**
	 * 延时后请求下一帧
	 */
	public void restartPreview(long delayMillis) {
		// Posted to the main thread. After stopDetection clears detectHandler, a pending request
		// does nothing.
		hintHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (detectHandler != null) {
					getCameraManager().requestFrame(detectHandler);
				}
			}
		}, delayMillis);
	}

	/**
	 * 结束检测线程（消息 1）
	 */
	public void stopDetection() {
		if (detectHandler != null) {
			MessageSender.sendMessage(detectHandler, 1);
			// Cleared right after the stop message, so a second call does nothing and pending
			// frame requests are skipped.
			detectHandler = null;
			faceCallback.onDetectionStop();
		}
	}

	public void release() {
		stopDetection();
	}
}

/*
 * Runs on the main looper and turns detect-thread message codes into listener calls, adding a
 * fresh CameraInfo where one is needed. A timeout stops detection before it is reported.
 */
package com.ralvovan.phoneface.ui.hint;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.ralvovan.phoneface.ui.camera.callback.FaceDetectListener;
import com.ralvovan.phoneface.ui.view.CameraSurfaceView;

/**
 * 主线程 Handler：把检测线程的消息交给回调。
 * 2 本帧有结果，3 本帧无结果，8 采集完成（face_bitmap），20 超时，21 连续丢失人脸。
 */
public class HintHandler extends Handler {

	public static final int MSG_TIMEOUT = 20;

	private final CameraSurfaceView cameraView;

	public HintHandler(CameraSurfaceView cameraView) {
		super(Looper.getMainLooper());
		this.cameraView = cameraView;
	}

	@Override
	public void handleMessage(Message msg) {
		// The listener is read for each message, so messages that arrive with no callback set are
		// dropped.
		FaceDetectListener listener = cameraView.getFaceCallback();
		if (listener == null) {
			return;
		}
		switch (msg.what) {
		case 2:
			listener.onFrameEnd(cameraView.getCameraManager().getCameraInfo());
			break;
		case 3:
			listener.onFrameStart(cameraView.getCameraManager().getCameraInfo());
			break;
		case 8:
			// Bitmaps come in the message Bundle under face_bitmap; each is cast back to Bitmap,
			// keeping order.
			Parcelable[] parcelables = msg.getData().getParcelableArray("face_bitmap");
			Bitmap[] bitmaps = new Bitmap[parcelables.length];
			for (int i = 0; i < parcelables.length; i++) {
				bitmaps[i] = (Bitmap) parcelables[i];
			}
			listener.onDetectionSuccess(cameraView.getCameraManager().getCameraInfo(), bitmaps);
			break;
		case MSG_TIMEOUT:
			// Stops first, so the listener gets onDetectionStop before onDetectionTimeout.
			stop();
			listener.onDetectionTimeout();
			break;
		case 21:
			// Unlike a timeout, losing the face does not stop detection here.
			listener.onDetectionFailed();
			break;
		}
	}

	/**
	 * 停止检测
	 */
	public void stop() {
		cameraView.stopDetection();
	}
}

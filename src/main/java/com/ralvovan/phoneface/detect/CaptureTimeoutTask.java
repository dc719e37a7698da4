/*
 * A background timer. It sleeps for AppConfig.longDelayMs, then posts MSG_TIMEOUT to the camera
 * view's HintHandler.
 */
package com.ralvovan.phoneface.detect;

import android.os.AsyncTask;

import com.ralvovan.AppConfig;
import com.ralvovan.phoneface.message.MessageSender;
import com.ralvovan.phoneface.ui.hint.HintHandler;

/**
 * 检测超时计时：AppConfig.longDelayMs 内未采集完成则通知界面；采集完成或停止检测时被取消。
 */
class CaptureTimeoutTask extends AsyncTask<Void, Void, Void> {
	final FaceDetectHandler owner;

	CaptureTimeoutTask(FaceDetectHandler owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(AppConfig.longDelayMs);
		} catch (InterruptedException e) {
			// An interrupt, as from cancel(true), ends the wait without sending anything.
			return null;
		}
		// cancel(false) does not interrupt the sleep, so this check keeps a cancelled timer
		// silent.
		if (!isCancelled()) {
			MessageSender.sendMessage(owner.cameraView.getHandler(), HintHandler.MSG_TIMEOUT);
		}
		return null;
	}
}

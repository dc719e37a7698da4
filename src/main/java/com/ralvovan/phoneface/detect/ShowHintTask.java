/*
 * Runnable that notifyUi posts; on the receiving handler's thread it passes the hint code to
 * uiCallback.onFaceActionChanged.
 */
package com.ralvovan.phoneface.detect;

class ShowHintTask implements Runnable {
	final FaceDetectHandler owner;
	final int hintCode;

	ShowHintTask(FaceDetectHandler owner, int hintCode) {
		this.owner = owner;
		this.hintCode = hintCode;
	}

	@Override
	public void run() {
		owner.uiCallback.onFaceActionChanged(hintCode);
	}
}

/*
 * Runnable that postState posts once an action passes; on the receiving handler's thread it
 * reports that action, then calls onActionCompleted, in that order.
 */
package com.ralvovan.phoneface.detect;

import com.ralvovan.phoneface.action.FaceAction;

class StateUpdateTask implements Runnable {
	final FaceDetectHandler owner;
	final FaceAction action;

	StateUpdateTask(FaceDetectHandler owner, FaceAction action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void run() {
		owner.uiCallback.onActionStateChanged(action);
		owner.uiCallback.onActionCompleted();
	}
}

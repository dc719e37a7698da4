/*
 * Static helpers that take a pooled Message for the handler, with what and optionally obj, and
 * queue it; the handler must be non-null because sendToTarget dispatches through it.
 */
package com.ralvovan.phoneface.message;

import android.os.Handler;
import android.os.Message;

public class MessageSender {

	public static void sendMessage(Handler handler, int what) {
		Message.obtain(handler, what).sendToTarget();
	}

	public static void sendMessage(Handler handler, int what, Object obj) {
		Message.obtain(handler, what, obj).sendToTarget();
	}
}

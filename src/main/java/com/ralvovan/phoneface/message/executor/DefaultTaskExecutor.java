/*
 * Default TaskExecutor, which starts the given AsyncTask with its execute method and the supplied
 * params.
 */
package com.ralvovan.phoneface.message.executor;

import android.os.AsyncTask;

public final class DefaultTaskExecutor implements TaskExecutor {

	/** 执行AsyncTask */
	@Override
	public <T> void execute(AsyncTask<T, ?, ?> asyncTask, T... params) {
		asyncTask.execute(params);
	}
}

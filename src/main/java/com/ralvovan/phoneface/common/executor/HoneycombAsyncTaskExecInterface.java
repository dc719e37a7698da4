/*
 * Runs an AsyncTask on the shared thread pool.
 */
package com.ralvovan.phoneface.common.executor;

import android.os.AsyncTask;

import com.ralvovan.phoneface.message.executor.TaskExecutor;

/**
 * API 11+: tasks run in parallel on AsyncTask's thread pool rather than one after another.
 */
public final class HoneycombAsyncTaskExecInterface implements TaskExecutor {

	@Override
	public <T> void execute(AsyncTask<T, ?, ?> asyncTask, T... params) {
		// executeOnExecutor exists only from API 11, so this class works only on such devices.
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}

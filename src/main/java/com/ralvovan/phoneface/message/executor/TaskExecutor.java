/*
 * Starts an AsyncTask with parameters, so callers such as FaceDetectHandler do not fix how it
 * runs.
 */
package com.ralvovan.phoneface.message.executor;

import android.os.AsyncTask;

public interface TaskExecutor {
	/**
	 * 启动一个异步任务
	 */
	public abstract <T> void execute(AsyncTask<T, ?, ?> asyncTask, T... params);
}

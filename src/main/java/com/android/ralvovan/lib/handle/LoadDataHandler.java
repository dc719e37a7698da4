package com.android.ralvovan.lib.handle;

/**
 * Callbacks for one data load, with each response typed as T.
 */
public interface LoadDataHandler<T> {
    /**
     * 加载开始
     */
    void onStart();

    /**
     * Dispatch loaded caches message.
     */

    void onLoadCaches(T response);


    /**
     * Dispatch success message.
     */
    void onSuccess(T response);

    /**
     * Dispatch failure message.
     */
    void onFailure(String error_no, String error_msg);

    /**
     * finish request
     */
    void onFinish();
}

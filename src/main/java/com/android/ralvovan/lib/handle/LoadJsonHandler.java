/*
 * Handler for raw JSONObject responses. Every callback is empty except onFailure, which logs the
 * error code and message, so subclasses override only what they need. onProgress takes current and
 * total counts.
 */
package com.android.ralvovan.lib.handle;

import com.android.ralvovan.lib.util.Logs;

import org.json.JSONObject;

public class LoadJsonHandler implements LoadDataHandler<JSONObject> {

    /**
     * 加载开始
     */
    @Override
    public void onStart() {
    }

    /**
     * Dispatch loaded caches message.
     */
    @Override
    public void onLoadCaches(JSONObject response) {
    }

    /**
     * 加载进度
     */
    public void onProgress(long current, long total) {
    }

    /**
     * Dispatch success message.
     */
    @Override
    public void onSuccess(JSONObject response) {
    }

    /**
     * Dispatch failure message.
     */
    @Override
    public void onFailure(String error_no, String error_msg) {
        Logs.d("error:" + error_no + " message:" + error_msg);
    }

    /**
     * finish request
     */
    @Override
    public void onFinish() {
    }
}

/*
 * Contract for an HTTP client. Two calls send a GET or POST with a parameter map and report to a
 * LoadGsonHandler, returning the client so calls can chain. The other two hand back builders for
 * composing a request step by step.
 */
package com.android.ralvovan.lib.base;

import android.content.Context;

import com.android.ralvovan.lib.handle.LoadGsonHandler;
import com.android.ralvovan.lib.http.GetBuilder;
import com.android.ralvovan.lib.http.PostFormBuilder;

import java.util.Map;

public interface HttpRequest {
    public HttpRequest get(String url, Map<String, String> params, LoadGsonHandler handler, Context ctx);

    public HttpRequest post(String url, Map<String, String> params, LoadGsonHandler handler, Context ctx);

    public GetBuilder get();

    public PostFormBuilder post();
}

/*
 * Runs HttpRequest calls on the shared OkHttpUtils client. get puts the params in the URL query
 * and post puts them in a form body. Both paths go through send, which calls handler.onStart on
 * the caller's thread and enqueues the call. send then turns the single outcome into one deliver.
 * deliver posts to the main looper, drops the result if the call was cancelled, and otherwise
 * calls onSuccess or onFailure followed by onFinish. The no-argument get() and post() only return
 * new builders and send nothing.
 */
package com.android.ralvovan.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.ralvovan.lib.base.HttpRequest;
import com.android.ralvovan.lib.handle.LoadGsonHandler;
import com.android.ralvovan.lib.http.GetBuilder;
import com.android.ralvovan.lib.http.PostFormBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HttpRequest on OkHttpUtils: GET sends the params as the query, POST as a form. Each call is
 * tagged with the context, and the handler's callbacks run on the main thread.
 */
public class OkHttpRequestI implements HttpRequest {

    /**
     * Created lazily by getInstance; the synchronized method keeps two threads from each creating
     * one.
     */
    private static OkHttpRequestI instance;

    /**
     * Bound to the main looper so every callback after onStart runs on the UI thread, whichever
     * OkHttp thread finished the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpRequestI() {
    }

    public static synchronized OkHttpRequestI getInstance() {
        if (instance == null) {
            instance = new OkHttpRequestI();
        }
        return instance;
    }

    @Override
    public HttpRequest get(String url, Map<String, String> params, LoadGsonHandler handler, Context ctx) {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, so a bad url
        // fails here, before onStart.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter percent-encodes names and values. A null value adds the name
                // with no value, e.g. {a=null} gives ?a.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(urlBuilder.build()).tag(ctx).build(), handler);
        return this;
    }

    @Override
    public HttpRequest post(String url, Map<String, String> params, LoadGsonHandler handler, Context ctx) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field, e.g. {a=null} becomes a= in the body.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The context becomes the request tag; if the call is cancelled, deliver drops its result.
        send(new Request.Builder().url(url).post(form.build()).tag(ctx).build(), handler);
        return this;
    }

    @Override
    public GetBuilder get() {
        // Only creates an empty builder; this method sends nothing.
        return new GetBuilder();
    }

    @Override
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }

    private void send(Request request, final LoadGsonHandler handler) {
        // Runs synchronously before the call is queued, so onStart always comes before onSuccess
        // or onFailure.
        handler.onStart();
        // enqueue returns at once; later exactly one of onFailure or onResponse runs on an OkHttp
        // worker thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors report code "-1" with the exception message, or the text
                // "null" when it has none.
                deliver(call, handler, null, "-1", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // The body is read in full here on the worker thread, because the response
                        // is closed in finally before the main thread sees the result.
                        deliver(call, handler, response.body().string(), null, null);
                    } else {
                        // A non-2xx status reports its code as text, e.g. 404 gives "404" with the
                        // status message.
                        deliver(call, handler, null, String.valueOf(response.code()), response.message());
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported like a connection error, with
                    // code "-1".
                    deliver(call, handler, null, "-1", String.valueOf(e.getMessage()));
                } finally {
                    // Closing the response releases the connection in every branch, including
                    // after a failed read.
                    response.close();
                }
            }
        });
    }

    /**
     * A cancelled call reports nothing: its context is gone.
     */
    private void deliver(final Call call, final LoadGsonHandler handler, final String body,
                         final String errorNo, final String errorMsg) {
        // Every outcome, failures included, is posted to the main thread, so handler code never
        // runs on the network thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread just before dispatch, so a cancel that arrives after
                // the response still suppresses all callbacks, onFinish included.
                if (call.isCanceled()) {
                    return;
                }
                if (body != null) {
                    handler.onSuccess(body);
                } else {
                    handler.onFailure(errorNo, errorMsg);
                }
                // onFinish follows whichever result was delivered; it is skipped only for
                // cancelled calls.
                handler.onFinish();
            }
        });
    }
}

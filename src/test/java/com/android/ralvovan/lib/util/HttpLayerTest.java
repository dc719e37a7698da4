/*
 * Drives real GET and POST calls through the HttpRequest that HttpFactory hands out, against the
 * server that ServerRule starts. Each handler callback is recorded in one shared list, so the
 * tests can assert the order, the thread and the outcome of the calls. Every request is followed
 * by settle(), which idles the main looper until OkHttp has no calls left. That way callbacks
 * posted to the main thread have run before the list is read.
 */
package com.android.ralvovan.lib.util;

import static com.android.wz.face.ServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.android.ralvovan.lib.base.HttpRequest;
import com.android.ralvovan.lib.handle.LoadGsonHandler;
import com.android.ralvovan.lib.http.PostFormBuilder;
import com.android.wz.face.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Requests through HttpFactory, their callbacks on the main thread, and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    @Rule
    public ServerRule server = new ServerRule(7);

    /**
     * Shared by every Recorder in a test; JUnit makes a fresh test instance per method, so the
     * list starts empty in each test.
     */
    private final List<String> calls = new ArrayList<>();

    private class Recorder extends LoadGsonHandler<String> {
        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onSuccess(String response) {
            // Tags each body with the thread it arrived on, so the assertion shows delivery
            // happened on the main looper.
            calls.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + response);
        }

        @Override
        public void onFailure(String error_no, String error_msg) {
            calls.add("failure " + error_no);
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void getAndPostDeliverTheBodyOnTheMainThread() throws Exception {
        HttpRequest request = HttpFactory.getHttpRequest();
        Context context = RuntimeEnvironment.getApplication();
        request.get("http://faceauth.example/hrs/checkpeople/getNowSysVersioninfo",
                Collections.singletonMap("bz", "Android"), new Recorder(), context);
        settle();
        request.post("https://api.example:8090/face/login.shtml",
                Collections.singletonMap("cardNum", "330102198506152345"), new Recorder(), context);
        settle();
        assertEquals("[start, main {\"res_code\":\"0000\",\"id\":7,\"downloadUrl\":\"http://download.example/faceapp.apk\"}, finish, "
                + "start, main {\"loginStatus\":1,\"loginId\":\"L1002\",\"personId\":\"P1002\"}, finish]", calls.toString());
        assertTrue(request.post() instanceof PostFormBuilder);
        // Each no-argument get() yields a new builder, not one shared instance.
        assertNotSame(request.get(), request.get());
    }

    @Test
    public void failuresAndCancelledCalls() throws Exception {
        HttpRequest request = HttpFactory.getHttpRequest();
        request.get("https://faceauth.example/no/such/path", null, new Recorder(), RuntimeEnvironment.getApplication());
        settle();
        // A wrapper context of its own gives this request a tag no other request shares, so
        // cancelByTag drops only it: its Recorder logs start but neither failure nor finish, the
        // lone start in the expected list.
        Context context = new android.content.ContextWrapper(RuntimeEnvironment.getApplication());
        request.post("https://api.example:8090/face/login.shtml", null, new Recorder(), context);
        HttpFactory.cancelByTag(context);
        settle();
        // With the server stopped the POST cannot connect, and the handler gets error number -1,
        // unlike the 404 the unknown path produced.
        server.server.stop();
        request.post("https://api.example:8090/face/login.shtml", null, new Recorder(), RuntimeEnvironment.getApplication());
        settle();
        assertEquals("[start, failure 404, finish, start, start, failure -1, finish]", calls.toString());
    }
}

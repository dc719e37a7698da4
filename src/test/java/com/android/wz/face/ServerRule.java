/*
 * Starts the server from an edited copy of the people file before each test and stops it after,
 * and gives tests helpers to wait for network work and to read or press dialogs. All requests go
 * through OkHttpUtils' shared client, which is why settle watches its dispatcher and before()
 * evicts its pooled connections.
 */
package com.android.wz.face;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.Dispatcher;
import server.FaceServer;

/**
 * Runs the stand-in server for one test, with the people of stubs/server/people.txt and the given
 * current version (negative: the file's), and points the JVM's proxy settings at it: https through
 * its TLS tunnel, with the build's key store, which the tests' JVM trusts.
 */
public class ServerRule extends ExternalResource {
    private final int version;
    public FaceServer server;

    public ServerRule(int version) {
        this.version = version;
    }

    @Override
    protected void before() throws Throwable {
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/people.txt"), StandardCharsets.UTF_8);
        // Only a non-negative version rewrites lines starting with "version=", to that number
        // followed by a fixed download link; for 7 the line becomes version=7 plus the link.
        lines.replaceAll(line -> version >= 0 && line.startsWith("version=") ? "version=" + version + " http://download.example/faceapp.apk" : line);
        // The edited lines go to a temp file, so the people file in stubs stays unchanged.
        Path data = Files.createTempFile("people", ".txt");
        Files.write(data, lines, StandardCharsets.UTF_8);
        // The actual ports are read back through port() and tunnelPort() for the proxy settings
        // below.
        server = FaceServer.start(0, data);
        server.startSecure(Paths.get("target/stand-in.p12"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
        // Pooled connections from an earlier test still lead to that test's server; evicting them
        // makes new calls go through the proxy set above.
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
    }

    @Override
    protected void after() {
        // lets the debounced click listeners (ButterKnife) take clicks again in the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until no request is under way and what they posted has run. */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // A ten-second cap, so a call that never ends cannot hang the test; settle returns and the
        // assertions report the state.
        long end = System.nanoTime() + 10_000_000_000L;
        do {
            // Idle first so callbacks already posted run, then sleep briefly to let OkHttp's
            // threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                && System.nanoTime() < end);
        // One last idle runs whatever the final call posted after the loop saw the dispatcher
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AlertDialog latestDialog() {
        // The cast assumes the latest dialog is the support AlertDialog; any other dialog type
        // throws ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the latest dialog; its listener runs from the main looper. */
    public static void pressDialogButton(int which) {
        latestDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String latestDialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}

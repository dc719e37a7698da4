/*
 * Covers the update that is offered when LoginActivity starts. Confirming the dialog starts
 * DownLoadService by its action, the service queues a DownloadManager request, and a
 * download-complete broadcast ends with a toast, an uninstall Intent and the service stopping
 * itself. Declining the dialog finishes the activity. The request is looked up by
 * DownLoadService.downloadId, so the service must handle its start command first.
 */
package com.android.wz.face.activity;

import static com.android.wz.face.ServerRule.latestDialog;
import static com.android.wz.face.ServerRule.pressDialogButton;
import static com.android.wz.face.ServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.android.wz.face.R;
import com.android.wz.face.ServerRule;
import com.android.wz.face.service.DownLoadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A newer version on the server asks for the update, which downloads through the service. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public ServerRule server = new ServerRule(2);

    /**
     * An app that targets SDK 23 keeps legacy external storage on a device, where the framework
     * makes a public folder of any name; Robolectric's request takes only the standard ones.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        @Override
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // The folder is created for whatever dirType is passed, and the real request is
            // returned so chained builder calls still apply to it.
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void updateQueuesTheApkAndCompletionOpensUninstall() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        // The update dialog is recognised by its appcompat title text, "update".
        TextView title = latestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("更新", title.getText().toString());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals("com.android.wz.face.service.DownLoadService", started.getAction());
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the Intent through the package manager checks that the manifest maps this
        // action to DownLoadService.
        assertEquals(DownLoadService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // Robolectric doesn't run started services, so the test builds DownLoadService from the
        // captured Intent and delivers one start command.
        DownLoadService service = Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1).get();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(DownLoadService.downloadId);
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(request);
        assertEquals("http://download.example/faceapp.apk", shadowRequest.getUri().toString());
        // The request is marked successful before the completion broadcast for the same id is
        // sent.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, DownLoadService.downloadId));
        settle();
        assertEquals(app.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
        // The uninstall Intent is looked for on the application, not on LoginActivity.
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void exitClosesTheApp() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        // The negative button finishes LoginActivity and starts no download service.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedService());
    }
}

/*
 * Runs IndexActivity against the server with version 1, using the person and login ids the login
 * would have left in FaceApp's static fields. start() sets those fields, creates the activity and
 * settles, so the status check has answered. The tests then check the begin button, its icons, the
 * sound, the camera dialog and the error dialogs, and press dialog buttons to reload or exit.
 */
package com.android.wz.face.activity;

import static com.android.wz.face.ServerRule.latestDialog;
import static com.android.wz.face.ServerRule.latestDialogMessage;
import static com.android.wz.face.ServerRule.pressDialogButton;
import static com.android.wz.face.ServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.ListView;

import com.android.wz.face.R;
import com.android.wz.face.ServerRule;
import com.android.wz.face.app.FaceApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The status check and the camera choice, for the person the login saved. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    @Rule
    public ServerRule server = new ServerRule(1);

    /**
     * The ids must be set before buildActivity, since the check that runs during set-up reads
     * them.
     */
    private IndexActivity start(String uid, String loginId) throws InterruptedException {
        FaceApp.personId = uid;
        FaceApp.loginId = loginId;
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void checkedPersonMayBeginAndChoosesTheCamera() throws Exception {
        IndexActivity activity = start("P1002", "L1002");
        // With P1002 and L1002 the check passes: the begin button is enabled with its selector
        // background and both status icons.
        assertTrue(activity.mBeginAuthLayout.isEnabled());
        assertEquals(R.drawable.selector_auth_btn, shadowOf(activity.mBeginAuthLayout.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.open_icon, shadowOf(activity.mGif1.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.close_icon, shadowOf(activity.mGif2.getDrawable()).getCreatedFromResId());
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        // The pool plays the sound only once it is reported loaded, which the shadow must be told
        // explicitly.
        shadowOf(soundPool).notifyResourceLoaded(R.raw.loadcheck, true);
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.loadcheck));

        activity.mBeginAuthLayout.performClick();
        ListView cameras = latestDialog().getListView();
        // Item 1 of the camera list is the front choice; clicking it stores camera id 1 and opens
        // TestActivity.
        assertEquals("前置", cameras.getAdapter().getItem(1));
        shadowOf(cameras).performItemClick(1);
        assertEquals(1, FaceApp.cameraId);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mismatchShowsItsDialogAndReloadAsksAgain() throws Exception {
        // P1001 with L1002 fails the check, so the button stays disabled and the mismatch dialog
        // shows.
        IndexActivity activity = start("P1001", "L1002");
        assertFalse(activity.mBeginAuthLayout.isEnabled());
        assertEquals("匹配失败", latestDialogMessage());
        // Changing personId before pressing the positive button shows that reloading sends the
        // check again with the current id.
        FaceApp.personId = "P1002";
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(activity.mBeginAuthLayout.isEnabled());
    }

    @Test
    public void serverFailureShowsServerErrorAndExitCloses() throws Exception {
        // Stopped before start, so the check fails, the server-error dialog shows, and its
        // negative button finishes the activity.
        server.server.stop();
        IndexActivity activity = start("P1002", "L1002");
        assertEquals(activity.getString(R.string.toast_server_error), latestDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachErCodeHasItsMessage() throws Exception {
        // No settle is needed: each result object goes straight into handleAuthResult, and the
        // dialog message is read right after.
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // ER1004 and ER2004 share one message, and an unknown code such as XX gets its own default
        // message.
        String[][] cases = {{"ER1001", "检测异常"}, {"ER1002", "创建用户失败"}, {"ER1004", "网络异常"},
                {"ER2004", "网络异常"}, {"XX", "网络异常，请重试"}};
        for (String[] c : cases) {
            activity.handleAuthResult(new org.json.JSONObject().put("res_code", c[0]));
            assertEquals(c[1], latestDialogMessage());
        }
    }
}

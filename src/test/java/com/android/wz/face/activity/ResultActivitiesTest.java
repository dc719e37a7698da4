/*
 * Runs the two screens that follow a face capture: ShowFaceActivity submits the photo held in
 * FaceApp and shows it, and ShowInfoActivity shows the check result. capturedPhoto() fills
 * FaceApp's ids, the temp image file and faceImageBase64 before any screen is built, so each test
 * picks its case through those statics. Robolectric does not launch the next screen, so tests
 * check the started Intent and then build that screen themselves.
 */
package com.android.wz.face.activity;

import static com.android.wz.face.ServerRule.latestDialogMessage;
import static com.android.wz.face.ServerRule.pressDialogButton;
import static com.android.wz.face.ServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.android.ralvovan.lib.util.FileUtils;
import com.android.wz.face.R;
import com.android.wz.face.ServerRule;
import com.android.wz.face.app.FaceApp;
import com.android.wz.face.util.LocalStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The photo submission and the result, as the liveness check hands them on. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivitiesTest {
    @Rule
    public ServerRule server = new ServerRule(1);

    /**
     * The bitmap is 120 by 160 so the shown drawable can be recognised by its size. With image
     * false, faceImageBase64 gets a fixed string instead of the encoded bitmap.
     */
    private void capturedPhoto(String uid, String loginId, boolean image) {
        FaceApp.personId = uid;
        FaceApp.loginId = loginId;
        Bitmap photo = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        new File(FaceApp.tempImagePath).getParentFile().mkdirs();
        FileUtils.writeBitmapToFile(FaceApp.tempImagePath, photo);
        FaceApp.faceImageBase64 = image ? LocalStorage.encodeBitmap(photo) : "bm90IGFuIGltYWdl";
    }

    private ShowFaceActivity submit() throws InterruptedException {
        ShowFaceActivity activity = Robolectric.buildActivity(ShowFaceActivity.class).setup().get();
        settle();
        return activity;
    }

    private ShowInfoActivity result() throws InterruptedException {
        ShowInfoActivity activity = Robolectric.buildActivity(ShowInfoActivity.class).setup().get();
        settle();
        return activity;
    }

    @Test
    public void acceptedPhotoShowsAndResultShowsTheDetails() throws Exception {
        capturedPhoto("P1003", "L1003", true);
        ShowFaceActivity face = submit();
        // An accepted photo leaves no alert dialog open.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The drawable may appear after settle() returns. This loop polls for up to 10 seconds,
        // idling the main looper every 5 ms, until a drawable 120 wide is shown.
        long end = System.nanoTime() + 10_000_000_000L;
        Drawable shown;
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            shown = face.mImageView.getDrawable();
        } while ((shown == null || shown.getIntrinsicWidth() != 120) && System.nanoTime() < end);
        assertEquals(160, shown.getIntrinsicHeight());
        face.findViewById(R.id.showInfoBtn).performClick();
        assertEquals(ShowInfoActivity.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());

        ShowInfoActivity info = result();
        // For an accepted check, the details block is visible and carries name, ID and address
        // lines.
        assertEquals(View.VISIBLE, info.mLayout.getVisibility());
        assertEquals("姓名：王五", info.mUsernameText.getText().toString());
        assertEquals("身份证号：440305197012313453", info.mIdText.getText().toString());
        assertEquals("地址：深圳市南山区粤海街道科技园社区", info.mAddressText.getText().toString());
        info.mThsBtn.performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void rejectedPhotoShowsItsDialogThenResultOffersRetest() throws Exception {
        capturedPhoto("P1002", "L1002", false);
        submit();
        // A photo that is not an image gets a dialog reading "detection error".
        assertEquals("检测异常", latestDialogMessage());

        ShowInfoActivity info = result();
        // After that failure the title says the identity check failed and turns red. The button
        // reads "re-authenticate" and opens TestActivity.
        assertEquals("城乡居保参保身份认证失败", info.mTitleTextView.getText().toString());
        assertEquals(info.getResources().getColor(R.color.color_red), info.mTitleTextView.getCurrentTextColor());
        assertEquals("重新认证", info.mThsBtn.getText().toString());
        info.mThsBtn.performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloadSubmitsAgainAndExitCloses() throws Exception {
        // P1001 is paired with L1002, so the ids don't match and a "match failed" dialog appears.
        // Setting personId to P1002 before confirming makes the retried submission match, and no
        // alert remains.
        capturedPhoto("P1001", "L1002", true);
        ShowFaceActivity face = submit();
        assertEquals("匹配失败", latestDialogMessage());
        FaceApp.personId = "P1002";
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // With the server stopped, calling requestCheckPeople directly shows toast_server_error in
        // a dialog whose negative button finishes the screen.
        server.server.stop();
        face.requestCheckPeople();
        settle();
        assertEquals(face.getString(R.string.toast_server_error), latestDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(face.isFinishing());
    }

    @Test
    public void resultWithoutCheckOrForUnknownLoginShowsItsDialog() throws Exception {
        // With no photo check made in this test, the result screen reports "authentication
        // failed". Switching loginId to L9999 before confirming makes the retry report "user does
        // not exist".
        FaceApp.loginId = "L1001";
        ShowInfoActivity info = result();
        assertEquals("认证失败", latestDialogMessage());
        FaceApp.loginId = "L9999";
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("用户不存在", latestDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(info.isFinishing());
    }
}

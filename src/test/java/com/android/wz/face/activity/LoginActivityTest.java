/*
 * Drives LoginActivity under Robolectric. Each test types into the ID field, clicks login, and
 * then reads the error text, the next started activity, FaceApp's static ids or LocalStorage. Both
 * helpers call settle() after setup and after each click, so assertions see the screen after
 * replies arrive. One test stops the rule's server to force a network failure.
 */
package com.android.wz.face.activity;

import static com.android.wz.face.ServerRule.latestDialog;
import static com.android.wz.face.ServerRule.latestDialogMessage;
import static com.android.wz.face.ServerRule.pressDialogButton;
import static com.android.wz.face.ServerRule.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.wz.face.R;
import com.android.wz.face.ServerRule;
import com.android.wz.face.app.FaceApp;
import com.android.wz.face.util.LocalStorage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public ServerRule server = new ServerRule(1);

    private LoginActivity start() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Sets the ID, clicks login, settles, and returns mErrorText so the caller can compare it with
     * the expected message.
     */
    private String login(LoginActivity activity, String id) throws InterruptedException {
        activity.mIdEdit.setText(id);
        activity.findViewById(R.id.loginBtn).performClick();
        settle();
        return activity.mErrorText.getText().toString();
    }

    @Test
    public void knownPersonLogsInAndIndexOpens() throws Exception {
        LoginActivity activity = start();
        activity.mUserNameEdit.setText("张三");
        login(activity, "110101199003071233");

        // Success means IndexActivity starts, the login screen finishes, FaceApp holds this
        // person's ids, and both typed values are stored in LocalStorage.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("L1001", FaceApp.loginId);
        assertEquals("P1001", FaceApp.personId);
        assertEquals("110101199003071233", LocalStorage.getInstance().readString("id"));
        assertEquals("张三", LocalStorage.getInstance().readString("username"));
    }

    @Test
    public void idIsValidatedBeforeAnyRequest() throws Exception {
        LoginActivity activity = start();
        // The 14-character number fails the length rule. The second number differs from a valid
        // one only in its check character, so it fails the validity rule instead.
        assertEquals("请输入18位身份证号", login(activity, "11010119900307"));
        assertEquals("请输入有效身份证号", login(activity, "110101199003071234"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginStatusBranches() throws Exception {
        LoginActivity activity = start();
        // 2000-02-29 is a real leap day and this number's check character is right, so it passes
        // local validation; the "user does not exist" text comes from the login reply.
        assertEquals("用户不存在", login(activity, "110101200002294561"));
        // The other statuses go straight to handleLoginResponse: 0 gives "login failed", a reply
        // without loginStatus gives "unknown error", and 3 opens the toast_login_authed dialog.
        activity.handleLoginResponse(new JSONObject("{\"loginStatus\":0}"));
        assertEquals("登录失败", activity.mErrorText.getText().toString());
        activity.handleLoginResponse(new JSONObject("{}"));
        assertEquals("未知错误", activity.mErrorText.getText().toString());
        activity.handleLoginResponse(new JSONObject("{\"loginStatus\":3}"));
        assertEquals(activity.getString(R.string.toast_login_authed), latestDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void networkFailureShowsToast() throws Exception {
        LoginActivity activity = start();
        // With the server stopped, the failure shows as the toast_network_error toast and not in
        // the error text.
        server.server.stop();
        login(activity, "110101199003071233");
        assertEquals(activity.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void idFieldShowsMaskFromEighteenCharactersOn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (char c : "11010119900307123".toCharArray()) {
            activity.mIdEdit.append(String.valueOf(c));
        }
        assertEquals("11010119900307123", activity.mIdEdit.getText().toString());
        activity.mIdEdit.append("3");
        // The 18th character masks the display to the first 6 and last 4 digits around 8
        // asterisks, while cardNumber keeps the full number.
        assertEquals("110101********1233", activity.mIdEdit.getText().toString());
        assertEquals("110101199003071233", activity.cardNumber);
        // Deleting the masked text's last character also drops that digit from cardNumber.
        activity.mIdEdit.getText().delete(17, 18);
        assertEquals("11010119900307123", activity.cardNumber);
    }
}

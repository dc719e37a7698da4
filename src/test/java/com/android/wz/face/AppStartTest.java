/*
 * Checks that the application has initialised the image loader and the temp image path when a test
 * starts. It then saves remembered login values and launches the login screen, checking its styled
 * title and the restored fields. The saves come before buildActivity because the fields are
 * checked right after set-up, which is when the activity fills them.
 */
package com.android.wz.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ralvovan.lib.util.FileUtils;
import com.android.wz.face.activity.LoginActivity;
import com.android.wz.face.app.FaceApp;
import com.android.wz.face.util.LocalStorage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The application's set-up and the launcher's first screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsToStyledLoginScreenWithRememberedId() {
        // Robolectric creates the application before the test body, so its set-up has already run
        // here.
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(FileUtils.EXTERNAL_CACHE_DIR + "/tempImg.jpg", FaceApp.tempImagePath);
        LocalStorage.getInstance().saveBoolean("isRememberPw", true);
        LocalStorage.getInstance().saveString("id", "110101199003071233");
        LocalStorage.getInstance().saveString("username", "张三");

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Spanned title = (Spanned) ((TextView) activity.findViewById(R.id.loginTitle)).getText();
        AbsoluteSizeSpan[] spans = title.getSpans(0, title.length(), AbsoluteSizeSpan.class);
        assertEquals(2, spans.length);
        // Two size spans: the first ends at index 12, the second at 17 and is 16 smaller than the
        // first.
        assertEquals(12, title.getSpanEnd(spans[0]));
        assertEquals(spans[0].getSize() - 16, spans[1].getSize());
        assertEquals(17, title.getSpanEnd(spans[1]));
        // The stored 18-character id comes back masked: the first six and last four kept, the
        // eight between shown as asterisks.
        assertEquals("110101********1233", ((EditText) activity.findViewById(R.id.editId)).getText().toString());
        assertEquals("张三", ((EditText) activity.findViewById(R.id.editUserName)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.rememberCheck)).isChecked());
    }
}

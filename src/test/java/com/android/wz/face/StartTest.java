package com.android.wz.face;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.android.wz.face.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void loginScreenShowsTitle() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.loginTitle);
        assertEquals(activity.getString(R.string.login_title), title.getText().toString());
    }
}

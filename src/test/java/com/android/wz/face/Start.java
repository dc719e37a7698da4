/*
 * Prints a text outline of the login screen and of any dialog it shows. start() mounts external
 * storage and builds the activity while the server runs. It then settles so the screen's requests
 * have answered, and walks the view tree with print().
 */
package com.android.wz.face;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.wz.face.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric, the app's host here, creates the launcher activity from the manifest
 * while the stand-in server runs, and this prints what the first screen shows. Run it with
 * mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Rule
    public ServerRule server = new ServerRule(-1);

    @Test
    public void start() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ServerRule.settle();
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be null or already dismissed, so only a showing one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText and CheckBox are TextView subclasses and CheckBox is clickable, so they are
            // tested before the clickable check; any other clickable TextView prints as a button.
            String kind = view instanceof EditText ? "field" : view instanceof CheckBox ? "box"
                    : view.isClickable() ? "button" : "text";
            String state = view instanceof CheckBox ? (((CheckBox) view).isChecked() ? " [x]" : " [ ]") : "";
            // A hint is appended, in parentheses, only to a view with no text, e.g. "field:
            // (hint)".
            String hint = text.length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : "";
            System.out.println(kind + state + ": " + text.getText() + hint);
        }
    }
}

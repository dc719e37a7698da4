/*
 * Shows short toasts from text or from a string resource.
 */
package com.android.ralvovan.lib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
        throw new AssertionError();
    }

    public static void show(Context context, int resId) {
        // getText keeps any styling in the resource; an unknown id throws
        // Resources.NotFoundException.
        show(context, context.getResources().getText(resId));
    }

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

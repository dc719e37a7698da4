/*
 * Reads the screen size in pixels from the context's display metrics.
 */
package com.android.ralvovan.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class MeasureUtil {

    private MeasureUtil() {
        throw new AssertionError();
    }

    /**
     * 屏幕尺寸：[0] 宽，[1] 高，单位像素
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A new array is built on each call, so a caller that changes it affects no one else.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}

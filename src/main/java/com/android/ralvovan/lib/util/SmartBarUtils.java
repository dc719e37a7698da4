/*
 * Hides the navigation bar only when the Build class has a static hasSmartBar method that returns
 * true.
 */
package com.android.ralvovan.lib.util;

import android.os.Build;
import android.view.View;

/**
 * 魅族 SmartBar：设备带 SmartBar 时隐藏它，其它设备不做处理。
 */
public class SmartBarUtils {

    private SmartBarUtils() {
        throw new AssertionError();
    }

    public static void hide(View decorView) {
        if (hasSmartBar()) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    private static boolean hasSmartBar() {
        try {
            // Looked up by reflection. Any failure, such as the method being absent, counts as no
            // SmartBar.
            return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }
}

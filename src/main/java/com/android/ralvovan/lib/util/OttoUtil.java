/*
 * One Bus for the whole process, built at class load and shared by every caller.
 */
package com.android.ralvovan.lib.util;

import com.squareup.otto.Bus;

/**
 * 全局唯一的 Otto 事件总线
 */
public class OttoUtil {

    private static final Bus BUS = new Bus();

    private OttoUtil() {
        throw new AssertionError();
    }

    public static Bus getInstance() {
        return BUS;
    }
}

/*
 * String checks that tolerate null: null counts as blank, as empty and as length 0.
 */
package com.android.ralvovan.lib.util;

public class StringUtils {

    private StringUtils() {
        throw new AssertionError();
    }

    /**
     * null 或只含空白字符时为 true
     */
    public static boolean isBlank(String str) {
        // trim strips leading and trailing characters up to the space, so " \t\n" counts as blank.
        return (str == null || str.trim().length() == 0);
    }

    /**
     * null 或长度为 0 时为 true
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    /**
     * null 的长度为 0
     */
    public static int length(CharSequence str) {
        return str == null ? 0 : str.length();
    }

    public static boolean isEquals(String actual, String expected) {
        // Delegates to ObjectUtils.isEquals, so two nulls are equal.
        return ObjectUtils.isEquals(actual, expected);
    }
}

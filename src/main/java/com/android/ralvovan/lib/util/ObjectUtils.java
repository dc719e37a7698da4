/*
 * Equality that tolerates null, and boxing of primitive arrays into wrapper arrays.
 */
package com.android.ralvovan.lib.util;

public class ObjectUtils {

    private ObjectUtils() {
        throw new AssertionError();
    }

    /**
     * 两个 null 相等
     */
    public static boolean isEquals(Object actual, Object expected) {
        // The same reference, including two nulls, is equal. A null actual against a non-null
        // expected is unequal. Otherwise actual.equals decides.
        return actual == expected || (actual == null ? false : actual.equals(expected));
    }

    public static Integer[] transformIntArray(int[] source) {
        // Each element is autoboxed in order; an empty source gives an empty array.
        Integer[] destination = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destination[i] = source[i];
        }
        return destination;
    }

    public static Long[] transformLongArray(long[] source) {
        Long[] destination = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            destination[i] = source[i];
        }
        return destination;
    }
}

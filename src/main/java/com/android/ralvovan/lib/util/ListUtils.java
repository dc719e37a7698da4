package com.android.ralvovan.lib.util;

import java.util.List;

/**
 * A null list and a list with no elements both count as empty.
 */
public class ListUtils {

    private ListUtils() {
        throw new AssertionError();
    }

    public static <V> boolean isEmpty(List<V> sourceList) {
        return (sourceList == null || sourceList.size() == 0);
    }
}

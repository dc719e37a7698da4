/*
 * Finds the element before or after a given value in an array, with optional wrap-around at the
 * ends. The object versions scan for the first element that ObjectUtils.isEquals matches and
 * return the default when the array is null or empty, when the value is absent, or when an end is
 * reached without wrapping. The int and long versions reject empty arrays, convert the array and
 * values to boxed form, and delegate to the object versions.
 */
package com.android.ralvovan.lib.util;

public class ArrayUtils {

    private ArrayUtils() {
        // Throwing here stops instantiation even through reflection.
        throw new AssertionError();
    }

    /**
     * 判断数组是否为空
     * <p/>
     * <ul>
     * <li>{@code null}: return true</li>
     * <li>{@code size == 0}: return true</li>
     * </ul>
     *
     * @param source 待校验数组
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static <V> boolean isEmpty(V[] source) {
        return (source == null || source.length == 0);
    }

    /**
     * 获取数组的上一个元素
     *
     * @param source           数组
     * @param currentValue     当前值
     * @param defaultValue     默认值
     * @param isSupportCircles 是否支持循环
     * @return <ul>
     * <li>如果数组为空，返回默认值</li>
     * <li>如果数组不为空，则返回上一个元素，如果其当前元素已经在开始位置，则判断{@code isSupportCircles}的值：</li>
     * <li>true: 返回数组最后一个元素</li>
     * <li>false: 返回默认值</li>
     * </ul>
     */
    public static <V> V getLast(V[] source, V currentValue, V defaultValue, boolean isSupportCircles) {
        V value = defaultValue;

        if (!isEmpty(source)) {
            // -1 marks not found; with duplicates only the first match counts, so in {a, b, a} a
            // current of a gives index 0.
            int index = -1;
            for (int i = 0; i < source.length; i++) {
                V current = source[i];
                if (ObjectUtils.isEquals(currentValue, current)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                // For {1, 2, 3}: a current of 2 gives 1, and a current of 1 gives 3 with wrapping
                // or the default without it.
                value = (index == 0) ? (isSupportCircles ? source[source.length - 1] : defaultValue)
                        : source[index - 1];
            }
        }
        return value;
    }

    /**
     * 获取数组的上一个元素
     *
     * @param source           数组
     * @param currentValue     当前值
     * @param isSupportCircles 是否支持循环
     * @return <ul>
     * <li>如果数组为空，返回null</li>
     * <li>如果数组不为空，则返回上一个元素，如果其当前元素已经在开始位置，则判断{@code isSupportCircles}的值：</li>
     * <li>true: 返回数组最后一个元素</li>
     * <li>false: 返回null</li>
     * </ul>
     */
    public static <V> V getLast(V[] source, V currentValue, boolean isSupportCircles) {
        // The default is null, so null comes back for an empty array, a missing value, or the
        // start without wrapping, as well as for a stored null.
        return getLast(source, currentValue, null, isSupportCircles);
    }

    public static <V> V getNext(V[] source, V currentValue, V defaultValue, boolean isSupportCircles) {
        V value = defaultValue;

        if (!isEmpty(source)) {
            int index = -1;
            for (int i = 0; i < source.length; i++) {
                V current = source[i];
                if (ObjectUtils.isEquals(currentValue, current)) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                // For {1, 2, 3}: a current of 2 gives 3, and a current of 3 gives 1 with wrapping
                // or the default without it.
                value = (index == source.length - 1) ? (isSupportCircles ? source[0] : defaultValue)
                        : source[index + 1];
            }
        }
        return value;
    }

    public static <V> V getNext(V[] source, V currentValue, boolean isSupportCircles) {
        return getNext(source, currentValue, null, isSupportCircles);
    }

    public static int getLast(int[] source, int currentValue, int defaultValue, boolean isSupportCircles) {
        // Unlike the object versions, an empty array throws here, and a null array throws
        // NullPointerException on .length.
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        // The values are boxed so the generic search can compare them with ObjectUtils.isEquals.
        Integer[] tempSource = ObjectUtils.transformIntArray(source);
        Integer tempCurrentValue = currentValue;
        Integer tempDefaultValue = defaultValue;
        // The boxed result is unboxed back to int on return.
        return getLast(tempSource, tempCurrentValue, tempDefaultValue, isSupportCircles);
    }

    public static long getLast(long[] source, long currentValue, long defaultValue, boolean isSupportCircles) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        Long[] tempSource = ObjectUtils.transformLongArray(source);
        Long tempCurrentValue = currentValue;
        Long tempDefaultValue = defaultValue;
        // The boxed result is unboxed back to long on return.
        return getLast(tempSource, tempCurrentValue, tempDefaultValue, isSupportCircles);
    }

    public static int getNext(int[] source, int currentValue, int defaultValue, boolean isSupportCircles) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        Integer[] tempSource = ObjectUtils.transformIntArray(source);
        Integer tempCurrentValue = currentValue;
        Integer tempDefaultValue = defaultValue;
        // Same delegation as the int getLast, but moving forward through the array.
        return getNext(tempSource, tempCurrentValue, tempDefaultValue, isSupportCircles);
    }

    public static long getNext(long[] source, long currentValue, long defaultValue, boolean isSupportCircles) {
        if (source.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        Long[] tempSource = ObjectUtils.transformLongArray(source);
        Long tempCurrentValue = currentValue;
        Long tempDefaultValue = defaultValue;
        // Same delegation as the long getLast, but moving forward through the array.
        return getNext(tempSource, tempCurrentValue, tempDefaultValue, isSupportCircles);
    }



}

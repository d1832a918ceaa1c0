/*
 * Static array and list helpers: joining typed arrays, prefixing list entries, membership tests
 * that skip null elements, and transposing a two-dimensional Integer array.
 */
package xin.dayukeji.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ArraysUtil {
    /**
     * Two passes: the first sums lengths to size the result, the second copies each array in
     * argument order; a null entry among the arrays throws NullPointerException in the first pass.
     */
    public static <T> T[] merge(Class<T> clazz, T[]... arrays) {
        int count = 0;
        for (int i = 0; i < arrays.length; i++) {
            count += arrays[i].length;
        }
        // With no arrays or only empty ones, an empty array of the given element type is returned.
        if (count == 0) {
            return (T[]) Array.newInstance(clazz, count);
        }
        T[] result = (T[]) Array.newInstance(clazz, count);
        int index = 0;
        for (int i = 0; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, index, arrays[i].length);
            index += arrays[i].length;
        }
        return result;
    }

    /**
     * 进行列表的相应前缀添加
     * @param prefix
     * @param list
     * @return
     */
    public static List<String> addPrefix(String prefix, List<String> list) {
        // Null or empty input yields a new empty list, not the argument.
        if (list == null || list.size() == 0 || prefix == null) {
            return new ArrayList<>();
        }
        // Rewrites the given list in place and returns the same list, so it must be mutable;
        // removing then inserting at i keeps the order, e.g. prefix "a" on ["b","c"] gives
        // ["ab","ac"].
        for (int i = 0; i < list.size(); i++) {
            String data = prefix + list.get(i);
            list.remove(i);
            list.add(i, data);
        }
        return list;
    }

    /**
     * Compares with equals, skipping null elements. A null array gives false.
     */
    public static boolean match(Object item, Object[] items) {
        if (items == null) {
            return false;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                continue;
            }
            if (items[i].equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param value
     * 转置二维数组
     * @return
     */
    public static Integer[][] turnIntegers(Integer[][] value) {
        // Dimensions come from the first row, so an empty outer array throws at value[0]; a 2x3
        // input gives 3x2, with value[1][2] landing in transposed[2][1].
        Integer[][] transposed = new Integer[value[0].length][value.length];
        for (int i = 0; i < value.length; i++) {
            for (int j = 0; j < value[i].length; j++) {
                transposed[j][i] = value[i][j];
            }
        }
        return transposed;
    }
}

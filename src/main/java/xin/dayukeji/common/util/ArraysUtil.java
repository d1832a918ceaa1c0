package xin.dayukeji.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ArraysUtil {
    /**
     * Joins the arrays in argument order into a new array of clazz, e.g. {"a"} and {"b","c"} give
     * {"a","b","c"}. A null inner array throws NullPointerException.
     */
    public static <T> T[] merge(Class<T> clazz, T[]... ts) {
        int count = 0;
        for (int i = 0; i < ts.length; i++) {
            count += ts[i].length;
        }
        // With no elements, callers still get a zero-length array of clazz rather than null.
        if (count == 0) {
            return (T[]) Array.newInstance(clazz, count);
        }
        T[] result = (T[]) Array.newInstance(clazz, count);
        int index = 0;
        for (int i = 0; i < ts.length; i++) {
            System.arraycopy(ts[i], 0, result, index, ts[i].length);
            index += ts[i].length;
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
        // Changes the given list in place and returns it. A null or empty list, or a null prefix,
        // gives a new empty list instead.
        if (list == null || list.size() == 0 || prefix == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            String data = prefix + list.get(i);
            // Removing and re-adding at the same index keeps the order. The list must support
            // remove and add.
            list.remove(i);
            list.add(i, data);
        }
        return list;
    }

    /**
     * Compares with equals, skipping null elements. A null array gives false.
     */
    public static boolean match(Object accountType, Object[] accountTypes) {
        if (accountTypes == null) {
            return false;
        }
        for (int i = 0; i < accountTypes.length; i++) {
            if (accountTypes[i] == null) {
                continue;
            }
            if (accountTypes[i].equals(accountType)) {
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
        // The result size comes from the first row, so every row must be as long as it. A 2x3
        // input gives 3x2.
        Integer[][] valueTurn = new Integer[value[0].length][value.length];
        for (int i = 0; i < value.length; i++) {
            for (int j = 0; j < value[i].length; j++) {
                valueTurn[j][i] = value[i][j];
            }
        }
        return valueTurn;
    }
}

/*
 * String helpers: fixed-width grouping with a separator, and upper-casing the first character.
 */
package xin.dayukeji.common.util;

/**
 * 字符串工具
 */
public class CharUtil {

    /**
     * 每length个字符后插入一个separator，如 ("ABCDEF", "/", 2) -> "AB/CD/EF/"
     */
    public static String avgFillString(String source, String separator, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i += length) {
            int end = Math.min(i + length, source.length());
            sb.append(source, i, end);
            // Only full chunks get a separator, so ("ABCDE", "/", 2) gives "AB/CD/E", while a
            // length that divides evenly ends with one.
            if (end - i == length) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * 首字母大写
     */
    public static String captureName(String name) {
        // Null and "" are returned unchanged instead of failing on charAt(0).
        if (name == null || name.isEmpty()) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}

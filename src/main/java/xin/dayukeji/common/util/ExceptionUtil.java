/*
 * Joins a cause and a suggested fix into labelled lines, ending with a Details label.
 */
package xin.dayukeji.common.util;

public class ExceptionUtil {

    public static String explainError(String explain, String fixSupport) {
        return "\n发生原因："
                + explain
                + "\n建议解决方法："
                + fixSupport
                + "\nDetails:";
    }

}

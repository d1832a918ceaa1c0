/*
 * Rounding helpers for Double that turn null into zero and round through DecimalFormat text parsed
 * back into a number.
 */
package xin.dayukeji.common.util;

import java.text.DecimalFormat;

public class NumberUtil {
    public static Double getOneDeimal(Double d) {
        if (d == null) {
            return 0.0;
        }
        // DecimalFormat rounds half-even by default, so 2.25 becomes 2.2.
        DecimalFormat df =new DecimalFormat("0.0");
        return Double.valueOf(df.format(d));
    }

    public static Double getFormatDeimal(Double d, int p) {
        if (d == null) {
            return 0.0;
        }
        // Builds p zeros after the point: p=2 gives pattern "0.00", while p=0 (or negative) leaves
        // "0" and rounds to a whole number.
        String fraction = "";
        for (int i = 0; i < p; i++) {
            fraction += "0";
        }
        if (fraction.contains("0")) {
            fraction = "." + fraction;
        }
        DecimalFormat df =new DecimalFormat("0" + fraction);
        return Double.valueOf(df.format(d));
    }

    public static Integer getInteger(Double d) {
        if (d == null) {
            return 0;
        }
        // longValue truncates toward zero. A null input gives 0.
        return Integer.valueOf(String.valueOf(d.longValue()));
    }
}

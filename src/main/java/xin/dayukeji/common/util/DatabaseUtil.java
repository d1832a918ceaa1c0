package xin.dayukeji.common.util;

import java.sql.Date;

public class DatabaseUtil {

    /**
     * Utils的转换Date 转 Sql Date
     * @param date
     * @return
     */
    public static java.sql.Date parseBy(java.util.Date date) {
        // Keeps the millisecond value. A null date throws NullPointerException.
        return new java.sql.Date(date.getTime());
    }
}

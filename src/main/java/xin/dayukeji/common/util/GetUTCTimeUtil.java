/*
 * Formats a Date as an ISO-8601 UTC timestamp with a literal Z suffix.
 */
package xin.dayukeji.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * UTC 时间文本（阿里云接口的时间格式）
 */
public class GetUTCTimeUtil {

    /**
     * 如 2016-12-28T10:27:41Z
     */
    public static String getUTCTime(Date date) {
        // A new formatter per call, because SimpleDateFormat keeps mutable state and cannot be
        // shared across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}

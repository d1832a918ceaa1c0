/*
 * Date and time helpers built on Calendar and SimpleDateFormat in the JVM's default time zone and
 * locale. Millisecond constants drive the day arithmetic, splitting ranges and the relative-time
 * text. Each formatter method creates a new SimpleDateFormat, so no formatter instance is shared
 * between callers or threads.
 */
package xin.dayukeji.common.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description: JAVA时间相关操作的工具类
 */
public class DateUtils {
    public static final long ONE_SECEND = 1000;
    public static final long ONE_MINETE = ONE_SECEND * 60;
    public static final long ONE_HOUR = ONE_MINETE * 60;
    public static final long ONE_DAY = ONE_HOUR * 24;
    /**
     * A month is taken as a fixed 30 days and a year as 365 days, not calendar lengths.
     */
    public static final long ONE_MONTH = ONE_DAY * 30;
    public static final long ONE_YEAR = ONE_DAY * 365;

    public static String getSystemTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        return format.format(new Date());
    }
    public static String getSystemTimeInMM() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        return format.format(new Date(System.currentTimeMillis()));
    }
    public static String getSystemTimeInyyyyMMddHHmmss() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(System.currentTimeMillis()));
    }
    public static String getSystemTimeInyyyyMMddHHmmss(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(time));
    }

    public static String getSystemTimeInInyyyyMMdd() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(System.currentTimeMillis()));
    }

    public static SimpleDateFormat getFormat(String format) {
        return new SimpleDateFormat(format);
    }

    public static SimpleDateFormat getFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Yesterday and tomorrow are today's midnight shifted by exactly 24 hours.
     */
    public static long getYesterday() {
        return getToday() - ONE_DAY;
    }

    public static long getTomorrow() {
        return getToday() + ONE_DAY;
    }

    /**
     * Midnight of the current day, in epoch milliseconds.
     */
    public static long getToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Same truncation as getToday, applied to the supplied instant.
     */
    public static long getSomeDay0Clock(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static Boolean isWeekend(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
            return true;
        }
        return false;
    }

    /**
     * Returns start, start+unit, and so on while not after end; e.g. 0..2500 with unit 1000 gives
     * 0, 1000, 2000. unit must be positive or the loop never ends, and the first element is the
     * caller's own Date object.
     */
    public static List<Date> split(Date start, Date end, long unit) {
        List<Date> list = new ArrayList<>();
        while (start.getTime() <= end.getTime()) {
            list.add(start);
            start = new Date(start.getTime() + unit);
        }
        return list;
    }

    public static int age(Long birthdayTime) {
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(new Date(birthdayTime));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Month*100+day turns dates into comparable numbers: born March 5 (month 2 → 205), today
        // March 1 (201) means the birthday has not come yet, so one year is taken off.
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH) < birthday.get(Calendar.MONTH) * 100 + birthday.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    public static SimpleDateFormat getFormatInMM() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public static SimpleDateFormat getFormatInMMNoYY() {
        return new SimpleDateFormat("MM-dd HH:mm");
    }

    public static String getFormatTime(Long time) {
        // The absolute difference is used, so future times are described the same way as past
        // ones.
        long min = Math.abs(time - new Date().getTime()) / DateUtils.ONE_MINETE;
        if (min < 1) {
            return "刚刚";
        }
        // Cut-offs: under 1 minute, under 60 minutes, under 24 hours, under 30 days; e.g. 90
        // minutes gives 1小时前.
        if ((min / 60) < 1) {
            return min + "分钟前";
        }
        if (((min / 60) / 24) < 1) {
            return (min / 60) + "小时前";
        }
        if ((((min / 60) / 24) / 30) < 1) {
            return ((min / 60) / 24) + "天前";
        }
        // Under 12 of the 30-day months the year is left out: 45 days is 64800 minutes, 45 days, 1
        // month, so MM-dd HH:mm; after that the full date with year.
        if (((((min / 60) / 24) / 30) / 12) < 1) {
            return DateUtils.getFormatInMMNoYY().format(time);
        }
        return getFormatInMM().format(time);
    }

    public static Integer getYear(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.YEAR);
    }

    public static Integer getHour(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Calendar.HOUR is the 12-hour clock hour, 0–11.
        return calendar.get(Calendar.HOUR);
    }

    public static Integer get24Hour(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static Integer getWeek(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Calendar counts Sunday as 1, so Sunday is mapped to 7 and Monday–Saturday become 1–6.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == 1) {
            return 7;
        }
        return dayOfWeek - 1;
    }

    public static Integer getMonth(Long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Returns the day of the month (1–31).
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getSecondTimestamp(Date date){
        if (null == date) {
            return 0;
        }
        // Seconds since the epoch; values outside int range make Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(String.valueOf(date.getTime() / 1000));
    }

}

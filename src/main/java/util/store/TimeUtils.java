/*
 * Formats the current date with a China-locale SimpleDateFormat and round-trips it through
 * Long.parseLong. The formatted text must therefore be a decimal integer, or NumberFormatException
 * is thrown. readCount compares stored dates against this value.
 */
package util.store;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 获取当前日期的字符串表示
     * 使用预定义的日期格式将当前日期转换为字符串格式
     *
     * @return 当前日期的字符串表示形式
     */
    public static String currentDateStamp() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("", Locale.CHINA);
        String formatted = simpleDateFormat.format(date);
        return "" + Long.parseLong(formatted);
    }
}

/*
 * Converts between millisecond timestamps, Date objects and "yyyy-MM-dd HH:mm" strings, and reads
 * the current date parts from Calendar. The per-field getters parse the string into a Date, format
 * it again and cut a fixed slice, so they rely on parseTimeString2Date and convertDate2String.
 * Every formatter is created fresh, in the default time zone and locale.
 */
package com.lib.other;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

    /**
     * The string must hold epoch milliseconds; text that is not a number throws
     * NumberFormatException.
     */
    public static String stampToDateStr(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * time is in milliseconds; minute holds the total minutes, not minutes within the hour, so the
     * test below compares total minutes.
     */
    public static String formatCountDownTime(long time) {
        long sec = time / 1000;
        long min = sec / 60;
        int hour = (int) (min / 60);
        int minute = (int) min;
        int second = (int) (sec % 60);

        String str = "";
        // For example, 3,900,000 ms gives sec 3900, min 65 and hour 1, so the result is "1小时5分";
        // exactly 60 minutes falls through to "60分钟".
        if (minute > 60) {
            str = hour + "小时" + (minute % 60) + "分";
        } else {
            // Every branch here yields whole minutes only, so seconds are dropped and 59,000 ms
            // gives "0分钟".
            if (minute < 10) {
                if (second < 10) {
                    str = minute + "分钟";
                } else {
                    str = minute + "分钟";
                }
            } else {
                if (second < 10) {
                    str = minute + "分钟";
                } else {
                    str = minute + "分钟";
                }
            }
        }
        return str;
    }

    /**
     * 描述：将时间转化为字符串.
     *
     * @param date   时间对象
     * @param format the format
     * @return String 字符串
     */
    public static String convertDate2String(Date date, String format) {
        // A null date gives null, which the field getters below depend on to reach their catch
        // block.
        if (date == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return (formatter.format(date));

    }

    /**
     * 将格式为yyyy-MM-dd HH:mm的字符串转化为时间对象
     *
     * @param str
     */
    public static Date parseTimeString2Date(String str) {
        // Null, empty and unparsable text all give null; parse errors are only printed.
        if (str == null || str.equals("")) {
            return null;
        }
        Date returnDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            returnDate = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnDate;
    }

    /**
     * 获取year
     *
     * @param str
     */
    public static int getYear(String str) {
        try {
            // The parse and reformat round trip normalises lenient input: "2017-13-01 00:00" rolls
            // into 2018, so this returns 2018. Any null or bad input ends in an exception that is
            // caught, and the method returns -1.
            String y = convertDate2String(parseTimeString2Date(str), "yyyy-MM-dd HH:mm").substring(0, 4);
            return Integer.parseInt(y);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 获取month
     *
     * @param str
     */
    public static int getMonth(String str) {
        try {
            String mon = convertDate2String(parseTimeString2Date(str), "yyyy-MM-dd HH:mm").substring(5, 7);
            return Integer.parseInt(mon);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 获取day
     *
     * @param str
     */
    public static int getDay(String str) {
        try {
            String day = convertDate2String(parseTimeString2Date(str), "yyyy-MM-dd HH:mm").substring(8, 10);
            return Integer.parseInt(day);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 获取hour
     *
     * @param str ex:2017-11-12 16:39
     */
    public static int getHour(String str) {
        try {
            // For "2017-11-12 16:39", characters 11 to 13 are "16", so this returns 16.
            String hour = convertDate2String(parseTimeString2Date(str), "yyyy-MM-dd HH:mm").substring(11, 13);
            return Integer.parseInt(hour);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 获取minute
     *
     * @param str ex:2017-11-12 16:39
     */
    public static int getMinute(String str) {
        try {
            String minute = convertDate2String(parseTimeString2Date(str), "yyyy-MM-dd HH:mm").substring(14, 16);
            return Integer.parseInt(minute);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * 获的当前年份
     */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 获的当前月份
     */
    public static int getMonth() {
        // Calendar.MONTH counts from zero, so January is read as 0 and then shifted to 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 获的当前天
     */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获的当前小时
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获的当前分钟
     */
    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }


    /**
     * 确保是两位数，不足两位前面补0
     *
     * @param n
     */
    public static String format2LenStr(int n) {
        // Single digits get a leading zero, so 7 becomes "07" and 12 stays "12".
        if (n < 10) return "0" + n;
        return String.valueOf(n);
    }

    /**
     * 获取年月日
     *
     * @return 2017-01-01
     */
    public static String getDate() {
        // Builds today's date in the local zone, for example "2017-01-01", from the current-time
        // getters above.
        return getYear() + "-" + format2LenStr(getMonth()) + "-" + format2LenStr(getDay());
    }

    /**
     * Same parsing as stampToDateStr, but the pattern keeps only year, month and day.
     */
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

}

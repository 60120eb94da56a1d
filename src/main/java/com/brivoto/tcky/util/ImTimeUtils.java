/*
 * Formats a chat timestamp relative to the current day by comparing calendar fields of the parsed
 * time with now.
 */
package com.brivoto.tcky.util;

import com.lib.other.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 消息列表的时间显示
 */
public class ImTimeUtils {

    /**
     * "yyyy-MM-dd HH:mm" 转为：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd"；
     * 解析不了时原样返回
     */
    public static String getTime(String dateStr) {
        Date date = DateTimeUtil.parseTimeString2Date(dateStr);
        if (date == null) {
            return dateStr;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        // The year is compared first. So a message from the last day of last year, viewed on the
        // first day of this year, shows the full date, not "昨天".
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return DateTimeUtil.convertDate2String(date, "yyyy-MM-dd");
        }
        // This is the day-of-year difference within the same year: day 70 against day 69 gives 1,
        // which means yesterday. Any other value, including negative ones, falls to the month-day
        // form.
        int daysAgo = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        String time = DateTimeUtil.convertDate2String(date, "HH:mm");
        if (daysAgo == 0) {
            return time;
        } else if (daysAgo == 1) {
            return "昨天 " + time;
        }
        return DateTimeUtil.convertDate2String(date, "MM-dd HH:mm");
    }
}

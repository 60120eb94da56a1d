/*
 * Splits a count of seconds into days, hours, minutes and seconds.
 */
package com.lib.other;

public class TimeUtils {

    /**
     * 将秒数拆分为天、小时、分钟、秒
     */
    public static long [] getRestTime(long totalTime){
        long [] restTime = new long[4];
        long m = 60;//分钟60秒
        long h = m * 60;//小时60分钟
        long d = h * 24;//天24小时
        // Array order is days, hours, minutes, seconds; for example, 90061 gives {1, 1, 1, 1}.
        restTime[0] = totalTime / d; //天
        restTime[1] = totalTime % d / h;//小时
        restTime[2] = totalTime % d % h / m;//分钟
        restTime[3] = totalTime % d % h % m;//秒
        return restTime;
    }
}

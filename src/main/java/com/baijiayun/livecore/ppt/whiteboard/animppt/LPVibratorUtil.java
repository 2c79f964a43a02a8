/*
 * Static helpers that vibrate the device through the system Vibrator service, either once for a
 * set time or following an on/off pattern; both return silently when the service is missing or the
 * device has no vibrator.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class LPVibratorUtil {

    /**
     * 震动milliseconds毫秒
     *
     * @param activity     调用震动的activity
     * @param milliseconds 震动的时长，单位是毫秒
     */
    public static void Vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vib == null) {
            return;
        }
        if (vib.hasVibrator()) {
            vib.vibrate(milliseconds);
        }
    }

    /**
     * 按照指定的模式去震动
     *
     * @param activity 调用震动的activity
     * @param pattern  震动的模式，数组中数字的含义依次是
     *                 [静止时长，震动时长，静止时长，震动时长。。。]时长的单位是毫秒
     * @param repeat   是否重复：
     *                 true   重复震动
     *                 false  只震动一次
     */
    public static void Vibrate(final Activity activity, long[] pattern, boolean repeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (vibrator.hasVibrator()) {
            // The repeat argument is an index into pattern: 1 loops from the second element, so
            // the first pause plays only once, and -1 plays the pattern a single time.
            vibrator.vibrate(pattern, repeat ? 1 : -1);
        }
    }

}

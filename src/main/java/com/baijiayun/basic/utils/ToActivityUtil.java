/*
 * Starts an activity by class, with optional string extras put on the intent.
 */
package com.baijiayun.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ToActivityUtil {

    public static ToActivityUtil newInsance() {
        return new ToActivityUtil();
    }

    public void toNextActivity(Context context, Class<?> clazz) {
        toNextActivity(context, clazz, null);
    }

    /** Opens the screen; each pair of extras is {name, value}. */
    public void toNextActivity(Context context, Class<?> clazz, String[][] extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            for (String[] extra : extras) {
                // Only the first two entries of each inner array are read, so each needs at least
                // two.
                intent.putExtra(extra[0], extra[1]);
            }
        }
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.baijiayun.module_order;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baijiayun.xydx.Host;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Screens that a route opens without a context of their own start from ARouter's Application. ARouter
 * keeps the one of its first init (once a process, as on a device), while each test has its own:
 * here it is pointed at this test's, and the screen a route opened is read from there.
 */
public final class Routes {
    private Routes() {
    }

    public static void toThisTest() {
        try {
            Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen a route opened (routes may pass the interceptors on another thread first). */
    public static Intent next() {
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

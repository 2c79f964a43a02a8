/*
 * One test follows the app from SplashActivity into MainActivity. A login record with uid 1 is
 * saved first. The splash's start picture must be written to external storage, and its countdown
 * view must be visible while no next screen has been started. After more time is advanced, the
 * splash must have started MainActivity. That activity is built from the recorded intent and must
 * show its three tab labels.
 */
package com.baijiayun.xydx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.xydx.ui.activity.MainActivity;
import com.baijiayun.xydx.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashFetchesItsPictureThenPassesIntoTheTabHost() {
        Host.backend();
        UserLoginBean user = new UserLoginBean();
        user.setUid("1");
        // The record is saved before the splash is built. The test then expects the splash to go
        // on to MainActivity.
        AppUserInfoHelper.getInstance().saveLoginInfo(user);
        File picture = new File(Environment.getExternalStorageDirectory(), "xydx/loading.png");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The picture is written as xydx/loading.png under external storage. The countdown is only
        // checked after the file exists.
        Host.waitFor(picture::exists);
        // the fetched start picture shows with its countdown before the app passes on
        Host.advance(2);
        // After two units of advanced time the countdown shows, and getNextStartedActivity still
        // returns null.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.cdv).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Four more units later, the splash has started MainActivity.
        Host.advance(4);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Built from the splash's own intent, so any extras it passed reach the tab host.
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertFalse(tabs.isFinishing());
        assertTrue(Host.texts(tabs).containsAll(java.util.Arrays.asList("首页", "学习", "我的")));
    }
}

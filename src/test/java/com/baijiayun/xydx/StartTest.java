package com.baijiayun.xydx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioGroup;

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
        AppUserInfoHelper.getInstance().saveLoginInfo(user);
        File picture = new File(Environment.getExternalStorageDirectory(), "xydx/loading.png");

        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitFor(picture::exists);
        Host.advance(2);
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertFalse(tabs.isFinishing());
        assertEquals(4, ((RadioGroup) tabs.findViewById(R.id.main_tab_group)).getChildCount());

        // the next start shows the fetched picture and counts down before passing on
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.advance(2);
        assertEquals(View.VISIBLE, second.findViewById(R.id.cdv).getVisibility());
        assertTrue(shadowOf(second).getNextStartedActivity() == null);
        Host.advance(3);
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}

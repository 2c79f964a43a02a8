/*
 * Checks navigation from the main screen's mine tab after a cleared and fresh login. Each header
 * or item view must route to its account screen, the profile's own items must route onward, and
 * the settings logout must route to the log-in screen while finishing both the settings and the
 * main activity. click() wraps route capture around a single click and returns the routed intent.
 * That lets the profile and settings screens be built from the exact intent that opened them.
 */
package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.module_login.activity.LoginActivity;
import com.baijiayun.module_setting.activity.SettingsActivity;
import com.baijiayun.module_user.activity.AddressActivity;
import com.baijiayun.module_user.activity.MyMedalActivity;
import com.baijiayun.module_user.coupon.activity.CouponActivity;
import com.baijiayun.module_user.user.activity.ChangeEmailActivity;
import com.baijiayun.module_user.user.activity.UniversityActivity;
import com.baijiayun.module_user.user.activity.UserInfoActivity;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** From the start: the mine tab's header and items open the account screens; log out brings back the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class MineEntriesTest {

    /**
     * Arms route capture, clicks the view and asserts that the captured intent names the expected
     * class. It returns the intent so the caller can build the target screen from it.
     */
    private static Intent click(Activity a, int id, Class<?> expected) {
        Host.routeHere();
        a.findViewById(id).performClick();
        Intent next = Host.routed();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void mineTabReachesTheAccountScreensAndLogOutBringsBackTheLogin() {
        // tab hosts of earlier tests still listen: start from no user, so the login reaches all listeners as a whole change
        AppUserInfoHelper.getInstance().clearAllInfo();
        Host.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.baijiayun.xydx.R.id.main_tab_mine).performClick();
        // Waiting for the logged-in user's name shows that the mine tab's header has been filled
        // before any of its entries are clicked.
        Host.waitFor(() -> Host.texts(main).contains("张三"));

        click(main, com.baijiayun.xydx.R.id.uiv_coupon, CouponActivity.class);
        click(main, com.baijiayun.xydx.R.id.uiv_honor, MyMedalActivity.class);
        Intent profile = click(main, com.baijiayun.xydx.R.id.login_layout, UserInfoActivity.class);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        click(info, R.id.uiv_email, ChangeEmailActivity.class);
        click(info, R.id.uiv_address, AddressActivity.class);
        // The university entry is clicked only after the binding label has appeared, that is, once
        // the profile's binding state has loaded.
        Host.waitFor(() -> Host.texts(info).contains("去关联"));
        click(info, R.id.uiv_university, UniversityActivity.class);

        Intent settings = click(main, com.baijiayun.xydx.R.id.uiv_settings, SettingsActivity.class);
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        click(s, com.baijiayun.module_setting.R.id.btn_logout, LoginActivity.class);
        // One logout click must both route to log-in and finish the settings and main screens;
        // either one left running fails the assertion.
        assertTrue(s.isFinishing() && main.isFinishing());
    }
}

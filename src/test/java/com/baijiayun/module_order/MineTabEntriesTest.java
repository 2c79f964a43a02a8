/*
 * Opens MainActivity, switches its pager to page 3 and waits for that fragment's view. It then
 * clicks the order, wallet and point entries in turn, checking that each routed intent names
 * OrderMainActivity, WalletActivity or PointActivity. items and screens are matched by index, so
 * they must keep the same length and order.
 */
package com.baijiayun.module_order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.baijiayun.module_order.activity.OrderMainActivity;
import com.baijiayun.module_point.activity.PointActivity;
import com.baijiayun.module_wallet.activity.WalletActivity;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineTabEntriesTest {

    @Test
    public void theMineTabsOrdersWalletAndPointsOpenTheirScreens() {
        Host.login("13800000001", "123456");
        Host.routeHere();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(3);
        // The fragment at index 3 of the manager's list is taken as the one shown on page 3.
        Fragment mine = main.getSupportFragmentManager().getFragments().get(3);
        Host.waitFor(() -> mine.getView() != null && mine.getView().findViewById(R.id.uiv_order) != null);
        // Clears the activities started during setup before the clicks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        int[] items = {R.id.uiv_order, R.id.uiv_wallet, R.id.uiv_point};
        Class<?>[] screens = {OrderMainActivity.class, WalletActivity.class, PointActivity.class};
        for (int i = 0; i < items.length; i++) {
            mine.getView().findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), Host.routed().getComponent().getClassName());
        }
    }
}

/*
 * Buys courses on AgainOrderActivity in three ways: with coins from a shop id, from the course
 * detail with coins and points, and with too few coins. The detail test reads point and coin
 * balances through the same HTTP services before and after, so the charge is checked as a
 * difference. It then passes the order screen's result back to the detail screen and checks that
 * the course shows as bought. The first test's second purchase of shop 1 relies on the backend
 * keeping the order within the test.
 */
package com.baijiayun.module_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.module_course.ReviewTest;
import com.baijiayun.module_course.activity.CourseInfoDetailActivity;

import com.baijiayun.module_order.activity.AgainOrderActivity;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {

    /**
     * The title filling in marks the order data as loaded, so later clicks act on a loaded order.
     */
    private AgainOrderActivity open(String shopId) {
        Intent intent = new Intent().putExtra(AgainOrderActivity.EXTRA_ID, shopId).putExtra(AgainOrderActivity.EXTRA_NAME, "王老师");
        AgainOrderActivity a = Robolectric.buildActivity(AgainOrderActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.tv_title);
        Host.waitFor(() -> title.getText().length() > 0);
        return a;
    }

    @Test
    public void aCourseBoughtWithCoinsClosesWithSuccessAndCannotBeBoughtTwice() {
        Host.login("13800000001", "123456");
        AgainOrderActivity a = open("1");
        // Shop 1's price is shown with two decimals.
        assertEquals("19.90", ((TextView) a.findViewById(R.id.pay_price_txt)).getText().toString());
        a.findViewById(R.id.post_order_tv).performClick();
        Host.waitFor(a::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        AgainOrderActivity again = open("1");
        again.findViewById(R.id.post_order_tv).performClick();
        // A second purchase of the same item is refused with a toast.
        Host.waitFor(() -> "已购买该课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCourseIsBoughtFromItsDetailWithCoinsAndPoints() {
        Host.login("13800000001", "123456");
        Host.routeHere();
        HttpManager http = HttpManager.newInstance();
        // blockingFirst reads the balances synchronously, so the later asserts can compare against
        // them.
        int points = http.getService(com.baijiayun.module_point.api.HttpApiService.class).getPoint().blockingFirst().getData().getUser_integral();
        double coins = http.getService(com.baijiayun.module_wallet.api.HttpApiService.class).getWalletSum().blockingFirst().getData().getGold_coin();
        CourseInfoDetailActivity detail = Robolectric.buildActivity(CourseInfoDetailActivity.class, new Intent().putExtra("course_id", "105")).setup().visible().get();
        TextView buy = detail.findViewById(R.id.tv_course_buy);
        Host.waitFor(() -> "立即购买".equals(buy.getText().toString()));
        // Opens the review tab before buying; the same tab is used again after the purchase.
        ReviewTest.reviews(detail);
        buy.performClick();
        // The buy click's intent is taken from the router and used to build the order screen.
        Intent toOrder = Host.routed();
        AgainOrderActivity order = Robolectric.buildActivity(AgainOrderActivity.class, toOrder).setup().get();
        Host.waitFor(() -> ((TextView) order.findViewById(R.id.pay_price_txt)).getText().length() > 0);
        CheckBox usePoints = order.findViewById(R.id.cb_jifen);
        assertTrue(usePoints.isEnabled());
        usePoints.setChecked(true);
        // Worked: with points ticked the price falls to 96.0. The asserts below show 300 points
        // and 96 coins spent.
        assertEquals("96.0", ((TextView) order.findViewById(R.id.pay_price_txt)).getText().toString());
        order.findViewById(R.id.post_order_tv).performClick();
        Host.waitFor(order::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(points - 300, http.getService(com.baijiayun.module_point.api.HttpApiService.class).getPoint().blockingFirst().getData().getUser_integral());
        // Coins are doubles, so they are compared within 0.001.
        assertEquals(coins - 96, http.getService(com.baijiayun.module_wallet.api.HttpApiService.class).getWalletSum().blockingFirst().getData().getGold_coin(), 0.001);
        // the detail reloads on the order screen's result and shows the course bought
        shadowOf(detail).receiveResult(toOrder, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        Host.waitFor(() -> "立即观看".equals(buy.getText().toString()));
        // After buying, the detail pager has three pages.
        assertEquals(3, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vp_course_detail)).getAdapter().getCount());
        // the review tab, opened before buying, now takes a review
        ReviewTest.reviews(detail).findViewHolderForAdapterPosition(0).itemView.performClick();
        android.widget.PopupWindow review = shadowOf(detail.getApplication()).getLatestPopupWindow();
        // Clicking the first review item now opens a review popup.
        assertTrue(review != null && review.isShowing());
    }

    @Test
    public void tooFewCoinsPromptsARecharge() {
        Host.login("13800000002", "654321");
        // A second account buys shop 3, which costs more coins than it holds.
        AgainOrderActivity a = open("3");
        a.findViewById(R.id.post_order_tv).performClick();
        Host.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // A dialog appears instead of the screen finishing.
        assertTrue(!a.isFinishing());
    }
}

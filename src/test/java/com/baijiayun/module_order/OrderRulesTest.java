/*
 * Checks order rules in two ways. The first test covers the static OrderStatusHelper mappings from
 * status codes to a label, a text colour, ship and share flags, and a group-status string
 * resource. The second test uses a real AgainOrderActivity to show how a chosen coupon and the
 * points box lower the displayed pay price. It calls Host.login first so the activity's requests
 * run as that user, and it waits for the price and usable-coupon texts before acting. The coupon
 * dialog is found by its fragment tag "s", and the test waits for it to close before reading the
 * new price.
 */
package com.baijiayun.module_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiayun.module_order.activity.AgainOrderActivity;
import com.baijiayun.module_order.helper.OrderStatusHelper;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Test
    public void orderStatesNameTheirStateColourAndShipping() {
        Context c = RuntimeEnvironment.getApplication();
        // Several codes share a label: 2 and 8 give the same text, and so do 3 and 6, while code 4
        // has no label and yields null.
        assertEquals("待付款", OrderStatusHelper.getStatusName(c, 1));
        assertEquals("待提货", OrderStatusHelper.getStatusName(c, 2));
        assertEquals("待提货", OrderStatusHelper.getStatusName(c, 8));
        assertEquals("已取消", OrderStatusHelper.getStatusName(c, 3));
        assertEquals("已取消", OrderStatusHelper.getStatusName(c, 6));
        assertEquals("已完成", OrderStatusHelper.getStatusName(c, 7));
        assertNull(OrderStatusHelper.getStatusName(c, 4));
        // Colours are compared as resolved colour ints, so the helper must return getColor values
        // rather than resource ids.
        assertEquals(c.getResources().getColor(R.color.text_color_red_accent), OrderStatusHelper.getStatusTvColor(c, 1));
        assertEquals(c.getResources().getColor(R.color.text_color_content), OrderStatusHelper.getStatusTvColor(c, 7));
        assertTrue(OrderStatusHelper.isShowConfirmShip(2));
        assertTrue(OrderStatusHelper.isShowConfirmShip(3));
        assertFalse(OrderStatusHelper.isShowConfirmShip(1));
        // With a first code of 3, the second code picks auto-cancel (6) or cancel (3); an
        // unmatched pair such as (9, 1) gives 0, meaning no string resource.
        assertEquals(R.string.common_group_status_auto_cancel, OrderStatusHelper.getGroupStatusTxt(3, 6));
        assertEquals(R.string.common_group_status_cancel, OrderStatusHelper.getGroupStatusTxt(3, 3));
        assertEquals(0, OrderStatusHelper.getGroupStatusTxt(9, 1));
        assertTrue(OrderStatusHelper.isShowGroupShare(2));
        assertFalse(OrderStatusHelper.isShowGroupShare(1));
    }

    @Test
    public void aChosenCouponAndPointsComeOffThePayPrice() {
        Host.login("13800000001", "123456");
        // The screen loads its price and coupons for the order id "2" passed in the extras.
        AgainOrderActivity a = Robolectric.buildActivity(AgainOrderActivity.class,
                new Intent().putExtra(AgainOrderActivity.EXTRA_ID, "2").putExtra(AgainOrderActivity.EXTRA_NAME, "李老师")).setup().get();
        TextView pay = a.findViewById(R.id.pay_price_txt);
        TextView usable = a.findViewById(R.id.coupon_size_txt);
        // Both texts start empty, so non-empty text on both means the loaded data has been shown.
        Host.waitFor(() -> pay.getText().length() > 0 && usable.getText().length() > 0);
        assertEquals("99.00", pay.getText().toString());
        assertEquals("1张可用", usable.getText().toString());

        a.findViewById(R.id.coupon_select_img).performClick();
        Host.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("s") != null);
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("s")).getView();
        ViewGroup tabs = dialog.findViewById(R.id.view_pager_indicator);
        // Each tab label carries a count: one usable coupon and two unusable ones.
        assertEquals("可用优惠券(1)", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("不可用优惠券(2)", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first pager child is the page listing usable coupons, the one the use button belongs
        // to.
        View page = ((ViewPager) dialog.findViewById(R.id.viewpager)).getChildAt(0);
        RecyclerView coupons = page.findViewById(R.id.recyclerView);
        View use = page.findViewById(R.id.use_txt);
        Host.waitFor(() -> coupons.getChildCount() > 0);
        // The use button stays disabled until a coupon row is selected.
        assertFalse(use.isEnabled());
        coupons.getChildAt(0).performClick();
        assertTrue(use.isEnabled());
        use.performClick();
        // The dialog fragment must be gone before the price is read, because the choice is applied
        // on close.
        Host.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("s") == null);

        // 99 less the 5 coupon; with points 99 less 5 in points less the coupon
        assertEquals("-¥5.00", ((TextView) a.findViewById(R.id.coupon_price_txt)).getText().toString());
        // Once a coupon applies, the price format changes from "99.00" to one decimal: 99 - 5
        // gives "94.0".
        assertEquals("94.0", pay.getText().toString());
        CheckBox points = a.findViewById(R.id.cb_jifen);
        points.setChecked(true);
        assertEquals("使用500.0积分抵5.0金币", ((TextView) a.findViewById(R.id.point_use_txt)).getText().toString());
        // Checking points turns 500 points into 5 off, so 94 - 5 gives 89.0; unchecking brings
        // back 94.0, so the points discount is removed and does not stack.
        assertEquals("89.0", pay.getText().toString());
        points.setChecked(false);
        assertEquals("94.0", pay.getText().toString());
    }
}

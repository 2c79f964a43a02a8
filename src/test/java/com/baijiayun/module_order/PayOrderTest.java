/*
 * Creates an unpaid order through the wallet API and opens it in OrderDetailActivity. It then
 * follows the pay button into PayOrderActivity and checks that paying by WeChat, then by Alipay,
 * leaves the pay screen open and the order at status 1. After each attempt the order is read back
 * from the server, so the check does not depend on what either screen shows.
 */
package com.baijiayun.module_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.module_order.activity.OrderDetailActivity;
import com.baijiayun.module_order.activity.PayOrderActivity;
import com.baijiayun.module_order.api.OrderApiService;
import com.baijiayun.module_order.bean.OrderData;
import com.baijiayun.module_wallet.api.HttpApiService;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    /**
     * Blocks on the first emission of the order-detail call, so each check sees the server's
     * current status rather than anything a screen holds.
     */
    private static int status(int id) {
        return HttpManager.newInstance().getService(OrderApiService.class).getOrderDetail(String.valueOf(id))
                .blockingFirst().getData().getOrder_status();
    }

    @Test
    public void anUnpaidOrderPaidThroughWeChatOrAlipayStaysUnpaid() throws InterruptedException {
        Host.login("13800000001", "123456");
        // The returned order number is matched against the newest list entry (page 1, size 1) to
        // be sure the detail screen opens this same order.
        String number = HttpManager.newInstance().getService(HttpApiService.class).addOrder("2", "2", "1").blockingFirst().getData().getOrder_number();
        OrderData order = HttpManager.newInstance().getService(OrderApiService.class).getOrderList(1, 1).blockingFirst().getList().get(0);
        assertEquals(number, order.getOrder_number());

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("id", String.valueOf(order.getId()))).setup().get();
        TextView action = detail.findViewById(R.id.tv_action_txt);
        // The action text reads "去支付" only once the detail has loaded for an unpaid order; a click
        // before that starts nothing.
        Host.waitFor(() -> "去支付".equals(action.getText().toString()));
        action.performClick();
        // The intent the detail screen started is passed unchanged into PayOrderActivity, so that
        // screen gets the detail screen's extras.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());

        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, intent).setup().get();
        assertEquals(number, ((TextView) pay.findViewById(R.id.order_num_tv)).getText().toString());
        // The amount appears in order_name_tv with the yuan sign and two decimals.
        assertEquals("¥50.00", ((TextView) pay.findViewById(R.id.order_name_tv)).getText().toString());

        // WeChat (the default): WeChat can't take the payment here, the screen says it was not paid
        pay.findViewById(R.id.post_order_tv).performClick();
        Host.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(1, status(order.getId()));

        // Alipay: the payment comes back unpaid and the screen stays on the order
        pay.findViewById(R.id.alpay_ll).performClick();
        pay.findViewById(R.id.post_order_tv).performClick();
        // There is no toast to wait on after Alipay, so the sleep and Host.advance(1) give its
        // result time to come back before the screen and the status are checked.
        Thread.sleep(300);
        Host.advance(1);
        assertFalse(pay.isFinishing());
        assertEquals(1, status(order.getId()));
    }
}

/*
 * Checks the wallet's balance, its history and recharge orders. A course order for id 5 is placed
 * first, and coins() then reads the balance straight from the service to compare with the wallet's
 * text. The recharge screen is used twice, once with the first listed amount and once with a typed
 * amount and the other pay option. Each use leaves an unpaid order that newestUnpaid() reads back,
 * while the coin balance must not change.
 */
package com.baijiayun.module_wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.module_order.activity.AgainOrderActivity;
import com.baijiayun.module_order.api.OrderApiService;
import com.baijiayun.module_order.bean.OrderData;
import com.baijiayun.module_wallet.activity.ChargeActivity;
import com.baijiayun.module_wallet.activity.WalletActivity;
import com.baijiayun.module_wallet.adapter.WalletAdapter;
import com.baijiayun.module_wallet.adapter.WalletIconAdapter;
import com.baijiayun.module_wallet.api.HttpApiService;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private static double coins() {
        // blockingFirst holds the test thread until the first response arrives, so the balance is
        // current when it is compared.
        return HttpManager.newInstance().getService(HttpApiService.class).getWalletSum().blockingFirst().getData().getGold_coin();
    }

    private static OrderData newestUnpaid() {
        // Page 1 with size 1 returns one order, and the test treats it as the newest.
        return HttpManager.newInstance().getService(OrderApiService.class).getOrderList(1, 1).blockingFirst().getList().get(0);
    }

    @Test
    public void walletShowsBalanceAndHistoryAndARechargeMakesAnUnpaidOrder() {
        Host.login("13800000001", "123456");
        AgainOrderActivity buy = Robolectric.buildActivity(AgainOrderActivity.class,
                new Intent().putExtra(AgainOrderActivity.EXTRA_ID, "5").putExtra(AgainOrderActivity.EXTRA_NAME, "周老师")).setup().get();
        Host.waitFor(() -> ((TextView) buy.findViewById(R.id.tv_title)).getText().length() > 0);
        buy.findViewById(R.id.post_order_tv).performClick();
        // The wallet is opened only after the purchase screen finishes, so its balance and first
        // history entry reflect the purchase.
        Host.waitFor(buy::isFinishing);
        double balance = coins();

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView sum = wallet.findViewById(R.id.tv_sum);
        WalletAdapter history = (WalletAdapter) ((RecyclerView) wallet.findViewById(R.id.rv)).getAdapter();
        Host.waitFor(() -> sum.getText().length() > 0 && history.getData().size() > 0);
        // String.valueOf on a double yields a form such as 12.0, and the wallet text must match
        // that form exactly.
        assertEquals(String.valueOf(balance), sum.getText().toString());
        assertEquals("购买Git 入门", history.getData().get(0).getName());
        // The amount is compared as the string 1.00, and is_increase as its raw value 2.
        assertEquals("1.00", history.getData().get(0).getIntegral_number());
        assertEquals(2, history.getData().get(0).getIs_increase());

        wallet.findViewById(R.id.tv_recharge).performClick();
        Intent charge = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        ChargeActivity c = Robolectric.buildActivity(ChargeActivity.class, charge).setup().get();
        WalletIconAdapter prices = (WalletIconAdapter) ((RecyclerView) c.findViewById(R.id.rv_grid)).getAdapter();
        Host.waitFor(() -> prices.getData().size() > 0);

        // the first amount, through WeChat: an unpaid order, and the screen says the payment was not made
        c.findViewById(R.id.btn_pay).performClick();
        Host.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The first listed amount must produce an unpaid order named with 10.00 coins.
        assertEquals("充值10.00金币", newestUnpaid().getShop_name());

        // an amount of one's own, through Alipay: another unpaid order; the coins stay as they were
        c.findViewById(R.id.tv_pay_value).performClick();
        ((EditText) c.findViewById(R.id.et_pay_value)).setText("8");
        c.findViewById(R.id.ll_alipay).performClick();
        c.findViewById(R.id.btn_pay).performClick();
        // For this pay option no toast is asserted, so the test waits on the backend order name
        // instead.
        Host.waitFor(() -> "充值8.00金币".equals(newestUnpaid().getShop_name()));
        assertEquals("8.00", newestUnpaid().getOrder_price());
        // The charge screen stays open after an unpaid attempt.
        assertFalse(c.isFinishing());
        // A tolerance of 0.001 allows for double rounding; unpaid recharge orders must add no
        // coins.
        assertEquals(balance, coins(), 0.001);
    }
}

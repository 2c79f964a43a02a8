/*
 * Exercises the points area: balance, history and rules, and then a gift exchange that needs a
 * shipping address. The first test compares the balance from the points API with PointActivity's
 * formatted text. It collects the rules by giving PointPresenter a dynamic-proxy view that records
 * only ruleSuccess. The second test follows routed intents from the points screen to the shop,
 * then to SelectAddressActivity for a result, then to the exchange record, checking how the server
 * balance moves at each step. Host.routeHere is called before each click whose intent is later
 * read with routed().
 */
package com.baijiayun.module_point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baijiayun.basic.helper.PoinService;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_point.activity.ExchangeRecordActivity;
import com.baijiayun.module_point.activity.PointActivity;
import com.baijiayun.module_point.activity.PointShopActivity;
import com.baijiayun.module_point.activity.SelectAddressActivity;
import com.baijiayun.module_point.adapter.ExchangeAdapter;
import com.baijiayun.module_point.adapter.PointFlowAdapter;
import com.baijiayun.module_point.adapter.ShopListAdapter;
import com.baijiayun.module_point.api.HttpApiService;
import com.baijiayun.module_point.bean.PointRule;
import com.baijiayun.module_point.mvp.contract.PointContract;
import com.baijiayun.module_point.mvp.presenter.PointPresenter;
import com.baijiayun.module_point.mvp.presenter.PointShopPresenter;
import com.baijiayun.xydx.Host;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PointTest {

    /**
     * Reads the balance from the server on each call, so before and after comparisons use the
     * server's count rather than a screen's.
     */
    private static int points() {
        return HttpManager.newInstance().getService(HttpApiService.class).getPoint().blockingFirst().getData().getUser_integral();
    }

    private static Intent routed() {
        return Host.routed();
    }

    @Test
    public void pointsShowTheirBalanceHistoryAndRules() {
        Host.login("13800000001", "123456");
        // The first history page is requested, and completes, before PointActivity is built; its
        // result is not used.
        HttpManager.newInstance().getService(PoinService.class).pointManager(1, 1).blockingFirst();

        PointActivity a = Robolectric.buildActivity(PointActivity.class).setup().get();
        TextView balance = a.findViewById(R.id.tv_point);
        PointFlowAdapter flow = (PointFlowAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter();
        Host.waitFor(() -> balance.getText().length() > 0 && flow.getData().size() > 0);
        // The balance is shown with two decimals, so 1234 points must read "1234.00"; the expected
        // text is built with the same pattern.
        assertEquals(new DecimalFormat("0.00").format(points()), balance.getText().toString());
        // The newest history entry is "学习课程" worth 5, and is_increase 1 marks it as a gain.
        assertEquals("学习课程", flow.getData().get(0).getName());
        assertEquals(5, flow.getData().get(0).getIntegral_number());
        assertEquals(1, flow.getData().get(0).getIs_increase());
        // a page short of ten is the last: no load-more follows
        assertFalse(((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoLoadMore());

        // the rules reach the screen's view from its presenter (the web screen that shows them is another area's)
        AtomicReference<PointRule> rule = new AtomicReference<>();
        // The handler returns null for every method, so any contract method the presenter calls
        // must return void or an object type; only ruleSuccess's argument is kept.
        PointContract.IPointView view = (PointContract.IPointView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PointContract.IPointView.class}, (p, m, args) -> {
                    if (m.getName().equals("ruleSuccess")) rule.set((PointRule) args[0]);
                    return null;
                });
        new PointPresenter(view).getPointRUle();
        Host.waitFor(() -> rule.get() != null);
        assertTrue(rule.get().getIntegral_content().contains("积分可在积分商城兑换礼品"));
    }

    @Test
    public void aGiftThatShipsIsExchangedOnlyWithAnAddressAndIsListed() {
        Host.login("13800000001", "123456");
        // Must come before the click so that routed() can hand back the intent the click routes.
        Host.routeHere();
        PointActivity point = Robolectric.buildActivity(PointActivity.class).setup().get();
        point.findViewById(R.id.tv_exchange_gift).performClick();
        Intent shopIntent = routed();
        assertEquals(PointShopActivity.class.getName(), shopIntent.getComponent().getClassName());

        PointShopActivity shop = Robolectric.buildActivity(PointShopActivity.class, shopIntent).setup().get();
        RecyclerView gifts = shop.findViewById(R.id.recyclerView);
        Host.waitFor(() -> gifts.getChildCount() > 0);
        // The shop's first gift is the notebook, and its single short page means no load-more
        // follows.
        assertEquals("定制笔记本", ((ShopListAdapter) gifts.getAdapter()).getData().get(0).getName());
        assertFalse(((SmartRefreshLayout) shop.findViewById(R.id.refreshLayout)).autoLoadMore());
        // Every later balance check in this test is measured against this figure.
        int before = points();

        // the notebook ships: confirming asks for an address; backing out exchanges nothing
        gifts.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_exchange).performClick();
        // Confirming a gift that ships starts SelectAddressActivity for a result instead of
        // exchanging straight away.
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_positive).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(SelectAddressActivity.class.getName(), pick.intent.getComponent().getClassName());
        // A cancelled pick carries no address, so no exchange may happen and the balance must stay
        // put.
        shadowOf(shop).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(before, points());
        // and the stand-in refuses an exchange of it sent without an address
        new PointShopPresenter(shop).exChange("1", "");
        Host.waitFor(() -> "请选择收货地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, points());

        // The picker is built from the exact intent the shop started, so it gets the same extras.
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, pick.intent).setup().get();
        RecyclerView addresses = select.findViewById(R.id.rv_select_add);
        Host.waitFor(() -> addresses.getChildCount() > 0);
        addresses.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        // The picker's own result intent goes back to the shop as RESULT_OK, and that is what
        // carries out the exchange.
        shadowOf(shop).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Host.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // The notebook costs 200 points, so for example a balance of 1000 drops to 800.
        assertEquals(before - 200, points());

        Host.routeHere();
        ((TopBarView) point.findViewById(R.id.topBarView)).getRightTextView().performClick();
        Intent recordIntent = routed();
        assertEquals(ExchangeRecordActivity.class.getName(), recordIntent.getComponent().getClassName());
        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class, recordIntent).setup().get();
        ExchangeAdapter list = (ExchangeAdapter) ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter();
        Host.waitFor(() -> list.getData().size() > 0);
        assertEquals("定制笔记本", list.getData().get(0).getGift_name());
        assertEquals(200, list.getData().get(0).getIntegral());
        // The record keeps the gift name, the points spent and the address chosen in the picker.
        assertEquals("中关村大街1号", list.getData().get(0).getAddress());
    }
}

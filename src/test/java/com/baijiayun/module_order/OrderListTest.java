/*
 * Makes one done order by buying shop 4 with coins and eleven unpaid orders through the wallet
 * service's addOrder. It then checks OrderMainActivity's tabs. Tab 1 lists unpaid orders ten per
 * page and loads more; every order has status 1 and a distinct number. Tab 2 lists status-2
 * orders, among them the bought course. That order opens OrderDetailActivity, where a popup takes
 * a rating and text, after which the detail shows the review instead of the action.
 */
package com.baijiayun.module_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.module_order.activity.AgainOrderActivity;
import com.baijiayun.module_order.activity.OrderDetailActivity;
import com.baijiayun.module_order.activity.OrderMainActivity;
import com.baijiayun.module_order.adapter.OrderListAdapter;
import com.baijiayun.module_order.bean.OrderData;
import com.baijiayun.module_wallet.api.HttpApiService;
import com.baijiayun.xydx.Host;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Switches to the tab, takes the fragment at the same index, and waits until its RecyclerView
     * holds at least one order, so it never returns an empty list.
     */
    private static RecyclerView list(OrderMainActivity a, int tab) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(tab);
        Fragment f = a.getSupportFragmentManager().getFragments().get(tab);
        Host.waitFor(() -> f.getView() != null && f.getView().findViewById(R.id.recyclerView) != null
                && ((OrderListAdapter) ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter()).getData().size() > 0);
        return f.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads the adapter's current data, which grows as more pages load.
     */
    private static List<OrderData> data(RecyclerView rv) {
        return ((OrderListAdapter) rv.getAdapter()).getData();
    }

    @Test
    public void ordersListByStatusWithPagingAndADoneOrderTakesAReview() {
        Host.login("13800000001", "123456");
        Host.routeHere();
        // a course bought with coins (a done order) and eleven recharges (unpaid orders)
        AgainOrderActivity buy = Robolectric.buildActivity(AgainOrderActivity.class,
                new Intent().putExtra(AgainOrderActivity.EXTRA_ID, "4").putExtra(AgainOrderActivity.EXTRA_NAME, "孙老师")).setup().get();
        Host.waitFor(() -> ((TextView) buy.findViewById(R.id.tv_title)).getText().length() > 0);
        buy.findViewById(R.id.post_order_tv).performClick();
        Host.waitFor(buy::isFinishing);
        // Worked: 11 = 10 + 1, so after a ten-order first page the second page holds at least one
        // more.
        for (int i = 0; i < 11; i++) {
            HttpManager.newInstance().getService(HttpApiService.class).addOrder("1", "2", "1").blockingFirst();
        }

        OrderMainActivity orders = Robolectric.buildActivity(OrderMainActivity.class).setup().get();
        RecyclerView unpaid = list(orders, 1);
        assertEquals(10, data(unpaid).size());
        ((SmartRefreshLayout) ((View) unpaid.getParent()).findViewById(R.id.refreshLayout)).autoLoadMore();
        Host.waitFor(() -> data(unpaid).size() > 10);
        Set<String> numbers = new HashSet<>();
        for (OrderData o : data(unpaid)) {
            assertEquals(1, o.getOrder_status());
            // Set.add returns false on a repeat, so an order listed twice across pages fails here.
            assertTrue(numbers.add(o.getOrder_number()));
        }

        RecyclerView done = list(orders, 2);
        int at = -1;
        for (int i = 0; i < data(done).size(); i++) {
            assertEquals(2, data(done).get(i).getOrder_status());
            if ("Python 入门".equals(data(done).get(i).getShop_name())) at = i;
        }
        assertTrue(at >= 0);
        // Waits for laid-out children, since findViewByPosition only returns views that exist.
        Host.waitFor(() -> done.getChildCount() > 0);
        done.getLayoutManager().findViewByPosition(at).performClick();
        Intent detail = Host.routed();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());

        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        TextView action = d.findViewById(R.id.tv_action_txt);
        Host.waitFor(() -> action.getText().length() > 0);
        assertEquals("Python 入门", ((TextView) d.findViewById(R.id.tv_course_name)).getText().toString());
        // A done order without a review offers this action.
        assertEquals("去评价", action.getText().toString());
        action.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RatingBar) pop.getContentView().findViewById(R.id.rb_evalute)).setRating(4);
        ((EditText) pop.getContentView().findViewById(R.id.et_evalute)).setText("讲得清楚，例子实用");
        pop.getContentView().findViewById(R.id.tv_commit).performClick();
        TextView review = d.findViewById(R.id.tv_eva_content);
        // startsWith allows text shown after the review.
        Host.waitFor(() -> review.getText().toString().startsWith("讲得清楚，例子实用"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_evalution).getVisibility());
        // Once the review is posted, the action is hidden and the rating shows 4.
        assertEquals(View.GONE, action.getVisibility());
        assertEquals(4f, ((RatingBar) d.findViewById(R.id.rb_evalute)).getRating(), 0.01);
    }
}

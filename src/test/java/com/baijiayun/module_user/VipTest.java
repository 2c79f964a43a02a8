/*
 * Tests the member-center route and the screens it leads to. memberCenter() reaches ARouter's
 * interceptor list by reflection, re-inits each interceptor with the current Application,
 * navigates and returns the routed intent. The tests then check which screen was picked: the store
 * for a plain user, a plan list when the backend offers two plans, and the member center for a
 * user saved as VIP. The store test also follows the plan order into the pay screen.
 */
package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.module_order.activity.PayOrderActivity;
import com.baijiayun.module_user.activity.MemberCenterActivity;
import com.baijiayun.module_user.activity.MemberListActivity;
import com.baijiayun.module_user.activity.MemberStoreActivity;
import com.baijiayun.module_user.bean.VipInfoBean;
import com.baijiayun.xydx.Host;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** /user/membercenter passes VipInterceptor: a non-VIP user goes to the plans, a VIP user to the member center. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /** Routes here and the interceptors too (ARouter inits them once, with the first test's Application). */
    private static Intent memberCenter() throws Exception {
        // ARouter keeps its interceptors in a private static field of its Warehouse class, which
        // is read here by reflection.
        Field f = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("interceptors");
        f.setAccessible(true);
        List<?> interceptors = (List<?>) f.get(null);
        // The list can still be empty when a test begins, so the test waits for at least one
        // interceptor before init.
        Host.waitFor(() -> !interceptors.isEmpty());
        for (Object i : interceptors) ((IInterceptor) i).init(RuntimeEnvironment.getApplication());
        Host.routeHere();
        ARouter.getInstance().build("/user/membercenter").navigation();
        return Host.routed();
    }

    @Test
    public void nonVipBuysAPlanInTheStoreAndItsOrderReachesPay() throws Exception {
        Host.login("13800000001", "123456");
        Intent store = memberCenter();
        assertEquals(MemberStoreActivity.class.getName(), store.getComponent().getClassName());
        MemberStoreActivity a = Robolectric.buildActivity(MemberStoreActivity.class, store).setup().get();
        assertTrue(Host.texts(a).contains("一年"));

        a.findViewById(R.id.action_txt).performClick();
        // With no plan chosen, the action only shows the choose-a-plan toast, and no route is
        // captured here.
        assertEquals("请选择vip类型", ShadowToast.getTextOfLatestToast());
        ((LinearLayout) a.findViewById(R.id.vip_container_layout)).getChildAt(0).performClick();
        // Capture is armed after the first plan is selected and before the action click that
        // routes to pay.
        Host.routeHere();
        a.findViewById(R.id.action_txt).performClick();
        Intent pay = Host.routed();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // The extras are read with default 0, so a missing price or shop type fails the equality
        // instead of passing silently.
        assertTrue(pay.getStringExtra("orderNum").startsWith("VIP"));
        assertEquals(3000, pay.getIntExtra("orderPrice", 0));
        assertEquals(5, pay.getIntExtra("shopType", 0));

        // the order is one the pay stand-in knows: WeChat Pay gets its parameters (and can't pay here)
        PayOrderActivity paying = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        paying.findViewById(R.id.post_order_tv).performClick();
        // Paying the order must end with the cancelled toast in this environment.
        Host.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void morePlansThanOneAreListedFirst() throws Exception {
        JsonArray vips = Host.backend().array("user", "vips");
        // deepCopy keeps the copy's edits off the first plan; the copy gets id 2 and its own name,
        // making two plans.
        vips.add(vips.get(0).deepCopy());
        vips.get(1).getAsJsonObject().addProperty("id", 2);
        vips.get(1).getAsJsonObject().addProperty("classify_name", "铂金会员");
        try {
            Host.login("13800000001", "123456");
            Intent list = memberCenter();
            assertEquals(MemberListActivity.class.getName(), list.getComponent().getClassName());
            // Plans travel as a parcelable ArrayList under memberlist, and index 1 must be the
            // added plan, so their order is kept.
            List<VipInfoBean> plans = list.getParcelableArrayListExtra("memberlist");
            assertEquals("铂金会员", plans.get(1).getClassify_name());
        } finally {
            // The added plan is removed in finally, so the shared vips array is restored even when
            // an assertion fails.
            vips.remove(1);
        }
    }

    @Test
    public void vipReachesTheMemberCenter() throws Exception {
        Host.login("13800000002", "654321");
        UserLoginBean user = AppUserInfoHelper.getInstance().getUserInfo();
        // Only the locally saved user is marked VIP, not the backend record, yet the route must
        // still reach the member center.
        user.setVip(true);
        AppUserInfoHelper.getInstance().saveLoginInfo(user);
        Intent center = memberCenter();
        assertEquals(MemberCenterActivity.class.getName(), center.getComponent().getClassName());
        MemberCenterActivity a = Robolectric.buildActivity(MemberCenterActivity.class, center).setup().get();
        Host.waitFor(() -> Host.texts(a).contains("黄金会员"));
    }
}

package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_user.activity.MyMedalActivity;
import com.baijiayun.module_user.adapter.MedalAdapter;
import com.baijiayun.module_user.coupon.activity.CouponActivity;
import com.baijiayun.module_user.coupon.adapter.CouponAdapter;
import com.baijiayun.module_user.coupon.bean.CouponBean;
import com.baijiayun.module_user.coupon.fragment.CouponFragment;
import com.baijiayun.module_user.coupon.fragment.CouponModel;
import com.baijiayun.module_user.bean.MedalBean;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    @Test
    public void medalsShowWhichOnesTheUserHas() {
        Host.login("13800000001", "123456");
        MyMedalActivity a = Robolectric.buildActivity(MyMedalActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        List<MedalBean> medals = ((MedalAdapter) rv.getAdapter()).getData();
        assertEquals(1, medals.get(0).getIs_user_medal());
        assertEquals(2, medals.get(1).getIs_user_medal());
    }

    @Test
    public void couponsComeByState() {
        Host.login("13800000001", "123456");
        CouponModel model = new CouponModel();
        assertEquals(3, model.getCoupon(CouponFragment.TYPE_ALL, 1).blockingFirst().getData().size());
        for (int state : new int[]{CouponFragment.TYPE_NORMAL, CouponFragment.TYPE_USED, CouponFragment.TYPE_EXPIRED}) {
            HttpListResult<CouponBean> r = model.getCoupon(state, 1).blockingFirst();
            assertEquals(1, r.getData().size());
            assertEquals(state, r.getData().get(0).getStates());
        }
        Host.login("13800000002", "654321");
        assertEquals(0, model.getCoupon(CouponFragment.TYPE_ALL, 1).blockingFirst().getData().size());
    }

    private static List<CouponBean> shown(CouponActivity a, int tab) {
        View page = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(tab).getView();
        RecyclerView rv = page == null ? null : page.findViewById(R.id.recyclerView);
        return rv == null ? Collections.emptyList() : ((CouponAdapter) rv.getAdapter()).getItems();
    }

    @Test
    public void theMineTabsCouponsShowTheUsersCouponsByTab() {
        Host.login("13800000001", "123456");
        Host.routeHere();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(com.baijiayun.xydx.R.id.main_viewpager)).setCurrentItem(3);
        Fragment mine = main.getSupportFragmentManager().getFragments().get(3);
        Host.waitFor(() -> mine.getView() != null && mine.getView().findViewById(com.baijiayun.xydx.R.id.uiv_coupon) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        mine.getView().findViewById(com.baijiayun.xydx.R.id.uiv_coupon).performClick();
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, Host.routed()).setup().get();

        ViewGroup tabs = a.findViewById(R.id.view_pager_indicator);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        assertEquals("[全部, 未使用, 已使用, 已过期]", names.toString());
        Host.waitFor(() -> shown(a, 0).size() == 3);
        tabs.getChildAt(3).performClick();
        Host.waitFor(() -> shown(a, 3).size() == 1);
        assertEquals(CouponFragment.TYPE_EXPIRED, shown(a, 3).get(0).getStates());
    }
}

package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.module_user.activity.MyMedalActivity;
import com.baijiayun.module_user.adapter.MedalAdapter;
import com.baijiayun.module_user.coupon.bean.CouponBean;
import com.baijiayun.module_user.coupon.fragment.CouponFragment;
import com.baijiayun.module_user.coupon.fragment.CouponModel;
import com.baijiayun.module_user.bean.MedalBean;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}

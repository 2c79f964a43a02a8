package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.module_course.activity.CourseInfoDetailActivity;
import com.baijiayun.module_order.activity.AgainOrderActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    @Test
    public void medalsShowWhichOnesTheUserHasWithTheirPictures() {
        Host.login("13800000001", "123456");
        MyMedalActivity a = Robolectric.buildActivity(MyMedalActivity.class).setup().visible().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        List<MedalBean> medals = ((MedalAdapter) rv.getAdapter()).getData();
        assertEquals(1, medals.get(0).getIs_user_medal());
        assertEquals(2, medals.get(1).getIs_user_medal());
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        ImageView picture = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_medal);
        Host.waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void couponsComeByState() {
        Host.login("13800000001", "123456");
        CouponModel model = new CouponModel();
        int all = model.getCoupon(CouponFragment.TYPE_ALL, 1).blockingFirst().getData().size(), listed = 0;
        for (int state : new int[]{CouponFragment.TYPE_NORMAL, CouponFragment.TYPE_USED, CouponFragment.TYPE_EXPIRED}) {
            List<CouponBean> coupons = model.getCoupon(state, 1).blockingFirst().getData();
            assertFalse(coupons.isEmpty());
            for (CouponBean c : coupons) assertEquals(state, c.getStates());
            listed += coupons.size();
        }
        assertEquals(all, listed);
        Host.login("13800000002", "654321");
        assertEquals(0, model.getCoupon(CouponFragment.TYPE_ALL, 1).blockingFirst().getData().size());
    }

    @Test
    public void aCouponTakenOnACourseShowsInMineAndAtItsCheckoutWithItsDates() {
        Host.login("13800000001", "123456");
        CourseInfoDetailActivity course = Robolectric.buildActivity(CourseInfoDetailActivity.class,
                new Intent().putExtra("course_id", "104")).setup().visible().get();
        Host.waitFor(() -> ((TextView) course.findViewById(R.id.tv_course_title)).getText().length() > 0);
        course.findViewById(R.id.coupon_img).performClick();
        RecyclerView offered = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        offered.measure(0, 0);
        offered.layout(0, 0, 1000, 2000);
        offered.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_coupon_collect).performClick();
        Host.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));

        // mine → coupons lists it among the usable ones (the screen's model: its tab bar, with no tabs in its layout, can't lay out here)
        assertTrue(new CouponModel().getCoupon(CouponFragment.TYPE_NORMAL, 1).blockingFirst().getData().stream()
                .anyMatch(c -> "课程满减券".equals(c.getName()) && "管理者进阶".equals(c.getClassfiy_name())));

        AgainOrderActivity checkout = Robolectric.buildActivity(AgainOrderActivity.class,
                new Intent().putExtra(AgainOrderActivity.EXTRA_ID, "104").putExtra(AgainOrderActivity.EXTRA_NAME, "赵老师")).setup().get();
        Host.waitFor(() -> ((TextView) checkout.findViewById(R.id.coupon_size_txt)).getText().length() > 0);
        checkout.findViewById(R.id.coupon_select_img).performClick();
        Host.waitFor(() -> checkout.getSupportFragmentManager().findFragmentByTag("s") != null);
        View dialog = ((DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("s")).getView();
        RecyclerView usable = ((ViewPager) dialog.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.recyclerView);
        Host.waitFor(() -> usable.getChildCount() > 0);
        View row = null;
        for (int i = 0; i < usable.getChildCount(); i++) {
            View v = usable.getChildAt(i);
            if ("课程满减券".equals(((TextView) v.findViewById(R.id.coupon_name_txt)).getText().toString())) row = v;
        }
        assertNotNull(row);
        assertEquals(LocalDate.now() + "至" + LocalDate.now().plusDays(7), ((TextView) row.findViewById(R.id.coupon_period_txt)).getText().toString());
        assertEquals("适用分类：管理者进阶", ((TextView) row.findViewById(R.id.coupon_type_desc_txt)).getText().toString());
    }
}

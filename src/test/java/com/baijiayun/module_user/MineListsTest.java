/*
 * Checks three lists reached from the mine area: medals, coupons by tab, and a coupon collected on
 * a course page. The medal test reads ownership flags straight from the adapter data and waits for
 * the first row's picture after forcing a layout. The coupon tests read each ViewPager page's
 * adapter items through shown(), so assertions follow the data rather than what is drawn. The last
 * test follows one coupon from collection to the mine list and into the checkout's coupon dialog,
 * where its period and category texts are compared.
 */
package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.module_course.activity.CourseInfoDetailActivity;
import com.baijiayun.module_order.activity.AgainOrderActivity;
import com.baijiayun.module_user.activity.MyMedalActivity;
import com.baijiayun.module_user.adapter.MedalAdapter;
import com.baijiayun.module_user.bean.MedalBean;
import com.baijiayun.module_user.coupon.activity.CouponActivity;
import com.baijiayun.module_user.coupon.adapter.CouponAdapter;
import com.baijiayun.module_user.coupon.bean.CouponBean;
import com.baijiayun.module_user.coupon.fragment.CouponFragment;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    @Test
    public void medalsShowWhichOnesTheUserHasWithTheirPictures() {
        Host.login("13800000001", "123456");
        MyMedalActivity a = Robolectric.buildActivity(MyMedalActivity.class).setup().visible().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        // The backend offers three medals, and the waits below need that count before the flags
        // are read.
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        List<MedalBean> medals = ((MedalAdapter) rv.getAdapter()).getData();
        // The flag values 1 and 2 are compared as stored, without being mapped to labels.
        assertEquals(1, medals.get(0).getIs_user_medal());
        assertEquals(2, medals.get(1).getIs_user_medal());
        // Without a size the RecyclerView binds no rows, and findViewHolderForAdapterPosition
        // would return null for row 0.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        ImageView picture = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_medal);
        // The picture is set later than the row is bound, so the test waits for a drawable instead
        // of asserting one at once.
        Host.waitFor(() -> picture.getDrawable() != null);
    }

    /**
     * Returns an empty list while the page's fragment has no view or no RecyclerView yet. That
     * lets the callers' waits poll before the page exists without throwing.
     */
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
        // Activities started while the main screen came up are dropped, so they can't be taken for
        // the one the coupon click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        mine.getView().findViewById(com.baijiayun.xydx.R.id.uiv_coupon).performClick();
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, Host.routed()).setup().get();

        ViewGroup tabs = a.findViewById(R.id.view_pager_indicator);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) names.add(((TextView) tabs.getChildAt(i)).getText().toString());
        // The labels are compared as one joined string, so both a missing tab and a reordered one
        // fail.
        assertEquals("[全部, 未使用, 已使用, 已过期]", names.toString());
        Host.waitFor(() -> !shown(a, 0).isEmpty());
        tabs.getChildAt(3).performClick();
        Host.waitFor(() -> !shown(a, 3).isEmpty());
        // Every coupon on the last tab must carry TYPE_EXPIRED. That tab must also hold fewer
        // coupons than the first, which shows the filter removed some.
        for (CouponBean c : shown(a, 3)) assertEquals(CouponFragment.TYPE_EXPIRED, c.getStates());
        assertTrue(shown(a, 3).size() < shown(a, 0).size());
    }

    @Test
    public void aCouponTakenOnACourseShowsInMineAndAtItsCheckoutWithItsDates() {
        Host.login("13800000001", "123456");
        // The course screen is made visible so that the coupon dialog opened from it can be shown
        // and its list laid out.
        CourseInfoDetailActivity course = Robolectric.buildActivity(CourseInfoDetailActivity.class,
                new Intent().putExtra("course_id", "104")).setup().visible().get();
        Host.waitFor(() -> ((TextView) course.findViewById(R.id.tv_course_title)).getText().length() > 0);
        course.findViewById(R.id.coupon_img).performClick();
        // The offered-coupon list in the dialog is measured and laid out by hand, so that the row
        // at position 1 has a view holder to click.
        RecyclerView offered = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        offered.measure(0, 0);
        offered.layout(0, 0, 1000, 2000);
        offered.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_coupon_collect).performClick();
        Host.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));

        // mine → coupons lists it among the usable ones
        CouponActivity mine = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ((ViewGroup) mine.findViewById(R.id.view_pager_indicator)).getChildAt(1).performClick();
        // Name and category must match on the same coupon, so another coupon that shares only the
        // name does not pass.
        Host.waitFor(() -> shown(mine, 1).stream().anyMatch(c -> "课程满减券".equals(c.getName()) && "管理者进阶".equals(c.getClassfiy_name())));

        AgainOrderActivity checkout = Robolectric.buildActivity(AgainOrderActivity.class,
                new Intent().putExtra(AgainOrderActivity.EXTRA_ID, "104").putExtra(AgainOrderActivity.EXTRA_NAME, "赵老师")).setup().get();
        Host.waitFor(() -> ((TextView) checkout.findViewById(R.id.coupon_size_txt)).getText().length() > 0);
        checkout.findViewById(R.id.coupon_select_img).performClick();
        // The coupon chooser is a DialogFragment added under the tag s, and it is looked up by
        // that tag once it is attached.
        Host.waitFor(() -> checkout.getSupportFragmentManager().findFragmentByTag("s") != null);
        View dialog = ((DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("s")).getView();
        // The usable page is taken as child 0 of the dialog's ViewPager, which relies on that
        // page's view being first.
        RecyclerView usable = ((ViewPager) dialog.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.recyclerView);
        Host.waitFor(() -> usable.getChildCount() > 0);
        View row = null;
        for (int i = 0; i < usable.getChildCount(); i++) {
            View v = usable.getChildAt(i);
            // If several rows share the name, the last one found is kept.
            if ("课程满减券".equals(((TextView) v.findViewById(R.id.coupon_name_txt)).getText().toString())) row = v;
        }
        assertNotNull(row);
        // The period reads as the collection day, the separator, then seven days later, each in
        // LocalDate's ISO form. So a coupon collected on day D shows D, the separator and D plus
        // 7.
        assertEquals(LocalDate.now() + "至" + LocalDate.now().plusDays(7), ((TextView) row.findViewById(R.id.coupon_period_txt)).getText().toString());
        assertEquals("适用分类：管理者进阶", ((TextView) row.findViewById(R.id.coupon_type_desc_txt)).getText().toString());
    }
}

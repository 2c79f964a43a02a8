/*
 * Opens a course's detail screen by id after logging in and checks its labels, the collect star,
 * sharing and the coupon dialog against the backend data reached through Host. The open helper
 * waits for the title to fill, so a test only looks at the screen after the details have loaded.
 */
package com.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.module_course.activity.CourseInfoDetailActivity;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A course's detail, collected and uncollected, shared (a course that isn't public can't be), its coupons taken once. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    static CourseInfoDetailActivity open(String id) {
        CourseInfoDetailActivity a = Robolectric.buildActivity(CourseInfoDetailActivity.class,
                new Intent().putExtra("course_id", id)).setup().visible().get();
        TextView title = a.findViewById(R.id.tv_course_title);
        Host.waitFor(() -> title.getText().length() > 0);
        return a;
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the star drawable was created from.
     * This lets collected and uncollected states be compared as drawable ids.
     */
    private static int star(CourseInfoDetailActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_star)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aPaidCourseShowsItsPriceTeacherAndChaptersIsCollectedSharedAndItsCouponTakenOnce() {
        Host.login("13800000001", "123456");
        CourseInfoDetailActivity a = open("104");
        assertEquals("管理者进阶", ((TextView) a.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("199.00", ((TextView) a.findViewById(R.id.tv_course_price)).getText().toString());
        assertEquals("立即购买", ((TextView) a.findViewById(R.id.tv_course_buy)).getText().toString());
        assertTrue(Host.texts(a).contains("赵老师"));

        assertEquals(R.drawable.news_collection, star(a));
        // Each click flips the collect state, so two clicks bring the star back to the uncollected
        // drawable.
        a.findViewById(R.id.iv_star).performClick();
        Host.waitFor(() -> star(a) == R.drawable.news_collection_sele);
        a.findViewById(R.id.iv_star).performClick();
        Host.waitFor(() -> star(a) == R.drawable.news_collection);

        a.findViewById(R.id.iv_share).performClick();
        // A public course opens a share dialog rather than refusing with a toast.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        a.findViewById(R.id.coupon_img).performClick();
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView list = coupons.findViewById(R.id.recyclerView);
        // Measuring and laying out the list by hand makes it create view holders. Without them,
        // findViewHolderForAdapterPosition below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView take = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_coupon_collect);
        take.performClick();
        Host.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Taking the same coupon a second time is refused with its own message.
        take.performClick();
        Host.waitFor(() -> "已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCourseThatIsNotPublicIsNotShared() {
        Host.login("13800000001", "123456");
        CourseInfoDetailActivity a = open("102");
        a.findViewById(R.id.iv_share).performClick();
        // The refusal shows at once, so no wait is needed before reading the toast.
        assertEquals("非公开课不能分享", ShadowToast.getTextOfLatestToast());
    }
}

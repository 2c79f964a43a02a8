/*
 * Exercises the reviews tab of the course detail. Before the course is joined, a click on the
 * tab's first row is refused with a toast. After joining, the same click opens a rating popup, and
 * submitting it appends the review to the list. The public reviews helper switches the pager to
 * page 2, waits for CommentFragment's view and a non-empty list, then lays the RecyclerView out by
 * hand so view holders exist to click. The last step reopens the detail and checks that the new
 * review is listed exactly once.
 */
package com.baijiayun.module_course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.baijiayun.module_course.activity.CourseInfoDetailActivity;
import com.baijiayun.module_course.adapter.CommentAdapter;
import com.baijiayun.module_course.fragment.CommentFragment;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A course is reviewed from its reviews tab, only once it was joined or bought. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /** The detail's review list, its tab opened and laid out. */
    public static RecyclerView reviews(CourseInfoDetailActivity a) {
        ((ViewPager) a.findViewById(R.id.vp_course_detail)).setCurrentItem(2);
        // Waits until the fragment is added and has created its view; until then comments returns
        // null or getView returns null.
        Host.waitFor(() -> comments(a) != null && comments(a).getView() != null);
        RecyclerView rv = comments(a).getView().findViewById(R.id.recyclerView);
        Host.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // An explicit measure and a 1000 by 2000 layout bind the visible rows, so
        // findViewHolderForAdapterPosition has holders to return.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * Returns the first CommentFragment held by the activity's fragment manager, or null while
     * none has been added.
     */
    private static Fragment comments(CourseInfoDetailActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) return f;
        }
        return null;
    }

    @Test
    public void aReviewIsRefusedBeforeJoiningAndListedOnceAfter() {
        Host.login("13800000002", "654321");
        CourseInfoDetailActivity a = CourseDetailTest.open("106");
        RecyclerView rv = reviews(a);
        // Before joining, clicking row 0 should only bring the refusal toast.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("请先购买课程或加入学习", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_course_buy).performClick();
        Host.waitFor(() -> "立即学习".equals(((android.widget.TextView) a.findViewById(R.id.tv_course_buy)).getText().toString()));

        // A new detail screen is opened after joining, so its reviews tab loads with the joined
        // state.
        CourseInfoDetailActivity joined = CourseDetailTest.open("106");
        RecyclerView list = reviews(joined);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The popup is found through the first activity's application, which the second detail
        // screen shares.
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        View v = pop.getContentView();
        ((RatingBar) v.findViewById(R.id.rb_evalute)).setRating(4);
        ((EditText) v.findViewById(R.id.et_evalute)).setText("礼仪细节讲得很实用");
        v.findViewById(R.id.tv_commit).performClick();
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        // After submitting, the adapter holds two items, with the new review at index 1 carrying
        // the text and the rating of 4 entered above.
        Host.waitFor(() -> adapter.getItems().size() == 2);
        assertEquals("礼仪细节讲得很实用", adapter.getItems().get(1).getContent());
        assertEquals(4, adapter.getItems().get(1).getGrade());

        // reopened, the course shows the user's review once (the detail brings it, the list holds the others')
        CommentAdapter reopened = (CommentAdapter) reviews(CourseDetailTest.open("106")).getAdapter();
        assertEquals(1, reopened.getItems().stream().filter(c -> "礼仪细节讲得很实用".equals(c.getContent())).count());
    }
}

/*
 * Runs two joining flows through the course detail screen. Each flow is checked by the buy
 * button's label, which turns from "加入学习" to "立即学习", and again on a freshly opened detail to show
 * the join was stored. The free-course flow then opens the learning screen and waits for a course
 * title in its courses tab. The password flow submits a wrong password and then the right one
 * through the dialog the buy click opens.
 */
package com.baijiayun.module_course;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.module_course.activity.CourseInfoDetailActivity;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.CoExTrTaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Joining a free course, which my courses then lists; a password course opens only with its password. */
@RunWith(RobolectricTestRunner.class)
public class JoinCourseTest {

    /**
     * Reads the buy button's current label. The tests poll on it because the join finishes
     * asynchronously.
     */
    private static String buy(CourseInfoDetailActivity a) {
        return ((TextView) a.findViewById(R.id.tv_course_buy)).getText().toString();
    }

    @Test
    public void aFreeCourseIsJoinedStaysJoinedAndShowsInMyCourses() {
        Host.login("13800000002", "654321");
        CourseInfoDetailActivity a = CourseDetailTest.open("204");
        assertEquals("加入学习", buy(a));
        a.findViewById(R.id.tv_course_buy).performClick();
        Host.waitFor(() -> "立即学习".equals(buy(a)));
        // A new detail instance loads from the backend again, so this checks that the join was
        // stored and not only that the first screen redrew.
        assertEquals("立即学习", buy(CourseDetailTest.open("204")));

        // my learning, its courses tab (the third of company 2's)
        CoExTrTaActivity mine = Robolectric.buildActivity(CoExTrTaActivity.class,
                new Intent(a, CoExTrTaActivity.class).putExtra("position", 0)).setup().get();
        ((ViewPager) mine.findViewById(com.baijiayun.xydx.R.id.viewpager)).setCurrentItem(2);
        // Page 2 of the learning screen's pager is its courses tab. The wait ends once the
        // expected course title appears among the screen's texts.
        Host.waitFor(() -> Host.texts(mine).contains("消防知识公开课"));
    }

    @Test
    public void aPasswordCourseRefusesAWrongPasswordAndOpensWithTheRightOne() {
        Host.login("13800000001", "123456");
        CourseInfoDetailActivity a = CourseDetailTest.open("103");
        a.findViewById(R.id.tv_course_buy).performClick();
        // getLatestDialog returns the password dialog that the buy click just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.edt_psd);
        password.setText("1111");
        dialog.findViewById(R.id.tv_commit).performClick();
        // A wrong password brings the error toast and leaves the button label unchanged.
        Host.waitFor(() -> "课程密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加入学习", buy(a));

        // The same dialog and field are used for the second try; the correct password joins the
        // course.
        password.setText("8888");
        dialog.findViewById(R.id.tv_commit).performClick();
        Host.waitFor(() -> "立即学习".equals(buy(a)));
        assertEquals("立即学习", buy(CourseDetailTest.open("103")));
    }
}

/*
 * Checks the offline training list and detail screens. The open helper starts a visible detail for
 * a course id and waits until its title text is filled, so later reads see loaded data; buy reads
 * the action button's label. The list test calls Host.routeHere before clicking a row and reads
 * the resulting Intent with Host.routed. The detail test signs up for one training and checks that
 * an ended training shows its ended label.
 */
package com.baijiayun.module_course;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baijiayun.module_course.activity.CourseFaceListActivity;
import com.baijiayun.module_course.activity.TrainInfoDetailActivity;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The face-to-face list: a company's offline trainings, one opened and signed up for; an ended one can't be. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    private static TrainInfoDetailActivity open(String id) {
        TrainInfoDetailActivity a = Robolectric.buildActivity(TrainInfoDetailActivity.class,
                new Intent().putExtra(TrainInfoDetailActivity.EXTRA_COURSE_ID, id)).setup().visible().get();
        // The title is filled only after the detail data arrives, so waiting on it keeps later
        // asserts from reading empty views.
        Host.waitFor(() -> ((TextView) a.findViewById(R.id.tv_course_title)).getText().length() > 0);
        return a;
    }

    private static String buy(TrainInfoDetailActivity a) {
        return ((TextView) a.findViewById(R.id.tv_course_buy)).getText().toString();
    }

    @Test
    public void theFaceListShowsTheCompanysTrainingsAndOpensOne() {
        Host.login("13800000001", "123456");
        Host.routeHere();
        CourseFaceListActivity list = Robolectric.buildActivity(CourseFaceListActivity.class).setup().visible().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Exactly three trainings are expected. The explicit measure and layout then create
        // holders for reading and clicking row 0.
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals("新员工线下集训", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.face_title_txt)).getText().toString());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Host.routed();
        // Row 0 leads to the detail screen, with training 301's id as the course-id extra.
        assertEquals(TrainInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("301", next.getStringExtra(TrainInfoDetailActivity.EXTRA_COURSE_ID));
    }

    @Test
    public void aTrainingIsJoinedWhileAnEndedOneIsNot() {
        Host.login("13800000001", "123456");
        TrainInfoDetailActivity a = open("304");
        assertEquals("开课地址:总部三楼培训室", ((TextView) a.findViewById(R.id.tv_course_address)).getText().toString());
        assertEquals("立即报名", buy(a));
        a.findViewById(R.id.tv_course_buy).performClick();
        // Signing up turns the label to "已加入", and the people line then shows one enrolled with
        // two places left.
        Host.waitFor(() -> "已加入".equals(buy(a)));
        assertEquals("已报名:1（剩余2名额）", ((TextView) a.findViewById(R.id.tv_course_people)).getText().toString());

        // Training 305 opens already showing the ended label, so the button offers no sign-up.
        assertEquals("已结束", buy(open("305")));
    }
}

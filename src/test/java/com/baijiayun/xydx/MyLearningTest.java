/*
 * Robolectric tests of the learning pages, CoExTrTaActivity and TaskInfoActivity, for two users
 * logged in through Host. They check the texts that show up once each list has loaded. Each test
 * logs in first and then builds the page, so every request carries that user. The user decides the
 * page's shape: one pager page with the tab strip hidden for the first user, four pages for the
 * second. findRow turns a shown title into its list row so a click reaches the row's listener. The
 * last test checks DonutProgress's clamping on its own, with no activity.
 */
package com.baijiayun.xydx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.module_course.activity.TrainInfoDetailActivity;

import com.baijiayun.xydx.ui.activity.CoExTrTaActivity;
import com.baijiayun.xydx.ui.activity.TaskInfoActivity;
import com.baijiayun.xydx.view.DonutProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** My learning lists the user's courses, trainings and tasks, and opens a task's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyLearningTest {

    /**
     * Builds CoExTrTaActivity with the "position" extra, which is 0 in every call here. setup()
     * runs create, start and resume, so the views exist before anything looks them up.
     */
    private static CoExTrTaActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoExTrTaActivity.class).putExtra("position", position);
        return Robolectric.buildActivity(CoExTrTaActivity.class, intent).setup().get();
    }

    @Test
    public void companyOneSeesOnlyItsCoursesWithTheirProgress() {
        Host.login("13800000001", "123456");
        CoExTrTaActivity page = open(0);
        // The adapter count is the number of pages this user gets. With a single page, the tab
        // strip view tab1 is expected to be GONE.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.tab1).getVisibility());
        // The lists fill only after their requests answer, so the test waits for one title first.
        // containsAll then checks that the other texts are present, in any order.
        Host.waitFor(() -> Host.texts(page).contains("高效沟通技巧"));
        assertTrue(Host.texts(page).containsAll(Arrays.asList("新员工入职必修", "主讲：李老师", "自选课程", "岗位课程")));
    }

    @Test
    public void otherCompaniesSeeTasksExamsCoursesAndTrainingsAndATaskOpens() {
        Host.login("13800000002", "654321");
        CoExTrTaActivity page = open(0);
        ViewPager pager = page.findViewById(R.id.viewpager);
        // Four pages for this user. The exam texts checked with page 0 come from page 1, which
        // ViewPager's default offscreen limit of one keeps built beside the current page.
        assertEquals(4, pager.getAdapter().getCount());
        Host.waitFor(() -> Host.texts(page).contains("研发技能提升"));
        // tasks under way and over; the exam tab beside it has one not yet begun
        assertTrue(Host.texts(page).containsAll(Arrays.asList("新员工入职学习任务", "2024-03-01至2099-12-31", "进行中",
                "安全生产月学习", "已结束", "安全知识考试", "未开始")));

        // Page 3 is not next to page 0, so its list is only built after the switch. That is why
        // the wait is on one of its titles.
        pager.setCurrentItem(3);
        Host.waitFor(() -> Host.texts(page).contains("安全生产现场培训"));
        assertTrue(Host.texts(page).containsAll(Arrays.asList("研发管理工作坊", "未开始", "2024-01-10至2024-01-12")));

        // Back on page 0 the test waits again, because findRow needs the row to be in the view
        // tree when it searches.
        pager.setCurrentItem(0);
        Host.waitFor(() -> Host.texts(page).contains("研发技能提升"));
        View first = findRow(page, "新员工入职学习任务");
        first.performClick();
        // The click only records the intent; nothing is launched. The detail page is therefore
        // built by hand from that same intent below.
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(TaskInfoActivity.class.getName(), detail.getComponent().getClassName());

        TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class, detail).setup().get();
        Host.waitFor(() -> Host.texts(info).contains("新员工入职必修"));
        // Both parts of the task and its description must show. The course part reads as done, the
        // training part as not done.
        assertTrue(Host.texts(info).containsAll(Arrays.asList("已完成", "新员工线下集训", "未完成", "完成入职必修课程并参加线下集训。")));
        // the course of the task is done, its training not yet
        assertEquals(50, ((DonutProgress) info.findViewById(R.id.dp_task)).getProgress());
    }

    @Test
    public void anOpenTrainingOfTheCompanyIsListedAndSignedUpFor() {
        Host.login("13800000002", "654321");
        // Called before the click, because this click opens the training through Host's routing
        // rather than through the activity. Host.routed() then returns the intent it carried.
        Host.routeHere();
        CoExTrTaActivity page = open(0);
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(3);
        Host.waitFor(() -> Host.texts(page).contains("安全操作规程培训"));
        findRow(page, "安全操作规程培训").performClick();
        TrainInfoDetailActivity training = Robolectric.buildActivity(TrainInfoDetailActivity.class, Host.routed()).setup().visible().get();
        TextView signUp = training.findViewById(R.id.tv_course_buy);
        // The first wait confirms the not-yet-joined label before the click. The second wait shows
        // that the sign-up request came back and the label changed.
        Host.waitFor(() -> "立即报名".equals(signUp.getText().toString()));
        signUp.performClick();
        Host.waitFor(() -> "已加入".equals(signUp.getText().toString()));
    }

    @Test
    public void aTaskOfAnotherUserIsNotShown() {
        Host.login("13800000001", "123456");
        // Task "3" is opened directly while logged in as the first user. The test waits until the
        // page shows some text but hides the title, then requires the title to be empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class).putExtra("taskId", "3");
        TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().get();
        Host.waitFor(() -> !Host.texts(info).isEmpty() && !info.findViewById(R.id.tv_task_title).isShown());
        assertTrue(((android.widget.TextView) info.findViewById(R.id.tv_task_title)).getText().length() == 0);
    }

    @Test
    public void donutProgressHoldsItsPercentWithinZeroToHundred() {
        // A bare view made from the application context; it needs no layout. Traced: 45 stays 45,
        // 130 becomes 100, and -5 becomes 0.
        DonutProgress progress = new DonutProgress(RuntimeEnvironment.getApplication());
        progress.setProgress(45);
        assertEquals(45, progress.getProgress());
        progress.setProgress(130);
        assertEquals(100, progress.getProgress());
        progress.setProgress(-5);
        assertEquals(0, progress.getProgress());
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches views whose text contains the title, ignoring case, and only
     * the first match is used. From it the loop climbs parents until the parent is a RecyclerView,
     * giving the item view. With no match, get(0) throws. With no RecyclerView above the match,
     * the climb leaves the view tree and the cast fails.
     */
    private static View findRow(android.app.Activity page, String title) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}

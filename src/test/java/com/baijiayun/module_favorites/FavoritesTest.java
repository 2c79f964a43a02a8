/*
 * Tests the favorites screen against backend data that each test edits in place before building
 * the screen. The tests add collection marks or posts to the backend arrays, or alter a seeded
 * course, then build FavoritesActivity and wait with Host.texts for the expected titles. They
 * switch pager pages for the circle posts (page 2) and the talks (page 3). Tests that change
 * seeded data keep a copy and put it back in finally, because the same arrays serve later tests.
 */
package com.baijiayun.module_favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.module_course.activity.CourseInfoDetailActivity;
import com.baijiayun.module_favorites.activity.FavoritesActivity;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.api.BigShotService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void tabsListWhatTheUserCollected() {
        Host.login("13800000001", "123456");
        // The mark links user 1 to post id 2, so the circle page should show that post and not the
        // user's own uncollected one.
        JsonObject mark = new JsonObject();
        mark.addProperty("user_id", 1);
        mark.addProperty("life_id", 2);
        Host.backend().array("forum", "collections").add(mark);

        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        Host.waitFor(() -> Host.texts(favorites).contains("高效沟通技巧"));
        // Only collected courses are listed, so a course the user did not collect stays absent.
        assertFalse(Host.texts(favorites).contains("时间管理"));

        ((ViewPager) favorites.findViewById(R.id.viewpager)).setCurrentItem(2);
        Host.waitFor(() -> Host.texts(favorites).contains("高效沟通的三个习惯"));
        assertFalse(Host.texts(favorites).contains("今天完成了入职培训，收获满满！"));
    }

    @Test
    public void aCourseAndATalkCollectedOnTheirPagesShowInFavorites() {
        Host.login("13800000002", "654321");
        CourseInfoDetailActivity course = Robolectric.buildActivity(CourseInfoDetailActivity.class,
                new Intent().putExtra("course_id", "201")).setup().visible().get();
        Host.waitFor(() -> ((TextView) course.findViewById(R.id.tv_course_title)).getText().length() > 0);
        ImageView star = course.findViewById(R.id.iv_star);
        star.performClick();
        // The star's drawable switches to the selected resource only once the collect request
        // succeeds, so the wait also covers the backend write.
        Host.waitFor(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.news_collection_sele);

        // the talk page's collect (its page needs the audio service: its call alone)
        assertEquals("收藏成功", HttpManager.newInstance().getService(BigShotService.class).collect("3").blockingFirst().getMsg());

        // The first page lists the course collected on its detail page, and page 3 lists the talk
        // collected through the service call.
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        Host.waitFor(() -> Host.texts(favorites).contains("安全生产规范"));
        ((ViewPager) favorites.findViewById(R.id.viewpager)).setCurrentItem(3);
        Host.waitFor(() -> Host.texts(favorites).contains("大咖说：高效沟通"));
    }

    @Test
    public void aCollectedCourseWithoutTeachersIsListed() {
        Host.login("13800000001", "123456");
        // Finds course 102 in the backend's course array. If it is missing, course stays null and
        // the next line throws.
        JsonObject course = null;
        for (com.google.gson.JsonElement e : Host.backend().array("course", "courses")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 102) course = e.getAsJsonObject();
        }
        com.google.gson.JsonElement teachers = course.get("teacher_ids");
        // An empty array replaces the course's teacher ids; the original element is saved and put
        // back in finally.
        course.add("teacher_ids", new com.google.gson.JsonArray());
        try {
            FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
            Host.waitFor(() -> Host.texts(favorites).contains("高效沟通技巧"));
            // The row still renders, showing the teacher label with no names after it, instead of
            // the course being dropped from the list.
            assertTrue(Host.texts(favorites).contains("讲师："));
        } finally {
            course.add("teacher_ids", teachers);
        }
    }

    @Test
    public void loadingMoreCircleFavoritesBringsTheNextPage() {
        Host.login("13800000001", "123456");
        // eleven posts, each collected once by user 1; posts and collects are put back after
        JsonArray posts = Host.backend().array("forum", "posts"), marks = Host.backend().array("forum", "collections");
        // deepCopy snapshots both arrays before any change, so finally can rebuild them exactly.
        JsonArray keptPosts = posts.deepCopy(), keptMarks = marks.deepCopy();
        while (marks.size() > 0) marks.remove(0);
        // Each copy of the first seeded post gets an id from 100 to 110, and a mark for user 1
        // points at it. With the old marks cleared, that gives exactly 11 collected posts.
        for (int i = 0; i < 11; i++) {
            JsonObject post = keptPosts.get(0).getAsJsonObject().deepCopy(), mark = new JsonObject();
            post.addProperty("id", 100 + i);
            posts.add(post);
            mark.addProperty("user_id", 1);
            mark.addProperty("life_id", 100 + i);
            marks.add(mark);
        }
        try {
            FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
            ViewPager pager = favorites.findViewById(R.id.viewpager);
            pager.setCurrentItem(2);
            // The circle fragment's view holds both its list and its refresh layout.
            android.view.View circle = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
            RecyclerView list = circle.findViewById(R.id.recyclerView);
            // The first page shows 10 of the 11 posts.
            Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
            ((SmartRefreshLayout) circle.findViewById(R.id.refreshLayout)).autoLoadMore();
            // autoLoadMore requests the next page, and the single remaining post brings the count
            // to 11.
            Host.waitFor(() -> list.getAdapter().getItemCount() > 10);
            assertEquals(11, list.getAdapter().getItemCount());
        } finally {
            while (posts.size() > 0) posts.remove(0);
            // Both arrays are cleared and refilled in place from the snapshots, so the backend
            // keeps the same array objects.
            posts.addAll(keptPosts);
            while (marks.size() > 0) marks.remove(0);
            marks.addAll(keptMarks);
        }
    }
}

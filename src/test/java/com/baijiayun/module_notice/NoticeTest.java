/*
 * Opens the notice screen for user 1. It checks that the tabs list that user's messages, that
 * opening a message marks it read in the backend, and that the newest message, a task, routes to
 * TaskInfoActivity. The read state is checked on the stored data through unread, not on the
 * screen.
 */
package com.baijiayun.module_notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.baijiayun.module_notice.activity.NoticeActivity;
import com.baijiayun.module_notice.activity.NoticeDetailActivity;
import com.baijiayun.module_notice.bean.NoticeBean;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.TaskInfoActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * Counts user userId's messages whose is_read equals NoticeBean.UNREAD in the backend's
     * messages array; an empty array gives 0.
     */
    private static int unread(int userId) {
        int n = 0;
        for (JsonElement m : Host.backend().array("notice", "messages")) {
            if (m.getAsJsonObject().get("user_id").getAsInt() == userId
                    && m.getAsJsonObject().get("is_read").getAsInt() == NoticeBean.UNREAD) n++;
        }
        return n;
    }

    @Test
    public void tabsListTheUsersMessagesAndOpeningOneMarksItRead() {
        Host.login("13800000001", "123456");
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        Host.waitFor(() -> Host.texts(notice).contains("欢迎加入"));
        assertTrue(Host.texts(notice).contains("新的评论"));
        // A message title that must not be listed here is checked to be absent.
        assertFalse(Host.texts(notice).contains("课程更新"));

        // Counting before the click makes the check relative: opening one unread message must
        // lower the count by exactly one.
        int before = unread(1);
        RecyclerView list = notice.findViewById(R.id.recyclerView);
        // newest first: the welcome message is the last of the system tab
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        // The click starts NoticeDetailActivity, and that intent is used below to build the detail
        // screen.
        Intent detail = shadowOf(notice).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Waits, because the read mark reaches the backend after the click returns.
        Host.waitFor(() -> unread(1) == before - 1);
        NoticeDetailActivity shown = Robolectric.buildActivity(NoticeDetailActivity.class, detail).setup().get();
        assertTrue(Host.texts(shown).contains("欢迎使用学习平台"));

        // the newest, a new task, opens the user's task
        Host.routeHere();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The task's intent comes from Host.routed, not from the notice screen's started
        // activities.
        TaskInfoActivity task = Robolectric.buildActivity(TaskInfoActivity.class, Host.routed()).setup().get();
        Host.waitFor(() -> Host.texts(task).contains("新员工入职学习任务"));
    }
}

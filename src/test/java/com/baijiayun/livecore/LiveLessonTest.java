/*
 * Plays live chapters end to end through VideoProxyActivity under Robolectric, with rooms, the
 * signal server and routes provided by the backend behind Host and LiveApi. Each test starts the
 * screen with an intent carrying type "live", a room code and a name. It waits for the first
 * Button, the send button, to be enabled, then checks room state through getLiveRoom and destroys
 * the screen. Tests that log in and play a chapter cut the backend's joined-course list back to
 * its earlier size in finally, so later tests find it unchanged.
 */
package com.baijiayun.livecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.xydx.Host;
import com.baijiayun.zywx.sdk_bjy.activity.VideoProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.LiveApi;
import backend.SignalServer;

import com.google.gson.JsonArray;

/**
 * A live chapter's play button enters its room through the live core: documents, a page change, chat; a
 * WebRTC room's chapter joins the SFU through the RTC engine and subscribes the teacher's stream, also when
 * entering after the teacher opened it; a teacher's code enters as the teacher; a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveLessonTest {
    /**
     * Searches depth first, checking each view before its children, and returns the first view of
     * the given type or null. The tests take the first Button found as the send button.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** User 1 plays a live chapter of course 101 (one of its courses): the screen that its play button opens. */
    private static Intent playLiveChapter(int child) {
        // Logs in and asks Host for the intent that the given chapter's play button of course 101
        // would start. Only a live chapter is accepted.
        Host.login("13800000001", "123456");
        Intent proxy = Host.playChapter("101", 1, child);
        assertEquals("live", proxy.getStringExtra("type"));
        return proxy;
    }

    @Test
    public void aLiveChapterEntersItsRoomShowsItsDocumentAndChats() throws Exception {
        // the course joined here is left as it was for the tests that follow (the stand-in lives as long as the run)
        JsonArray joined = Host.backend().array("course", "joined");
        // The size is recorded first so that finally removes only the courses appended during this
        // test.
        int before = joined.size();
        try {
            Intent proxy = playLiveChapter(0);
            assertEquals("stu-1-3001", proxy.getStringExtra("code"));

            ActivityController<VideoProxyActivity> screen = Robolectric.buildActivity(VideoProxyActivity.class, proxy).setup().visible();
            VideoProxyActivity room = screen.get();
            Button send = find(room.getWindow().getDecorView(), Button.class);
            Host.waitFor(send::isEnabled);
            // The documents arrive after entry, so the test waits for two of them before checking
            // the second one's name and the four entries of the page list.
            Host.waitFor(() -> room.getLiveRoom().getDocListVM().getDocumentList().size() == 2);
            assertEquals("直播答疑讲义.pdf", room.getLiveRoom().getDocListVM().getDocumentList().get(1).name);
            assertEquals(4, room.getLiveRoom().getDocListVM().getDocList().size());

            LiveApi.live().changePage(3001, "31", 2);
            // A page change pushed from the backend must reach the room's document view model.
            Host.waitFor(() -> room.getLiveRoom().getDocListVM().getDocPageIndex() == 3);

            find(room.getWindow().getDecorView(), EditText.class).setText("请问第三页怎么做");
            // Sending puts the message through the chat, and the wait compares the list's last
            // item as "name：text".
            send.performClick();
            ListView chat = find(room.getWindow().getDecorView(), ListView.class);
            Host.waitFor(() -> chat.getAdapter().getCount() > 0
                    && chat.getAdapter().getItem(chat.getAdapter().getCount() - 1).equals("张三：请问第三页怎么做"));
            screen.destroy();
        } finally {
            while (joined.size() > before) joined.remove(joined.size() - 1);
        }
    }

    @Test
    public void aWebRtcChapterJoinsTheSfuAndSubscribesTheTeachersStream() throws Exception {
        JsonArray joined = Host.backend().array("course", "joined");
        int before = joined.size();
        SignalServer sfu = LiveApi.live().sfu();
        // Clearing the SFU's log makes sure only this test's join and subscribe messages count.
        sfu.seen.clear();
        try {
            Intent proxy = playLiveChapter(2);
            assertEquals("stu-1-3002", proxy.getStringExtra("code"));
            ActivityController<VideoProxyActivity> screen = Robolectric.buildActivity(VideoProxyActivity.class, proxy).setup().visible();
            VideoProxyActivity room = screen.get();
            Host.waitFor(find(room.getWindow().getDecorView(), Button.class)::isEnabled);
            assertTrue(room.getLiveRoom().isUseWebRTC());
            // The room is entered through WebRTC, so the test waits for the SFU to log the join.
            Host.waitFor(() -> sfu.seen.contains("join 10"));
            Host.waitFor(() -> room.getLiveRoom().getDocListVM().getDocumentList().size() == 2);
            // the teacher opens the camera: the room announces it, and the screen plays it in its video view
            LiveApi.live().openTeacherMedia(3002);
            Host.waitFor(() -> !room.getLiveRoom().getSpeakQueueVM().getSpeakQueueList().isEmpty());
            IMediaModel teacher = room.getLiveRoom().getSpeakQueueVM().getSpeakQueueList().get(0);
            assertEquals(LPConstants.LPUserType.Teacher, teacher.getUser().getType());
            // The teacher's stream must be subscribed at the SFU, not merely listed in the speak
            // queue.
            Host.waitFor(() -> sfu.seen.contains("subscribe 10 90010"));
            screen.destroy();
            // entering after the teacher opened the camera, the student hears of it from the room's active users
            sfu.seen.clear();
            ActivityController<VideoProxyActivity> late = Robolectric.buildActivity(VideoProxyActivity.class, proxy).setup().visible();
            Host.waitFor(() -> sfu.seen.contains("subscribe 10 90010"));
            late.destroy();
        } finally {
            while (joined.size() > before) joined.remove(joined.size() - 1);
        }
    }

    @Test
    public void aTeachersCodeEntersItsRoomAsTheTeacher() {
        // Touches the backend first, since this test opens the screen directly without logging in.
        Host.backend();
        // as the teacher's own live course opens it (module_liveroom's course page)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoProxyActivity.class)
                .putExtra("type", "live").putExtra("code", "tch-301-8a1f").putExtra("name", "李四").putExtra("avatar", "");
        ActivityController<VideoProxyActivity> screen = Robolectric.buildActivity(VideoProxyActivity.class, intent).setup().visible();
        VideoProxyActivity room = screen.get();
        Host.waitFor(find(room.getWindow().getDecorView(), Button.class)::isEnabled);
        assertEquals(2001, room.getLiveRoom().getRoomId());
        assertEquals(LPConstants.LPUserType.Teacher, room.getLiveRoom().getCurrentUser().getType());
        screen.destroy();
    }

    @Test
    public void aSlideImageThatCannotLoadIsNotLoadedAgainWithoutEnd() {
        AtomicInteger tries = new AtomicInteger();
        // Answers each request under live/gone with null and counts it, so every page picture
        // fails to load.
        Host.backend().route("GET", "live/gone/{file}", r -> {
            tries.incrementAndGet();
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoProxyActivity.class)
                .putExtra("type", "live").putExtra("code", "stu-1-3001").putExtra("name", "张三");
        ActivityController<VideoProxyActivity> screen = Robolectric.buildActivity(VideoProxyActivity.class, intent).setup().visible();
        VideoProxyActivity room = screen.get();
        Host.waitFor(find(room.getWindow().getDecorView(), Button.class)::isEnabled);
        Host.waitFor(() -> room.getLiveRoom().getDocListVM().getDocList().size() == 4);
        // the room has no backup picture hosts: the pages' pictures, gone from the server, are asked for and then left
        List<LPDocListViewModel.DocModel> pages = room.getLiveRoom().getDocListVM().getDocList();
        // Page urls are rewritten to the failing route, and the PPT view is given the pages again
        // so it reloads them.
        for (LPDocListViewModel.DocModel page : pages) page.url = page.url.replace("/live/page/", "/live/gone/");
        find(room.getWindow().getDecorView(), PPTView.class).initDocList(pages);
        Host.waitFor(() -> tries.get() > 0);
        // After the first try, loading gets two seconds to settle. A further two seconds must then
        // add no tries, which shows loading stopped instead of repeating forever.
        long settle = System.currentTimeMillis() + 2000;
        Host.waitFor(() -> System.currentTimeMillis() > settle);
        int settled = tries.get();
        long later = System.currentTimeMillis() + 2000;
        Host.waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(settled, tries.get());
        screen.destroy();
    }

    @Test
    public void aWrongRoomCodeIsRefused() {
        Host.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoProxyActivity.class)
                .putExtra("type", "live").putExtra("code", "stu-1-9999").putExtra("name", "张三");
        // The screen is not made visible because it is expected to finish on its own. The refusal
        // is checked through the latest toast.
        VideoProxyActivity room = Robolectric.buildActivity(VideoProxyActivity.class, intent).setup().get();
        Host.waitFor(room::isFinishing);
        assertEquals("参加码无效", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Three static helpers, also used by BridgeRulesTest, open the own room, open whichever screen was
 * routed last, and pick a top-bar popup item. The first test walks one course detail page as the
 * teacher who owns course 302 (playing, adding a chapter, pushing), then tries deleting course 304
 * under two logins. The second test goes through the add-course screens, from picking a type to
 * step two's upload, and back to the room. Backend arrays changed along the way are restored at
 * the end, so later tests see the counts they started with.
 */
package com.baijiayun.module_liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_liveroom.activity.AddChapterActivity;
import com.baijiayun.module_liveroom.activity.AddCourseActivity;
import com.baijiayun.module_liveroom.activity.AddCourseStep1Activity;
import com.baijiayun.module_liveroom.activity.AddCourseStep2Activity;
import com.baijiayun.module_liveroom.activity.CourseDetailsActivity;
import com.baijiayun.module_liveroom.activity.LiveRoomActivity;
import com.baijiayun.module_liveroom.activity.PushCourseActivity;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.CourseAudioActivity;
import com.baijiayun.zywx.sdk_bjy.activity.VideoProxyActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/** A teacher's own course from the live room page: play tokens, a chapter, push, delete (refused for another's); a new course with its cover. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * No login or routing happens here, so callers log in first; isSelf "1" marks the room as the
     * viewer's own.
     */
    static LiveRoomActivity myRoom() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveRoomActivity.class).putExtra("isSelf", "1");
        return Robolectric.buildActivity(LiveRoomActivity.class, open).setup().get();
    }

    /**
     * Uses the last routed intent, so a caller must have triggered a route after Host.routeHere.
     * The assertion catches a route to a different screen.
     */
    static <T extends Activity> T open(Class<T> screen) {
        Intent next = Host.routed();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Opens the top bar's popup and invokes its listener directly with the item found by id,
     * instead of tapping the item.
     */
    static void menu(CourseDetailsActivity details, int item) {
        ((TopBarView) details.findViewById(R.id.topBarView)).getRightTextView().performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void ownCourseDetailPlaysAddsAChapterPushesAndDeletes() {
        Backend backend = Host.backend();
        Host.login("13800000002", "654321");
        Host.routeHere();
        LiveRoomActivity room = myRoom();
        Page.call(room, "iOSClickCourseItem", "302");
        // GetEditPermissions is called between the course click and open, and open builds
        // whichever intent was routed last.
        Page.call(room, "GetEditPermissions", "2");
        CourseDetailsActivity details = open(CourseDetailsActivity.class);
        assertTrue(Page.last(details).contains("#/live-details/302/"));

        // video and audio lessons play with the teacher's tokens; the live lesson opens with the teacher's code
        Page.call(details, "playVideoAction", "{\"video_id\":\"1001\",\"course_type\":\"2\",\"cover\":\"\",\"is_collect\":\"0\"}");
        Intent play = Host.routed();
        assertEquals(VideoProxyActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vt-1001-a7c3", play.getStringExtra("token"));
        assertEquals(1001L, play.getLongExtra("videoId", 0));
        // course_type "3" routes to the audio screen, whereas "2" above went to the video screen.
        Page.call(details, "playVideoAction", "{\"video_id\":\"1003\",\"course_type\":\"3\",\"cover\":\"\",\"is_collect\":\"0\"}");
        Intent listen = Host.routed();
        assertEquals(CourseAudioActivity.class.getName(), listen.getComponent().getClassName());
        assertEquals("vt-1003-d410", listen.getStringExtra("token"));
        // The arguments "1" and "301" give a live-type intent carrying a code from the backend.
        Page.call(details, "liveAction", "1", "301");
        Intent live = Host.routed();
        assertEquals("live", live.getStringExtra("type"));
        assertEquals("tch-301-8a1f", live.getStringExtra("code"));

        // a new chapter
        Page.call(details, "addOrEditCourseAction", "302", "第一章", "2", "1");
        AddChapterActivity chapter = open(AddChapterActivity.class);
        assertTrue(Page.last(chapter).contains("courseId=302&courseType=2&setType=1"));
        ((TopBarView) chapter.findViewById(R.id.topBarView)).getRightTextView().performClick();
        assertEquals("javascript:v_new_chapter()", Page.last(chapter));
        // Code "200" finishes the chapter screen.
        Page.call(chapter, "addOrEditCourseFinish", "200", "");
        assertTrue(chapter.isFinishing());

        // push to 学习大学 (示例企业 has it already)
        menu(details, R.id.push);
        PushCourseActivity push = open(PushCourseActivity.class);
        Host.waitFor(() -> Host.texts(push).contains("学习大学"));
        RecyclerView list = push.findViewById(R.id.rv_push);
        // Measuring and laying out the list gives it view holders, so position 0 can be fetched
        // and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_push_name).performClick();
        ((TopBarView) push.findViewById(R.id.topBarView)).getRightTextView().performClick();
        Host.waitFor(push::isFinishing);
        // One push already exists, so the new one sits at index 1; it is removed afterwards so the
        // array is back to its single entry.
        JsonElement pushed = backend.array("liveroom", "pushes").get(1);
        assertEquals(302, pushed.getAsJsonObject().get("course_id").getAsInt());
        assertEquals(1, pushed.getAsJsonObject().get("company_id").getAsInt());
        backend.array("liveroom", "pushes").remove(pushed);

        // deleting another teacher's course is refused; one's own goes
        Host.login("13800000001", "123456");
        CourseDetailsActivity others = Robolectric.buildActivity(CourseDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("courseId", "304").putExtra("teacherId", "2").putExtra("isSelf", "1")).setup().get();
        menu(others, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A refusal leaves no change to wait for, so the test waits a fixed 1.5 seconds before
        // checking that the screen is still open and all four courses remain.
        long until = System.currentTimeMillis() + 1500;
        Host.waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(others.isFinishing());
        assertEquals(4, backend.array("liveroom", "courses").size());

        Host.login("13800000002", "654321");
        CourseDetailsActivity mine = Robolectric.buildActivity(CourseDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("courseId", "304").putExtra("teacherId", "2").putExtra("isSelf", "1")).setup().get();
        // The entry at index 3 is kept before the delete and appended again afterwards, so the
        // array is back to four entries.
        JsonObject course = backend.array("liveroom", "courses").get(3).getAsJsonObject();
        menu(mine, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(mine::isFinishing);
        assertEquals(3, backend.array("liveroom", "courses").size());
        backend.array("liveroom", "courses").add(course);
    }

    @Test
    public void newCourseGoesThroughBothStepsWithItsCoverUploaded() throws Exception {
        Host.login("13800000002", "654321");
        Host.routeHere();
        LiveRoomActivity room = myRoom();
        Page.call(room, "iOSAddCourse", "");
        AddCourseActivity add = open(AddCourseActivity.class);
        // iOSAddCourse opens the type picker page; iOSCourseType "2" then routes to step one.
        assertTrue(Page.last(add).contains("/#/live/"));
        Page.call(add, "iOSCourseType", "2");
        AddCourseStep1Activity step1 = open(AddCourseStep1Activity.class);

        // the cover from the album is shown on the page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Page.call(step1, "iOSOpenAlbum", "");
        File photo = File.createTempFile("cover", ".png");
        // Copies a PNG into a temporary file so the album result points at a real image.
        Files.copy(Paths.get("stubs/server/data/files/loading.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(step1).receiveResult(shadowOf(step1).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked image reaches the page as a base64 string passed through v_passBase64String.
        Host.waitFor(() -> Page.last(step1).startsWith("javascript:v_passBase64String('"));

        // The reply carries no courseType, yet step two's form below has courseType "2", taken
        // from the earlier iOSCourseType "2".
        Page.call(step1, "iOSTipMessage", "{\"step\":true,\"title\":\"团队协作\"}");
        AddCourseStep2Activity step2 = open(AddCourseStep2Activity.class);
        ((TopBarView) step2.findViewById(R.id.topBarView)).getRightTextView().performClick();
        Host.waitFor(() -> Page.last(step2).startsWith("javascript:v_setValue("));
        String form = Page.last(step2);
        assertTrue(form, form.contains("\"title\":\"团队协作\"") && form.contains("\"courseType\":\"2\""));
        // The cover in the form is an upload URL on the local backend's port, which shows the
        // picked image was uploaded before v_setValue ran.
        assertTrue(form, form.contains("\"cover\":\"http://127.0.0.1:" + Backend.PORT + "/files/uploads/"));

        // A "200" finish routes back to the teacher's own room with isSelf "1".
        Page.call(step2, "iOSFinish", "200", "");
        Intent back = Host.routed();
        assertEquals(LiveRoomActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("isSelf"));
    }
}

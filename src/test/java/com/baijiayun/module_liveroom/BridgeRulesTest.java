/*
 * Each test builds a liveroom screen in Robolectric and invokes named bridge methods on it through
 * Page.call with string arguments. It then checks the result: the routed intent and its extras,
 * the latest toast, the last string Page.last records for the page, or whether the screen
 * finishes. Page.callFromBridgeThread covers calls that arrive off the main thread; the tests
 * expect no visible effect until ShadowLooper.idleMainLooper runs the main looper. Tests that read
 * routed intents call Host.routeHere after logging in. The first login's room reports teacher id
 * 1, and the second login edits course 302.
 */
package com.baijiayun.module_liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_liveroom.activity.AddChapterActivity;
import com.baijiayun.module_liveroom.activity.AddCourseStep1Activity;
import com.baijiayun.module_liveroom.activity.AddCourseStep2Activity;
import com.baijiayun.module_liveroom.activity.CourseDetailsActivity;
import com.baijiayun.module_liveroom.activity.LiveRoomActivity;
import com.baijiayun.module_liveroom.activity.MyFansListActivity;
import com.baijiayun.module_liveroom.activity.OthersLiveRoomActivity;
import com.baijiayun.module_liveroom.activity.TeacherApplyActivity;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** What the pages' script bridge hands the native screens, and the course form that step two hands back. */
@RunWith(RobolectricTestRunner.class)
public class BridgeRulesTest {

    @Test
    public void liveRoomPagesOpenFansCourseDetailAndTheApplication() {
        Host.login("13800000001", "123456");
        Host.routeHere();
        // Shared helper that opens the room with isSelf "1", so the following calls act on the
        // logged-in teacher's own room.
        LiveRoomActivity mine = CourseTest.myRoom();
        // iOSSendMessage shows its argument as a toast.
        Page.call(mine, "iOSSendMessage", "已复制链接");
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast());
        // The string "2" becomes the int extra type 2, and teacherid is the logged-in teacher's
        // own id, 1.
        Page.call(mine, "iOSAttentionOrFans", "2");
        Intent fans = Host.routed();
        assertEquals(MyFansListActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(1, fans.getIntExtra("teacherid", 0));
        assertEquals(2, fans.getIntExtra("type", 0));
        // Building the routed list shows that the extras are enough for it to render its heading.
        assertTrue(Host.texts(Robolectric.buildActivity(MyFansListActivity.class, fans).setup().get()).contains("我的粉丝"));
        Page.call(mine, "iOSTeacherApply");
        assertEquals(TeacherApplyActivity.class.getName(), Host.routed().getComponent().getClassName());

        // another teacher's room: the lists are theirs, a course opens at once, not as one's own
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OthersLiveRoomActivity.class)
                .putExtra("isSelf", "0").putExtra("id", "2").putExtra("title", "李四");
        // The room's id extra "2" is what later becomes teacherid 2, instead of the viewer's own
        // id.
        OthersLiveRoomActivity others = Robolectric.buildActivity(OthersLiveRoomActivity.class, open).setup().get();
        Page.call(others, "iOSAttentionOrFans", "0");
        assertEquals(2, Host.routed().getIntExtra("teacherid", 0));
        // The course id stays a string, and the room's isSelf "0" is carried into the detail
        // intent.
        Page.call(others, "iOSClickCourseItem", "302");
        Intent course = Host.routed();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("302", course.getStringExtra("courseId"));
        assertEquals("0", course.getStringExtra("isSelf"));
        // not one's own course: the top bar's right view opens no menu
        CourseDetailsActivity notMine = Robolectric.buildActivity(CourseDetailsActivity.class, course).setup().get();
        ((TopBarView) notMine.findViewById(R.id.topBarView)).getRightTextView().performClick();
        // The popup is null here because nothing in this test opened one and the click on a course
        // that is not one's own opens none.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void chapterEditGoesToItsParentAndAFailedSaveStays() {
        Host.login("13800000002", "654321");
        Host.routeHere();
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("courseId", "302").putExtra("teacherId", "2").putExtra("isSelf", "1")).setup().get();
        // Arguments map onto the URL query checked below: "302" to courseId, the name to nothing,
        // "2" to courseType, "2" to setType, "11" to setId and "10" to parentId.
        Page.call(details, "addOrEditCourseAction", "302", "第一节", "2", "2", "11", "10");
        Intent edit = Host.routed();
        assertEquals(AddChapterActivity.class.getName(), edit.getComponent().getClassName());
        AddChapterActivity chapter = Robolectric.buildActivity(AddChapterActivity.class, edit).setup().get();
        assertTrue(Page.last(chapter).endsWith("courseId=302&courseType=2&setType=2&setId=11&parentId=10"));
        ((TopBarView) chapter.findViewById(R.id.topBarView)).getRightTextView().performClick();
        // With a setId present the right view runs the edit script; CourseTest's four-argument
        // call, which has no setId, gets v_new_chapter instead.
        assertEquals("javascript:v_edit_chapter()", Page.last(chapter));
        // Code "500" shows the message and keeps the screen open, whereas "200" in CourseTest
        // finishes it.
        Page.call(chapter, "addOrEditCourseFinish", "500", "章节名称不能为空");
        assertEquals("章节名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(chapter.isFinishing());
    }

    @Test
    public void stepOnesPictureCallsFromTheBridgeThreadAskOnTheMainThread() {
        Host.login("13800000002", "654321");
        AddCourseStep1Activity step1 = Robolectric.buildActivity(AddCourseStep1Activity.class).setup().get();
        // Storage permissions are granted first so the album call is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Straight after the off-main call nothing has been started; only after idling the main
        // looper is a PICK intent started for result.
        Page.callFromBridgeThread(step1, "iOSOpenAlbum", "");
        assertNull(shadowOf(step1).peekNextStartedActivityForResult());
        ShadowLooper.idleMainLooper();
        assertEquals(Intent.ACTION_PICK, shadowOf(step1).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void stepTwosFormCallFromTheBridgeThreadReachesThePageOnTheMainThread() {
        Host.login("13800000002", "654321");
        Bundle form = new Bundle();
        form.putSerializable("info", new AddCourse());
        AddCourseStep2Activity step2 = Robolectric.buildActivity(AddCourseStep2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCourseStep2Activity.class).putExtras(form)).setup().get();
        // Before idling, the last recorded string is not a script; after idling, the script
        // carries the empty form, whose JSON is {"step":false}.
        Page.callFromBridgeThread(step2, "v_setValue");
        assertFalse(Page.last(step2).startsWith("javascript:"));
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:v_setValue('{\"step\":false}')", Page.last(step2));
    }

    @Test
    public void stepTwosNextCanBeTappedAgainWhenTheCoverFailsToUpload() {
        Host.login("13800000002", "654321");
        Bundle form = new Bundle();
        form.putSerializable("info", new AddCourse());
        // The bitmap path names a file that is never created, so the cover upload has nothing to
        // send.
        form.putString("bitmap", new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getAbsolutePath());
        AddCourseStep2Activity step2 = Robolectric.buildActivity(AddCourseStep2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCourseStep2Activity.class).putExtras(form)).setup().get();
        TopBarView bar = step2.findViewById(R.id.topBarView);
        bar.getRightTextView().performClick();
        // Any toast counts, because this test shows none before the upload result.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("上传失败"));
        // After the failure the right view is clickable again, so the user can retry.
        assertTrue(bar.getRightTextView().isClickable());
    }

    @Test
    public void stepTwoHandsTheFormBackWithTheCourseType() {
        Host.login("13800000002", "654321");
        Host.routeHere();
        Bundle editing = new Bundle();
        editing.putString("courseid", "302");
        AddCourseStep1Activity step1 = Robolectric.buildActivity(AddCourseStep1Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddCourseStep1Activity.class).putExtras(editing)).setup().get();
        // Editing: the courseid extra "302" ends up as id=302 after the user token in step one's
        // page URL.
        assertTrue(Page.last(step1).endsWith("#/live-step-one/" + com.baijiayun.basic.helper.AppUserInfoHelper.getInstance().getUserInfo().getUserToken() + "?android=true&id=302"));
        ((TopBarView) step1.findViewById(R.id.topBarView)).getRightTextView().performClick();
        // The right view asks the page to validate by running nextStep.
        assertEquals("javascript:nextStep()", Page.last(step1));

        // the page's check failed: no step two
        Page.call(step1, "iOSTipMessage", "{\"step\":false,\"title\":\"\"}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // A true step starts step two, carrying the page's courseType "3" and the courseid "302"
        // from the editing extras.
        Page.call(step1, "iOSTipMessage", "{\"step\":true,\"title\":\"课程导学\",\"courseType\":\"3\"}");
        Intent next = Host.routed();
        assertEquals(AddCourseStep2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("courseType"));
        assertEquals("302", next.getStringExtra("courseid"));

        // no new cover: the form goes back as it came, with its type
        AddCourseStep2Activity step2 = Robolectric.buildActivity(AddCourseStep2Activity.class, next).setup().get();
        TopBarView bar = step2.findViewById(R.id.topBarView);
        // With no bitmap extra there is no upload, so the JSON from step one is handed back
        // unchanged, including courseType "3".
        bar.getRightTextView().performClick();
        assertEquals("javascript:v_setValue('{\"step\":true,\"title\":\"课程导学\",\"courseType\":\"3\"}')", Page.last(step2));
        // Code "500" toasts the message, leaves the next button clickable and starts no screen.
        Page.call(step2, "iOSFinish", "500", "课程名称重复");
        assertEquals("课程名称重复", ShadowToast.getTextOfLatestToast());
        assertTrue(bar.getRightTextView().isClickable());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}

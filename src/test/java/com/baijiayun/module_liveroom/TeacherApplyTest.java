/*
 * Drives the live room's teacher application from start to finish. The room page's script calls
 * the bridge, which opens TeacherApplyActivity; a submit without a name is refused; an album photo
 * is picked and uploaded; and a second submit stores the application. The backend's liveroom
 * applications array is the shared state under test: it must still be empty after the upload and
 * must then hold the submitted record. Login and Host.routeHere come before the bridge call, as in
 * the other tests that then pick up the screen the app opened.
 */
package com.baijiayun.module_liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_liveroom.activity.TeacherApplyActivity;
import com.baijiayun.xydx.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import backend.Backend;

/** The live room page's "apply to teach": refused without a name, then stored with the uploaded photo's URL. */
@RunWith(RobolectricTestRunner.class)
public class TeacherApplyTest {

    @Test
    public void anEmptyNameIsRefusedThenTheApplicationIsStoredWithTheAvatar() throws Exception {
        Backend backend = Host.backend();
        Host.login("13800000001", "123456");
        Host.routeHere();
        // Page.call only reaches an @JavascriptInterface method of this name that takes no
        // arguments; if there is none, the test fails with an AssertionError.
        Page.call(CourseTest.myRoom(), "iOSTeacherApply");
        TeacherApplyActivity apply = CourseTest.open(TeacherApplyActivity.class);
        ((EditText) apply.findViewById(R.id.et_teacher_info)).setText("五年销售培训经验");
        ((TopBarView) apply.findViewById(R.id.topBarView)).getRightTextView().performClick();
        // Only the info field is filled, and the toast is read with no waitFor, so the refusal
        // happens on the click itself.
        assertEquals("请填写必填项", ShadowToast.getTextOfLatestToast());

        // a photo from the album
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        apply.findViewById(R.id.tv_add_avatar).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_items)).getChildAt(1).performClick();
        File photo = File.createTempFile("avatar", ".png");
        // REPLACE_EXISTING is needed because createTempFile has already created the empty target
        // file.
        Files.copy(Paths.get("stubs/server/data/files/loading.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Answers the exact intent the screen started for a result, with RESULT_OK and the photo's
        // file Uri, as an album app would.
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload finishes asynchronously, so the test waits for its success toast rather than
        // reading it at once.
        Host.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Uploading the photo alone must not store an application.
        assertEquals(0, backend.array("liveroom", "applications").size());

        ((EditText) apply.findViewById(R.id.et_teacher_name)).setText("张三");
        ((TopBarView) apply.findViewById(R.id.topBarView)).getRightTextView().performClick();
        Host.waitFor(apply::isFinishing);
        // remove(0) both reads the record and takes it out of the backend array.
        JsonObject stored = backend.array("liveroom", "applications").remove(0).getAsJsonObject();
        assertEquals(1, stored.get("user_id").getAsInt());
        assertEquals("张三", stored.get("name").getAsString());
        assertEquals("五年销售培训经验", stored.get("teacher_info").getAsString());
        // The stored avatar must be the URL the backend gave the upload under /files/uploads/ on
        // Backend.PORT, not the local file Uri.
        assertTrue(stored.get("avatar").getAsString().startsWith("http://127.0.0.1:" + Backend.PORT + "/files/uploads/"));
    }
}

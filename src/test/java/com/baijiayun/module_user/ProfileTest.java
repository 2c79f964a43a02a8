/*
 * Covers profile edits and avatar changes against the backend users array. submit() opens the
 * single edit screen for one field type, types a value and presses the top-bar action. The first
 * test runs it for an empty email, a malformed one, a valid email and a name, then checks the
 * backend record and the saved login info and rebuilds the profile. The avatar tests upload a file
 * through the presenter directly, or go through a registered camera activity with the screen
 * recreated before the result arrives. Each test resets the backend fields it changed.
 */
package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_user.mvp.presenter.UserInfoPresent;
import com.baijiayun.module_user.user.activity.ChangeEmailActivity;
import com.baijiayun.module_user.user.activity.UserInfoActivity;
import com.baijiayun.xydx.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The type extra chooses which field the one edit screen changes. Toasts are cleared before
     * the click so the caller sees only this submit's toast.
     */
    private static ChangeEmailActivity submit(String type, String value) {
        ChangeEmailActivity a = Robolectric.buildActivity(ChangeEmailActivity.class, new Intent().putExtra("type", type)).setup().get();
        ((EditText) a.findViewById(R.id.et_email)).setText(value);
        ShadowToast.reset();
        ((TopBarView) a.findViewById(R.id.topBarView)).getRightTextView().performClick();
        return a;
    }

    @Test
    public void emailAndNameEditsAreCheckedSavedAndKeptForTheNextLogin() {
        Host.login("13800000001", "123456");
        submit("email", "");
        // Unlike the format check below, the empty-input toast is asserted without a wait, so it
        // must appear during the click.
        assertEquals("请填写邮箱", ShadowToast.getTextOfLatestToast());
        submit("email", "not-an-email");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

        ChangeEmailActivity ok = submit("email", "zs@corp.example");
        Host.waitFor(ok::isFinishing);
        // After the screen finishes, the locally saved user must already carry the new email, not
        // only the backend.
        assertEquals("zs@corp.example", AppUserInfoHelper.getInstance().getUserInfo().getEmail());
        ChangeEmailActivity name = submit("name", "张小三");
        Host.waitFor(name::isFinishing);

        // The backend stores the email under workEmail and the display name under name.
        JsonObject user = Host.backend().array("users", "users").get(0).getAsJsonObject();
        assertEquals("zs@corp.example", user.get("workEmail").getAsString());
        assertEquals("张小三", user.get("name").getAsString());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // A profile built after the edit must show the new name without a fresh login.
        assertTrue(Host.texts(info).contains("张小三"));
        // The seeded name and email are put back, so later tests and logins see the original
        // values.
        user.addProperty("name", "张三");
        user.addProperty("workEmail", "zhangsan@example.com");
    }

    @Test
    public void avatarIsUploadedAndItsUrlSaved() throws Exception {
        Host.login("13800000001", "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        File photo = File.createTempFile("avatar", ".jpg");
        // Five raw bytes are enough for the upload path here; the file is never decoded as an
        // image in this test.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Calling the presenter with the activity in both roles skips the picker dialog and goes
        // straight to upload.
        new UserInfoPresent(info, info).uploadHeadImg(photo);
        Host.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = Host.backend().array("users", "users").get(0).getAsJsonObject().get("avatar").getAsString();
        // The saved avatar must be an address on the local host, and the same string must reach
        // the stored user info.
        assertTrue(url.startsWith("http://127.0.0.1"));
        assertEquals(url, AppUserInfoHelper.getInstance().getUserInfo().getUserAva());
        Host.backend().array("users", "users").get(0).getAsJsonObject().addProperty("avatar", "");
    }

    @Test
    public void aCameraPhotoBecomesTheAvatarWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        Host.login("13800000001", "123456");
        // Storage and camera permissions are granted up front, so no permission request stands
        // between the tap and the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the package manager resolve the
        // camera intent in Robolectric.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = screen.get();
        info.findViewById(R.id.uiv_avatar).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_items)).getChildAt(0).performClick();
        Intent shot = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());

        // the camera writes its photo while the profile screen is recreated
        File photo = null;
        // The newest file in the pictures folder is taken to be the one the app prepared for the
        // camera to write into.
        for (File f : info.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (photo == null || f.lastModified() > photo.lastModified()) photo = f;
        }
        // A real PNG from the repository is copied over that file, standing in for what the camera
        // would write.
        Files.copy(Paths.get("stubs/server/data/files/loading.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // recreate destroys and rebuilds the activity, and the camera result then goes to the new
        // instance. That instance must still find the photo.
        UserInfoActivity again = screen.recreate().get();
        ShadowToast.reset();
        // An empty Intent is passed as the data, as from a camera that wrote to a given output
        // file.
        shadowOf(again).receiveResult(shot, Activity.RESULT_OK, new Intent());
        Host.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppUserInfoHelper.getInstance().getUserInfo().getUserAva().startsWith("http://127.0.0.1"));
        Host.backend().array("users", "users").get(0).getAsJsonObject().addProperty("avatar", "");
    }
}

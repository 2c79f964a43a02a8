/*
 * Covers the settings screens: password-change checks and the password the backend stores,
 * feedback submission, the about page, logout, and clearing the image cache. The password test
 * changes user 13800000002's password and then sets it back, so later logins with the old password
 * still work. Results are read from the latest toast, from JSON arrays returned by Host.backend(),
 * from Robolectric shadows, and from files in Glide's cache folder.
 */
package com.baijiayun.module_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.module_setting.activity.ChangePswActivity;
import com.baijiayun.module_setting.activity.FeedBackActivity;
import com.baijiayun.module_setting.activity.SettingsActivity;
import com.baijiayun.module_setting.activity.WebViewActivity;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds a fresh screen for each attempt so no form state carries over. The toast is reset
     * just before the tap so that a wait for a non-null toast sees only this attempt's reply.
     */
    private static void changePassword(String old, String pwd, String again) {
        ChangePswActivity a = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_old)).setText(old);
        ((EditText) a.findViewById(R.id.et_new)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_new_ag)).setText(again);
        ShadowToast.reset();
        a.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void passwordChangeChecksTheFormAndTheOldPassword() {
        Host.login("13800000002", "654321");
        changePassword("654321", "abcdef", "abcdeg");
        // A mismatched repeat is caught on the form itself, so the toast is there at once with no
        // wait needed.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        changePassword("000000", "abcdef", "abcdef");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong old password passes the form and is refused by the server, so this case has to
        // wait for the toast.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        changePassword("654321", "abcdef", "abcdef");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Setting the password back makes the backend's second user, at index 1, hold 654321
        // again.
        changePassword("abcdef", "654321", "654321");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("654321", Host.backend().array("users", "users").get(1).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void feedbackIsStoredAndClosesTheScreen() {
        Host.login("13800000001", "123456");
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        a.findViewById(R.id.submit_txt).performClick();
        // An empty submit is refused with a toast and the screen stays open.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.feedback_et_content)).setText("希望增加夜间模式");
        a.findViewById(R.id.submit_txt).performClick();
        // A valid submit finishes the screen; the text must then be present in the backend's
        // feedback array.
        Host.waitFor(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.backend().array("user", "feedback").toString().contains("希望增加夜间模式"));
    }

    @Test
    public void settingsOpenTheWebPageAndLogOut() {
        Host.login("13800000001", "123456");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.findViewById(R.id.tv_about_us).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The WebView must load exactly the "url" extra that the about-us tap put in the intent.
        assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        a.findViewById(R.id.btn_logout).performClick();
        // Host.advance(1) is needed before the screen's finishing state and the cleared user info
        // are checked.
        Host.advance(1);
        assertTrue(a.isFinishing());
        assertNull(AppUserInfoHelper.getInstance().getUserInfo());
    }

    @Test
    public void clearingTheCacheEmptiesTheImageCache() throws Exception {
        com.bumptech.glide.Glide.tearDown(); // Glide keeps the first test's Application and its cache folder
        java.io.File dir = com.bumptech.glide.Glide.getPhotoCacheDir(org.robolectric.RuntimeEnvironment.getApplication());
        // A 2048-byte file in the photo cache shows as "2.00KB", since 2048 / 1024 = 2.00.
        java.nio.file.Files.write(new java.io.File(dir, "cached.0").toPath(), new byte[2048]);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("2.00KB", ((android.widget.TextView) a.findViewById(R.id.tv_cache_size)).getText().toString());
        a.findViewById(R.id.ll_cache).performClick();
        // Clearing happens only after the confirm dialog's positive button; the size then reads
        // "0.00KB" and the file is gone.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.baijiayun.basic.R.id.basic_dialog_positive).performClick();
        Host.waitFor(() -> "0.00KB".equals(((android.widget.TextView) a.findViewById(R.id.tv_cache_size)).getText().toString()));
        assertTrue(!new java.io.File(dir, "cached.0").exists());
    }
}

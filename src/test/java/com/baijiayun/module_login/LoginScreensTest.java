/*
 * Walks the login, registration and password-reset screens as a user would. Each test builds its
 * activities and passes the intent one screen started into the next. The backend keeps state
 * across the steps of a test, so a new or reset password is checked by logging in again. Codes are
 * read from LoginApi.issuedCode, not guessed. loggedOut runs before every test, so no saved user
 * leaks in from an earlier one.
 */
package com.baijiayun.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_login.activity.LoginActivity;
import com.baijiayun.module_login.activity.PasswordSettingsActivity;
import com.baijiayun.module_login.activity.RegisterActivity;
import com.baijiayun.module_login.activity.RegisterPasswordActivity;
import com.baijiayun.xydx.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LoginApi;

/** Logging in, registering and resetting a password through the login screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Every test's assertNull on getUserInfo depends on this clearing.
     */
    @Before
    public void loggedOut() {
        Host.backend();
        AppUserInfoHelper.getInstance().clearAllInfo();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void toastIs(String text) {
        // Waits instead of reading, because toasts for server answers arrive after the click has
        // returned.
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a fresh LoginActivity and fills the phone and the password-or-code field. It also
     * ticks the agreement box and leaves the login click to the caller.
     */
    private static LoginActivity login(String phone, String secret) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, secret);
        ((CheckBox) a.findViewById(R.id.cb_user_agree)).setChecked(true);
        return a;
    }

    @Test
    public void passwordLogin() {
        LoginActivity a = login("", "123456");
        a.findViewById(R.id.tv_login).performClick();
        // An empty phone is refused on the click itself, so the toast is read without waiting.
        assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());

        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_password, "wrong1");
        a.findViewById(R.id.tv_login).performClick();
        toastIs("密码错误");
        // A wrong password keeps the screen open and saves no user.
        assertFalse(a.isFinishing());
        assertNull(AppUserInfoHelper.getInstance().getUserInfo());

        type(a, R.id.et_password, "123456");
        a.findViewById(R.id.tv_login).performClick();
        // A successful login finishes the screen and saves the user with a company id and a
        // non-empty token.
        Host.waitFor(a::isFinishing);
        UserLoginBean user = AppUserInfoHelper.getInstance().getUserInfo();
        assertEquals("张三", user.getUserName());
        assertEquals(1, user.getCompanyId());
        assertFalse(user.getUserToken().isEmpty());
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity a = login("13800000002", "");
        // Switches to code login; from here on the et_password field holds the SMS code.
        a.findViewById(R.id.tv_login_type_change).performClick();
        a.findViewById(R.id.tv_send_code).performClick();
        toastIs("验证码已发送");
        // Types a code sure to differ from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(a, R.id.et_password, "000000".equals(LoginApi.issuedCode("13800000002", "login")) ? "111111" : "000000");
        ((CheckBox) a.findViewById(R.id.cb_user_agree)).setChecked(true);
        a.findViewById(R.id.tv_login).performClick();
        toastIs("验证码错误");

        // The purpose "login" picks the code the backend issued for this phone's login.
        type(a, R.id.et_password, LoginApi.issuedCode("13800000002", "login"));
        a.findViewById(R.id.tv_login).performClick();
        Host.waitFor(a::isFinishing);
        assertEquals("李四", AppUserInfoHelper.getInstance().getUserInfo().getUserName());
    }

    @Test
    public void qqAndWeChatAreNotAuthorised() {
        LoginActivity a = login("", "");
        a.findViewById(R.id.login_qq_ll).performClick();
        a.findViewById(R.id.login_wx_ll).performClick();
        // Advancing one step lets posted work run. Nothing may follow from it: no finish, no
        // started activity, no user and no dialog showing.
        Host.advance(1);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(AppUserInfoHelper.getInstance().getUserInfo());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void registerInTwoSteps() {
        String phone = "13900000005";
        LoginActivity login = login("", "");
        // The register label must be on the login screen before its top-bar text is clicked.
        assertTrue(Host.texts(login).contains("注册"));
        ((TopBarView) login.findViewById(R.id.topBarView)).getRightTextView().performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        // Builds RegisterActivity from the intent the login screen started, as the system would.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(r, R.id.et_phone, phone);
        r.findViewById(R.id.tv_send_code).performClick();
        toastIs("验证码已发送");
        type(r, R.id.et_password, LoginApi.issuedCode(phone, "register"));
        ((CheckBox) r.findViewById(R.id.cb_user_agree)).setChecked(true);
        r.findViewById(R.id.tv_login).performClick();
        // Step one finishes and starts the password step, passing the phone as the extra "phone".
        Host.waitFor(r::isFinishing);
        Intent step2 = shadowOf(r).getNextStartedActivity();
        assertEquals(phone, step2.getStringExtra("phone"));

        RegisterPasswordActivity p = Robolectric.buildActivity(RegisterPasswordActivity.class, step2).setup().get();
        type(p, R.id.et_password, "abc123");
        type(p, R.id.et_password_again, "abc124");
        p.findViewById(R.id.tv_register).performClick();
        // Mismatched passwords are refused on the spot, so no wait is needed.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(p, R.id.et_password_again, "abc123");
        p.findViewById(R.id.tv_register).performClick();
        Host.waitFor(p::isFinishing);

        // Logging in with the new password shows the account was created with it.
        LoginActivity again = login(phone, "abc123");
        again.findViewById(R.id.tv_login).performClick();
        Host.waitFor(again::isFinishing);
        assertEquals(phone, AppUserInfoHelper.getInstance().getUserInfo().getUserPhone());
    }

    @Test
    public void forgottenPasswordIsReset() {
        String phone = "13900000006";
        // Puts a user with a known old password straight into the backend's users array, so the
        // reset can be checked against it.
        Host.backend().array("users", "users").add(new com.google.gson.JsonParser().parse(
                "{\"id\":906,\"mobile\":\"" + phone + "\",\"password\":\"old123\",\"name\":\"王五\",\"sex\":1,\"avatar\":\"\","
                        + "\"workEmail\":\"\",\"company_id\":1,\"company_name\":\"学习大学\",\"is_type\":0,\"grade_name\":\"学员\"}"));
        LoginActivity login = login("", "");
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        // The forgotten-password intent carries type 2 and is then used to build
        // PasswordSettingsActivity.
        assertEquals(2, forgot.getIntExtra("type", 0));

        PasswordSettingsActivity s = Robolectric.buildActivity(PasswordSettingsActivity.class, forgot).setup().get();
        type(s, R.id.phone_edit, phone);
        s.findViewById(R.id.send_code_txt).performClick();
        toastIs("验证码已发送");
        // Reads the code issued for the purpose "findpassword".
        type(s, R.id.code_edit, LoginApi.issuedCode(phone, "findpassword"));
        type(s, R.id.pwd_edit, "new456");
        s.findViewById(R.id.submit_txt).performClick();
        Host.waitFor(s::isFinishing);

        LoginActivity old = login(phone, "old123");
        old.findViewById(R.id.tv_login).performClick();
        // The old password must now fail and the new one succeed, which shows the reset replaced
        // it.
        toastIs("密码错误");
        LoginActivity fresh = login(phone, "new456");
        fresh.findViewById(R.id.tv_login).performClick();
        Host.waitFor(fresh::isFinishing);
        assertEquals("王五", AppUserInfoHelper.getInstance().getUserInfo().getUserName());
    }
}

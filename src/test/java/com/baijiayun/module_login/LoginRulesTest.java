/*
 * Checks the rules the login screens depend on, each in its own test. These are PhoneUtils'
 * mobile-number check, the send-code button's countdown from 60 on PasswordSettingsActivity,
 * AppUserInfoHelper's saved user and field subscriptions, BaseObserver's handling of statuses, and
 * RequestInterceptor's Authorization header. Timed steps move the clock with Host.advance and
 * Host.waitFor instead of sleeping. Tests that save a user clear AppUserInfoHelper again at the
 * end, because the singleton carries state into later tests.
 */
package com.baijiayun.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.interceptor.RequestInterceptor;
import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.basic.utils.PhoneUtils;
import com.baijiayun.module_login.activity.PasswordSettingsActivity;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxLoginBean;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The rules the login screens rest on: phone checks, the code button's countdown, the kept user, the HTTP layer. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Test
    public void phoneCheck() {
        PhoneUtils p = PhoneUtils.newInstance();
        assertTrue(p.isMobileNO("13800000001"));
        // Spaces around the number do not make it fail.
        assertTrue(p.isMobileNO(" 19912345678 "));
        // A number whose second digit is 2 is refused, though it has eleven digits.
        assertFalse(p.isMobileNO("12800000001"));
        // Ten digits and twelve digits are both refused, so only eleven pass.
        assertFalse(p.isMobileNO("1380000000"));
        assertFalse(p.isMobileNO("138000000012"));
        // null gives false rather than throwing.
        assertFalse(p.isMobileNO(null));
    }

    @Test
    public void codeButtonCountsDownAndComesBackAfterARefusal() {
        // Called only so the backend is ready before the activity sends its requests; the return
        // value is unused.
        Host.backend();
        PasswordSettingsActivity s = Robolectric.buildActivity(PasswordSettingsActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        TextView send = s.findViewById(R.id.send_code_txt);
        ((TextView) s.findViewById(R.id.phone_edit)).setText("13900000099");
        send.performClick();
        // A refused send must leave the button enabled and showing its original label.
        Host.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        ((TextView) s.findViewById(R.id.phone_edit)).setText("13800000001");
        send.performClick();
        Host.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isEnabled());
        // After a successful send, the button is disabled and shows the seconds left, starting at
        // 60.
        assertEquals("60", send.getText().toString());
        Host.advance(10);
        int left = Integer.parseInt(send.getText().toString());
        // Worked: 60 - 10 = 50, and the window 49..51 allows for a tick landing on either side of
        // the boundary.
        assertTrue(left > 48 && left < 52);
        // Worked: 10 + 52 = 62, which is past 60, so the countdown has ended and the button is
        // restored.
        Host.advance(52);
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void loggedInUserIsKeptAndCleared() {
        AppUserInfoHelper h = AppUserInfoHelper.getInstance();
        // Starts with no saved user, because the helper singleton is shared with other tests.
        h.clearAllInfo();
        assertNull(h.getUserInfo());
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        // Two subscribers under different keys watch the same field, and both must be told of the
        // change.
        h.subscribe("a", u -> first.add(u.getUserNiceName()), "userNiceName");
        h.subscribe("b", u -> second.add(u.getUserNiceName()), "userNiceName");
        UserLoginBean u = new UserLoginBean();
        u.setUid("9");
        u.setUserNiceName("甲");
        u.setUserToken("t9");
        h.saveLoginInfo(u);
        UserLoginBean renamed = h.getUserInfo();
        renamed.setUserNiceName("乙");
        h.saveLoginInfo(renamed);
        // Notifications are delivered after the save returns, so the clock is advanced first. Only
        // the last value is checked, since each list may also hold the first name.
        Host.advance(1);
        assertEquals("乙", first.get(first.size() - 1));
        assertEquals("乙", second.get(second.size() - 1));
        // Saving the renamed user keeps the token from the first save.
        assertEquals("t9", h.getUserInfo().getUserToken());

        h.clearAllInfo();
        assertNull(h.getUserInfo());
        // Unsubscribing both keys stops these lists from receiving other tests' saves.
        h.unSubscribe("a");
        h.unSubscribe("b");
    }

    @Test
    public void observerFailsOnNon200AndAsksForLoginOnRefusedToken() {
        List<Integer> events = new ArrayList<>();
        // Collects the login type of every RxLoginBean posted while the statuses are fed in.
        Disposable d = RxBus.getInstanceBus().getObservable(RxLoginBean.class).subscribe(e -> events.add(e.getLoginType()));
        List<ApiException> failed = new ArrayList<>();
        BaseObserver<HttpResult<Object>> o = new BaseObserver<HttpResult<Object>>() {
            @Override
            public void onSuccess(HttpResult<Object> value) {
            }

            @Override
            public void onFail(ApiException t) {
                failed.add(t);
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }
        };
        // Feeds six statuses, in this order, straight into onNext with no network involved.
        for (int status : new int[]{400, 202, 203, 204, 205, 200}) {
            HttpResult<Object> r = new HttpResult<>();
            r.setStatus(status);
            r.setMsg("m" + status);
            o.onNext(r);
        }
        // Disposes of the subscription before asserting, so later tests' events are not collected.
        d.dispose();
        // Worked: of the six statuses only 200 is not counted as a failure, giving 5 failures. The
        // first failure is status 400 with its message. Exactly four events of type 777 are
        // posted.
        assertEquals(5, failed.size());
        assertEquals(400, failed.get(0).getErrorCode());
        assertEquals("m400", failed.get(0).getMessage());
        assertEquals(List.of(777, 777, 777, 777), events);
    }

    @Test
    public void requestsCarryTheUsersToken() throws Exception {
        List<Request> seen = new ArrayList<>();
        // OkHttp runs interceptors in the order they are added. The recording one therefore sees
        // the request after RequestInterceptor has changed it, and it answers 200 with an empty
        // body without touching the network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestInterceptor()).addInterceptor(chain -> {
            seen.add(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        // The first call is made with no saved user.
        AppUserInfoHelper.getInstance().clearAllInfo();
        client.newCall(new Request.Builder().url("http://127.0.0.1/x").build()).execute();
        UserLoginBean u = new UserLoginBean();
        u.setUid("9");
        u.setUserToken("abc");
        AppUserInfoHelper.getInstance().saveLoginInfo(u);
        client.newCall(new Request.Builder().url("http://127.0.0.1/x").build()).execute();
        AppUserInfoHelper.getInstance().clearAllInfo();
        // With no user there is no Authorization header; with token abc it reads "bearer abc".
        assertNull(seen.get(0).header("Authorization"));
        assertEquals("bearer abc", seen.get(1).header("Authorization"));
    }
}

/*
 * Follows sign-in from the home tab's top-left button into SignInActivity. It signs in once and
 * checks the button state, the streak text, the toast and a 5-point gain on the server. It then
 * opens the screen again on the same day, checking that the button is disabled and that the server
 * answers a second direct sign-in with a 400. User 13800000002 is used, and points are read from
 * the points API before and after.
 */
package com.baijiayun.module_signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_signin.activity.SignInActivity;
import com.baijiayun.module_signin.api.HttpApiService;
import com.baijiayun.module_signin.bean.SignIn;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * The points module's API is named in full because this module has its own HttpApiService.
     */
    private static int points() {
        return HttpManager.newInstance().getService(com.baijiayun.module_point.api.HttpApiService.class).getPoint()
                .blockingFirst().getData().getUser_integral();
    }

    @Test
    public void theHomeTabsTopLeftSignsInOnceADay() {
        Host.login("13800000002", "654321");
        Host.routeHere();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first fragment is taken as the home tab; its view and top bar appear later, which is
        // why the test waits.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        Host.waitFor(() -> home.getView() != null && home.getView().findViewById(R.id.top_bar_view) != null);
        // Clears starts left over from MainActivity setup so that they are not read as the one the
        // click routes.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((TopBarView) home.getView().findViewById(R.id.top_bar_view)).getLeftImageButton().performClick();
        Intent intent = Host.routed();
        assertEquals(SignInActivity.class.getName(), intent.getComponent().getClassName());

        int before = points();
        SignInActivity a = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        TextView sign = a.findViewById(R.id.tv_sign);
        // The button reads "签到" and is enabled only on a day not yet signed.
        Host.waitFor(() -> "签到".equals(sign.getText().toString()));
        assertTrue(sign.isEnabled());
        sign.performClick();
        Host.waitFor(() -> "今日已签到".equals(sign.getText().toString()));
        assertEquals("签到成功，获得5积分", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isEnabled());
        assertEquals("已连续签到1天", ((TextView) a.findViewById(R.id.tv_sign_days)).getText().toString());
        // One sign-in adds 5 points, so a balance of 100 becomes 105.
        assertEquals(before + 5, points());

        // the same day again: the screen shows it signed, and the stand-in refuses a second sign-in
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        TextView signAgain = again.findViewById(R.id.tv_sign);
        // the layout's own "签到" shows until the day's state has come
        Host.waitFor(() -> "今日已签到".equals(signAgain.getText().toString()));
        assertFalse(signAgain.isEnabled());
        // The API is called directly, going around the disabled button, to see the server's answer
        // to a second sign-in.
        SignIn refused = HttpManager.newInstance().getService(HttpApiService.class).signIn().blockingFirst();
        assertEquals(400, refused.getStatus());
        assertEquals("今天已经签到过了", refused.getMsg());
        assertEquals(before + 5, points());
    }
}

/*
 * Checks the interest picker GuessMeActivity against the local Backend: the user's earlier choice
 * shows selected, new picks are saved and selected on the next open, and without a stored user it
 * asks for login. It also checks that BannerDetailActivity loads its url extra into its WebView
 * and finishes when the back button is tapped.
 */
package com.baijiayun.xydx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.xydx.ui.activity.BannerDetailActivity;
import com.baijiayun.xydx.ui.activity.GuessMeActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** Interests picked and kept; a banner's page. */
@RunWith(RobolectricTestRunner.class)
public class GuessAndBannerTest {

    private static GuessMeActivity openGuess() {
        GuessMeActivity page = Robolectric.buildActivity(GuessMeActivity.class).setup().get();
        TagFlowLayout tags = page.findViewById(R.id.id_flowlayout);
        // Tags arrive from the backend asynchronously; the tests rely on exactly five, at indexes
        // 0 to 4.
        Host.waitFor(() -> tags.getChildCount() == 5);
        return page;
    }

    @Test
    public void pickedInterestsAreSavedAndShowPickedNextTime() {
        Host.login("13800000001", "123456");
        GuessMeActivity page = openGuess();
        TagFlowLayout tags = page.findViewById(R.id.id_flowlayout);
        // the user's earlier choice (职场) shows picked
        assertEquals(new HashSet<>(Arrays.asList(2)), tags.getSelectedList());
        // Each click toggles a tag's selection in the TagFlowLayout.
        tags.getChildAt(2).performClick();   // 职场 off
        tags.getChildAt(0).performClick();   // 管理 on
        tags.getChildAt(3).performClick();   // 安全 on
        ((TopBarView) page.findViewById(R.id.topBarView)).getRightTextView().performClick();
        // Saving finishes the page with RESULT_OK, and only after the backend has replied.
        Host.waitFor(page::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        TagFlowLayout again = openGuess().findViewById(R.id.id_flowlayout);
        // Reopening shows the saved picks {0, 3} selected; index 2 was turned off and is gone.
        assertEquals(new HashSet<>(Arrays.asList(0, 3)), again.getSelectedList());
    }

    @Test
    public void interestsNeedALoggedInUser() {
        // Clearing the stored user makes the page run with nobody logged in.
        com.baijiayun.basic.helper.AppUserInfoHelper.getInstance().clearAllInfo();
        Host.backend();
        Robolectric.buildActivity(GuessMeActivity.class).setup();
        Host.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bannerOpensItsPage() {
        String url = "http://127.0.0.1:" + backend.Backend.PORT + "/files/open.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerDetailActivity.class).putExtra("url", url);
        BannerDetailActivity page = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The shadow records the last URL the WebView was asked to load.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        ((TopBarView) page.findViewById(R.id.top_bar_view)).getLeftImageButton().performClick();
        assertTrue(page.isFinishing());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}

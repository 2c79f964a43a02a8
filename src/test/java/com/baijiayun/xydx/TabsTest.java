/*
 * Tests of MainActivity's home, learn and mine tabs for logged-in users. Each test logs in, builds
 * the tab host, and waits for texts or drawables that come from the backend. Two tests change the
 * backend's JSON data, marking messages read or adding a news row. Each undoes its change in a
 * finally block so later tests see the same data. picturesShow checks whether a subtree's image
 * views all hold a drawable.
 */
package com.baijiayun.xydx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.module_notice.api.NoticeService;
import com.baijiayun.module_notice.bean.NoticeBean;
import com.baijiayun.xydx.ui.activity.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The home, learn and mine tabs: each tab filled from the stand-in for a logged-in user; the learn tab reloads after interests are picked; the home bell. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Login must come first, so the tab host's first requests go out for this user.
     */
    private static MainActivity tabs(String mobile, String password) {
        Host.login(mobile, password);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Whether each picture the view holds shows (pictures still loading or not found show none). */
    private static boolean picturesShow(View v) {
        // An ImageView counts only if its drawable is set. A group counts only if every child
        // counts, so an empty group counts. Any other view counts.
        if (v instanceof ImageView) return ((ImageView) v).getDrawable() != null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (!picturesShow(((ViewGroup) v).getChildAt(i))) return false;
        }
        return true;
    }

    @Test
    public void homeShowsTheCompanyItsBannerPictureAndSwitches() {
        MainActivity a = tabs("13800000001", "123456");
        Host.waitFor(() -> Host.texts(a).contains("本月学习之星名单公布"));
        TextView title = a.findViewById(R.id.tv_home_title);
        assertEquals("学习大学", title.getText().toString());
        Host.waitFor(() -> picturesShow(a.findViewById(R.id.home_banner)));

        // Tapping the title shows the company popup. Its RecyclerView is never laid out by a
        // window, so it is measured with 0, meaning UNSPECIFIED, and laid out at 600 by 600 to
        // create its rows.
        title.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.support.v7.widget.RecyclerView list = popup.findViewById(R.id.rv_home);
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        // Only the row whose company name matches is clicked. If no row matches, nothing is
        // clicked and the wait below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_home_company);
            if ("远航科技".equals(name.getText().toString())) list.getChildAt(i).performClick();
        }
        Host.waitFor(() -> Host.texts(a).contains("远航科技安全生产月启动"));
        // After the switch the title shows the chosen company, and the first company's news is
        // gone.
        assertEquals("远航科技", title.getText().toString());
        assertTrue(!Host.texts(a).contains("本月学习之星名单公布"));
    }

    @Test
    public void learnTabAndMineHeaderAndBadge() {
        MainActivity a = tabs("13800000001", "123456");
        a.findViewById(R.id.main_tab_learn).performClick();
        // the learn home spans the companies: its entrances and the newest news of all
        Host.waitFor(() -> Host.texts(a).containsAll(java.util.Arrays.asList("职场", "研发部新技术分享会")));

        a.findViewById(R.id.main_tab_mine).performClick();
        Host.waitFor(() -> Host.texts(a).contains("张三"));
        // The badge is the iv_attr_icon inside the uiv_msg item. Unread messages give it the
        // common_notice_new mipmap.
        ImageView badge = a.findViewById(R.id.uiv_msg).findViewById(R.id.iv_attr_icon);
        Host.waitFor(() -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.mipmap.common_notice_new);
    }

    @Test
    public void bellShowsUnreadAfterStartAndClearsWhenTheTabsComeBackAfterAllAreRead() {
        Host.login("13800000001", "123456");
        // The controller is kept so the same activity can later be sent through pause, stop and
        // restart.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView bell = c.get().findViewById(R.id.iv_notice);
        Host.waitFor(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.common_notice_new);
        // all the user's messages read (as opening each does), then the tabs come back to the front
        List<JsonObject> unread = new ArrayList<>();
        for (JsonElement m : Host.backend().array("notice", "messages")) {
            JsonObject o = m.getAsJsonObject();
            // Only user 1's messages that are still unread are collected. These are the same JSON
            // objects the backend holds.
            if (o.get("user_id").getAsInt() == 1 && o.get("is_read").getAsInt() == NoticeBean.UNREAD) unread.add(o);
        }
        try {
            NoticeService notices = HttpManager.newInstance().getService(NoticeService.class);
            // blockingFirst makes each read request finish before the tabs come back.
            for (JsonObject o : unread) notices.readNotice(o.get("user_message_id").getAsInt()).blockingFirst();
            // The lifecycle run from pause to resume mimics the tab host returning to the front.
            // The bell is then expected to change to common_notice.
            c.pause().stop().restart().start().resume();
            Host.waitFor(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.mipmap.common_notice);
        } finally {
            // Sets is_read back on the collected objects, so the next test again finds them
            // unread.
            for (JsonObject o : unread) o.addProperty("is_read", NoticeBean.UNREAD);
        }
    }

    @Test
    public void learnTabReloadsAfterInterestsArePicked() {
        MainActivity a = tabs("13800000001", "123456");
        a.findViewById(R.id.main_tab_learn).performClick();
        Host.waitFor(() -> Host.texts(a).contains("研发部新技术分享会"));
        View learn = a.findViewById(R.id.rv_learn);
        // Exact specs of 480 by 8000 build the list's rows far enough down for the tv_guess_me
        // entrance to exist before it is looked up.
        learn.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        learn.layout(0, 0, 480, 8000);
        // Called before the click, so the route to GuessMeActivity is caught and handed back by
        // Host.routed().
        Host.routeHere();
        a.findViewById(R.id.tv_guess_me).performClick();
        android.content.Intent guess = Host.routed();
        com.baijiayun.xydx.ui.activity.GuessMeActivity page = Robolectric.buildActivity(com.baijiayun.xydx.ui.activity.GuessMeActivity.class, guess).setup().get();
        // The tags must have loaded before the top bar's right text is tapped to confirm them. The
        // page then finishes.
        Host.waitFor(() -> ((com.zhy.view.flowlayout.TagFlowLayout) page.findViewById(R.id.id_flowlayout)).getChildCount() > 0);
        ((com.baijiayun.basic.widget.TopBarView) page.findViewById(R.id.topBarView)).getRightTextView().performClick();
        Host.waitFor(page::isFinishing);
        // the learning news changed meanwhile: the reload shows it
        com.google.gson.JsonArray news = Host.backend().array("home", "news");
        // A deep copy of the first news row gets a new title and the date 2999-01-01, then is
        // appended. The first row itself is not changed.
        com.google.gson.JsonObject fresh = news.get(0).getAsJsonObject().deepCopy();
        fresh.addProperty("information_title", "猜你想学之后的新资讯");
        fresh.addProperty("created_at", "2999-01-01");
        news.add(fresh);
        try {
            // Hands the finished page's result code and intent back to MainActivity, as the return
            // from GuessMeActivity. The reload must then show the added row.
            shadowOf(a).receiveResult(guess, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            Host.waitFor(() -> Host.texts(a).contains("猜你想学之后的新资讯"));
        } finally {
            // Removes the added row, so other tests see the original news list.
            news.remove(fresh);
        }
    }
}

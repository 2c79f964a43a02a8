/*
 * Runs SplashActivity and MainActivity with the backend's start page data edited per test: the
 * ad's type, link, course id or image URL. Before each test the startPage object is deep-copied
 * and the cached splash picture deleted, and after each test the saved values are put back. tapAd
 * waits until the picture has been saved, lets 2 s pass, taps the image and returns the Intent the
 * splash started. Deep-link tests point the image at port 1 on localhost, so no picture gets
 * saved, and the splash still starts MainActivity after 3 s.
 */
package com.baijiayun.xydx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.baijiayun.xydx.ui.activity.BannerDetailActivity;
import com.baijiayun.xydx.ui.activity.MainActivity;
import com.baijiayun.xydx.ui.activity.SplashActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

/** The splash ad's tap and a deep link carry their extras into MainActivity, which opens the ad's page or course, or the link's course. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private JsonObject page;
    private JsonObject saved;
    private final File picture = new File(Environment.getExternalStorageDirectory(), "xydx/loading.png");

    @Before
    public void startPage() {
        // page is the backend's own object, not a copy, so adding properties to it changes what
        // later requests receive.
        page = Host.backend().data("start").getAsJsonObject("startPage");
        saved = page.deepCopy();
        // Deleting the picture makes the wait on picture::exists see this test's download.
        picture.delete();
    }

    @After
    public void restore() {
        // Puts each saved value back over the test's edits.
        for (String k : saved.keySet()) page.add(k, saved.get(k));
    }

    private Intent tapAd() {
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitFor(picture::exists);
        // The tap is made after 2 s have passed.
        Host.advance(2);
        s.findViewById(R.id.img_splash_page).performClick();
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void adTapOpensItsLinkOrCourse() throws Exception {
        Host.login("13800000001", "123456");
        page.addProperty("type", 1);
        // Type 1 with a link: the splash passes the link on as the url extra.
        page.addProperty("link", "http://127.0.0.1/files/open.html");
        Intent h5 = tapAd();
        assertEquals("http://127.0.0.1/files/open.html", h5.getStringExtra("url"));
        // MainActivity, given that intent, opens BannerDetailActivity with the same url.
        Intent web = shadowOf(Robolectric.buildActivity(MainActivity.class, h5).setup().get()).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/open.html", web.getStringExtra("url"));

        page.addProperty("type", 2);
        // Type 2 with a numeric course id: MainActivity receives it as the string "101".
        page.addProperty("course_id", 101);
        Intent main = tapAd();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("101", main.getStringExtra("course_id"));

        // the course screen's route, as its module registers it
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        // Registers a route for /course/newinfo, unless one exists, so MainActivity's navigation
        // can resolve it.
        java.lang.reflect.Field f = warehouse.getDeclaredField("routes");
        f.setAccessible(true);
        ((Map<String, RouteMeta>) f.get(null)).putIfAbsent("/course/newinfo",
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/course/newinfo", "course", null, -1, Integer.MIN_VALUE));
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent course = shadowOf(tabs).getNextStartedActivity();
        assertEquals("101", course.getStringExtra("course_id"));
    }

    @Test
    public void deepLinkReachesMain() {
        // With the image unreachable the splash shows no ad.
        page.addProperty("start_page", "http://127.0.0.1:1/none.png");
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xydx://app/open?type=3&id=7&subType=2"))).setup().get();
        Host.advance(3);
        Intent main = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // type arrives as an int, while id and subType arrive as strings, subType under the key
        // "subtype".
        assertEquals(3, main.getIntExtra("type", 0));
        assertEquals("7", main.getStringExtra("id"));
        assertEquals("2", main.getStringExtra("subtype"));
    }

    @Test
    public void aLinkWithoutATypeStillReachesMain() {
        page.addProperty("start_page", "http://127.0.0.1:1/none.png");
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xydx://app/open?id=7"))).setup().get();
        Host.advance(3);
        Intent main = shadowOf(s).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A link with no type still reaches MainActivity with its id.
        assertEquals("7", main.getStringExtra("id"));
    }

    @Test
    public void aLinkOpensItsCourseAfterTheSplash() {
        Host.login("13800000001", "123456");
        page.addProperty("start_page", "http://127.0.0.1:1/none.png");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xydx://app/open?type=1&id=101")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest must send a browsable xydx link to SplashActivity.
        android.content.pm.ResolveInfo target = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        SplashActivity s = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Host.advance(3);
        Intent main = shadowOf(s).getNextStartedActivity();
        // ARouter must use this test's Application, and activities started earlier are cleared,
        // before MainActivity routes.
        Host.routeHere();
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // Host.routed waits, because routes pass their interceptors on another thread before the
        // course screen is started.
        assertEquals("101", Host.routed().getStringExtra("course_id"));
    }
}

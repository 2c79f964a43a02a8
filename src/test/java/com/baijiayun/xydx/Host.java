package com.baijiayun.xydx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the tests share: the backend stand-in, waiting on the main looper, the texts on screen. */
public final class Host {
    private Host() {
    }

    public static Backend backend() {
        // a device names its HTTP agent; the live core's web calls read it
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 9)");
        try {
            return Backend.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs a user of stubs/server/data/users.json in at the stand-in and keeps it as the app keeps its user. */
    public static UserLoginBean login(String mobile, String password) {
        backend();
        try {
            String body = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + Backend.PORT + "/api/app/login")
                    .post(new FormBody.Builder().add("mobile", mobile).add("password", password).build()).build())
                    .execute().body().string();
            JsonObject data = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("data");
            UserLoginBean user = new UserLoginBean();
            user.setUid(data.get("id").getAsString());
            user.setUserToken(data.get("remember_token").getAsString());
            user.setCompanyId(data.get("company_id").getAsInt());
            user.setUserName(data.get("name").getAsString());
            user.setUserPhone(mobile);
            AppUserInfoHelper.getInstance().saveLoginInfo(user);
            return user;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ARouter keeps the Application of its first init (once a process, as on a device), while each
     * test has its own: point it at this test's, and forget the screens opened before.
     */
    public static void routeHere() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        try {
            java.lang.reflect.Field f = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            f.setAccessible(true);
            f.set(null, org.robolectric.RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next screen that a route opened (routes pass the interceptors on another thread first). */
    public static android.content.Intent routed() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        return org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
    }

    /**
     * The logged-in user opens the course's detail, taps its button (which joins the course, or,
     * joined, opens its chapters) and plays a chapter of a group: the screen that its play routes to.
     */
    public static android.content.Intent playChapter(String courseId, int group, int child) {
        routeHere();
        com.baijiayun.module_course.activity.CourseInfoDetailActivity course = org.robolectric.Robolectric.buildActivity(
                com.baijiayun.module_course.activity.CourseInfoDetailActivity.class,
                new android.content.Intent().putExtra("course_id", courseId)).setup().visible().get();
        TextView buy = course.findViewById(com.baijiayun.module_course.R.id.tv_course_buy);
        waitFor(() -> buy.getText().length() > 0);
        buy.performClick();
        waitFor(() -> "立即学习".equals(buy.getText().toString()));
        android.widget.ExpandableListView chapters = course.findViewById(com.baijiayun.module_course.R.id.course_exl);
        chapters.expandGroup(group);
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1000, 4000);
        chapters.performItemClick(null, chapters.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return routed();
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A condition that reads the stand-in's data while a server thread still writes it is not met yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (ConcurrentModificationException e) {
            return false;
        }
    }

    public static void advance(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The texts that show on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

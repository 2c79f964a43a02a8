package com.baijiayun.xydx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from its launcher, SplashActivity, with the backend
 * stand-in running, follows each screen that starts the next, then prints the texts on the last
 * screen and saves a picture of it to target/start.png. With -Dlogin=MOBILE:PASSWORD it logs in on
 * the login screen as a user would, and goes on from there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.backend();
        Activity screen = Robolectric.buildActivity(com.baijiayun.xydx.ui.activity.SplashActivity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        String login = System.getProperty("login", "");
        for (int i = 0; i < 10; i++) {
            Host.advance(6);
            if (screen instanceof com.baijiayun.module_login.activity.LoginActivity && login.contains(":")) {
                ((TextView) screen.findViewById(R.id.et_phone)).setText(login.split(":")[0]);
                ((TextView) screen.findViewById(R.id.et_password)).setText(login.split(":")[1]);
                ((CompoundButton) screen.findViewById(R.id.cb_user_agree)).setChecked(true);
                screen.findViewById(R.id.tv_login).performClick();
                login = "";
                Activity from = screen;
                Host.waitFor(from::isFinishing);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + screen.getClass().getName());
        }
        // the pictures arrive from the stand-in on other threads
        for (int i = 0; i < 15; i++) {
            Thread.sleep(200);
            Host.advance(1);
        }
        for (String text : Host.texts(screen)) System.out.println("  " + text);
        View root = screen.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("picture: target/start.png");
    }
}

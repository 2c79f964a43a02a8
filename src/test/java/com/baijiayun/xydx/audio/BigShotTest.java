/*
 * Tests of the big-shot talks list, BigshotActivity, its detail page BigshotInfoActivity, and
 * playback through BJYAudioService. openList registers the media, runs the service, loads the
 * list, delivers the service's starts and lays the list out, so rows can be tapped. Play order,
 * wrap-around on next, and collecting are checked through service.currentTitle, the backend's
 * collections array and RxBus show events. One test records RxJava errors while a closed page sees
 * a next.
 */
package com.baijiayun.xydx.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxShowTopBean;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.service.BJYAudioService;
import com.baijiayun.xydx.ui.activity.BigshotActivity;
import com.baijiayun.xydx.ui.activity.BigshotInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Backend;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/** The big-shot talks list plays a talk or all, next from the list, its detail shows it, collecting toggles on the talk that plays, next after its page closed. */
@RunWith(RobolectricTestRunner.class)
public class BigShotTest {
    private static final String MEDIA = "http://127.0.0.1:" + Backend.PORT + "/vc/media/";

    private Backend backend;
    private Application app;
    private BJYAudioService service;
    private BigshotActivity list;
    private RecyclerView recycler;

    @Before
    public void openList() {
        backend = Host.backend();
        Host.login("13800000001", "123456");
        app = RuntimeEnvironment.getApplication();
        for (String id : new String[]{"1003", "1004", "1005"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + id + "/audio.wav"), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        }
        // The service is started through AudioTest.runService before the list is built, so any
        // bind from the list finds it.
        service = AudioTest.runService(app).get();
        list = Robolectric.buildActivity(BigshotActivity.class).setup().get();
        Host.waitFor(() -> Host.texts(list).contains("大咖说：时间管理"));
        // Start intents are delivered only after the list has loaded.
        AudioTest.deliverStarts(app, service);
        recycler = list.findViewById(R.id.recyclerView);
        // Exact specs of 480 by 1600 make the RecyclerView create its rows.
        // findViewHolderForAdapterPosition needs them.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
    }

    @Test
    public void listPlaysATalkAndDetailCollectToggles() {
        assertTrue(Host.texts(list).contains("大咖说"));
        // tap the second talk (the list's header is at 0)
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Host.waitFor(service::isPlaying);
        assertEquals("大咖说：时间管理", service.currentTitle);

        // the mini player opens the detail (ARouter keeps the context of its first init: this test's app)
        Host.routeHere();
        list.findViewById(R.id.rl_bottom_play).performClick();
        Intent next = Host.routed();
        assertEquals(BigshotInfoActivity.class.getName(), next.getComponent().getClassName());
        // The detail is opened with id "2", the talk that is playing.
        assertEquals("2", next.getStringExtra("id"));
        BigshotInfoActivity info = Robolectric.buildActivity(BigshotInfoActivity.class, next).setup().get();
        Host.waitFor(() -> Host.texts(info).contains("大咖说：时间管理"));

        int collected = backend.array("bigshot", "collections").size();
        info.findViewById(R.id.img_collection).performClick();
        // Each collect tap adds or removes one row in the backend's collections, so the count goes
        // up by one and back.
        Host.waitFor(() -> backend.array("bigshot", "collections").size() == collected + 1);
        info.findViewById(R.id.img_collection).performClick();
        Host.waitFor(() -> backend.array("bigshot", "collections").size() == collected);
    }

    @Test
    public void playAllPlaysTheListNextFromTheListAndCollectActsOnTheTalkThatPlays() {
        // Play all starts with the list's first talk.
        list.findViewById(R.id.ll_play_all).performClick();
        Host.waitFor(service::isPlaying);
        assertEquals("名家讲堂：如何学习", service.currentTitle);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_bottom_play).getVisibility());
        // the notification's next with only the list open
        app.sendBroadcast(new Intent(BJYAudioService.NEXT));
        Host.waitFor(() -> "大咖说：时间管理".equals(service.currentTitle) && service.isPlaying());

        Host.routeHere();
        list.findViewById(R.id.rl_bottom_play).performClick();
        ActivityController<BigshotInfoActivity> page = Robolectric.buildActivity(BigshotInfoActivity.class, Host.routed()).setup();
        BigshotInfoActivity info = page.get();
        // Next from the detail page moves on to the third talk, and the detail must show it.
        info.findViewById(R.id.img_next_btn).performClick();
        Host.waitFor(() -> Host.texts(info).contains("大咖说：高效沟通"));
        int collected = backend.array("bigshot", "collections").size();
        info.findViewById(R.id.img_collection).performClick();
        Host.waitFor(() -> backend.array("bigshot", "collections").size() == collected + 1);
        // Removing the added collection row restores the count. Its talk_id of 3 shows that
        // collect acted on the talk now playing.
        assertEquals(3, backend.array("bigshot", "collections").remove(collected).getAsJsonObject().get("talk_id").getAsInt());
        // the page closed, the notification's next plays the next talk (round to the first), and nothing throws
        page.pause().stop().destroy();
        List<Throwable> thrown = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            app.sendBroadcast(new Intent(BJYAudioService.NEXT));
            // After the last talk, next wraps around to the first.
            Host.waitFor(() -> "名家讲堂：如何学习".equals(service.currentTitle) && service.isPlaying());
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), thrown);
    }

    @Test
    public void playFromTheNotificationAfterNextPastTheLastTalkAndClose() {
        List<String> started = new ArrayList<>();
        // Records the title of every RxBus show event with isShow true, one per talk started. It
        // is disposed in the finally block.
        Disposable shown = RxBus.getInstanceBus().getObservable(RxShowTopBean.class).filter(RxShowTopBean::isShow).subscribe(e -> started.add(e.getTitle()));
        try {
            list.findViewById(R.id.ll_play_all).performClick();
            Host.waitFor(() -> started.size() == 1 && service.isPlaying());
            // next past the last talk (round to the first), close, then play from the notification
            for (int n = 2; n <= 4; n++) {
                app.sendBroadcast(new Intent(BJYAudioService.NEXT));
                int count = n;
                Host.waitFor(() -> started.size() == count && service.isPlaying());
            }
            app.sendBroadcast(new Intent(BJYAudioService.NCANCEL));
            Host.waitFor(() -> !service.isPlaying());
            app.sendBroadcast(new Intent(BJYAudioService.NPLAY));
            Host.waitFor(() -> started.size() == 5 && service.isPlaying());
            assertEquals(Arrays.asList("名家讲堂：如何学习", "大咖说：时间管理", "大咖说：高效沟通", "名家讲堂：如何学习", "名家讲堂：如何学习"), started);
        } finally {
            shown.dispose();
        }
    }

}

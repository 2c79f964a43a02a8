/*
 * Tests of audio lessons. CourseAudioActivity plays through BJYAudioService, which the test builds
 * and feeds itself through runService and deliverStarts. Each pause or close sends a listening
 * stretch to the backend, which records counts per video. setUp logs in and registers the media
 * files with ShadowMediaPlayer, so their playback can prepare. runService and deliverStarts are
 * also used by BigShotTest.
 */
package com.baijiayun.xydx.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.service.BJYAudioService;
import com.baijiayun.xydx.ui.activity.CourseAudioActivity;
import com.baijiayun.xydx.ui.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** An audio lesson plays from CourseAudioActivity through BJYAudioService, with its notification; its watch time is reported, each stretch, also after the notification's close. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Each lesson's audio lives at this base followed by the video id and /audio.wav.
     */
    private static final String MEDIA = "http://127.0.0.1:" + Backend.PORT + "/vc/media/";
    private Application app;
    private Backend backend;

    @Before
    public void setUp() {
        backend = Host.backend();
        Host.login("13800000001", "123456");
        app = RuntimeEnvironment.getApplication();
        for (String id : new String[]{"1003", "1004", "1005"}) {
            // MediaInfo(10_000, 0) gives each file a 10,000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + id + "/audio.wav"), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        }
    }

    /** The system's part: the service runs once something starts or binds it. */
    static ServiceController<BJYAudioService> runService(Application app) {
        // Robolectric neither runs nor binds services by itself. The service is created here, and
        // any bind to its component is answered with the binder from its own onBind.
        ServiceController<BJYAudioService> service = Robolectric.buildService(BJYAudioService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BJYAudioService.class),
                service.get().onBind(new Intent(app, BJYAudioService.class)));
        return service;
    }

    /** Hands the intents the app started the service with on to it, in order. */
    static void deliverStarts(Application app, BJYAudioService service) {
        Intent started;
        // Drains the queue of recorded startService intents in order. Each one goes to
        // onStartCommand with flags 0 and start id 1.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(started, 0, 1);
        }
    }

    @Test
    public void audioLessonPlaysWithNotificationAndReportsWatchTime() {
        ServiceController<BJYAudioService> controller = runService(app);
        BJYAudioService service = controller.get();
        // The lesson is given its course, video id 1003, a token, a title, an empty cover and
        // iscollect 2.
        Intent intent = new Intent(app, CourseAudioActivity.class).putExtra("courseId", "1").putExtra("videoId", "1003")
                .putExtra("token", "vt-1003-d410").putExtra("title", "名家讲堂 音频").putExtra("cover", "").putExtra("iscollect", 2);
        // The tab host is built before the audio page, so its mini player bar can be checked once
        // playback starts.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only create() runs. The service's start intents are delivered by hand right after.
        CourseAudioActivity activity = Robolectric.buildActivity(CourseAudioActivity.class, intent).create().get();
        deliverStarts(app, service);
        Host.waitFor(service::isPlaying);
        NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The playing notification is looked up by id 1.
        assertNotNull(shadowOf(nm).getNotification(1));
        // the mini player on the tab host shows what plays
        Host.waitFor(() -> main.findViewById(com.baijiayun.xydx.R.id.main_audio_bar).getVisibility() == View.VISIBLE);
        assertTrue(Host.texts(main).contains("名家讲堂 音频"));
        // Time is advanced before the pause, so the reported stretch has some length.
        Host.advance(2);
        // pause from the screen's play button: the service reports the time listened
        activity.findViewById(com.baijiayun.xydx.R.id.img_play_btn).performClick();
        // Pausing must stop the service and add at least one record for video 1003.
        Host.waitFor(() -> !service.isPlaying() && records("1003") > 0);
    }

    @Test
    public void audioLessonOfACourseShowsItsCollectStateAndPlaysAgainAfterClose() {
        // Opening the chapter can append joined courses. The size before is kept, and the finally
        // block trims back to it.
        JsonArray joined = backend.array("course", "joined");
        int joinedBefore = joined.size(), before = records("1003");
        try {
            BJYAudioService service = runService(app).get();
            // Host.playChapter builds the audio page's intent for course 101.
            CourseAudioActivity audio = Robolectric.buildActivity(CourseAudioActivity.class, Host.playChapter("101", 0, 1)).create().get();
            deliverStarts(app, service);
            ImageView collect = audio.findViewById(R.id.img_collection);
            // The collect icon starts as big_shot_unlike, turns to big_shot_like after one tap and
            // back after a second. Each change waits on the request answering.
            assertEquals(R.drawable.big_shot_unlike, shadowOf(collect.getDrawable()).getCreatedFromResId());
            collect.performClick();
            Host.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.big_shot_like);
            collect.performClick();
            Host.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.big_shot_unlike);
            Host.waitFor(service::isPlaying);
            View play = audio.findViewById(R.id.img_play_btn);
            play.performClick();
            // Exactly one new record after the first pause: before + 1.
            Host.waitFor(() -> records("1003") == before + 1);
            // the notification's close, then play again from the screen: a second stretch is reported
            app.sendBroadcast(new Intent(BJYAudioService.NCANCEL));
            Host.waitFor(() -> !service.isPlaying());
            play.performClick();
            Host.waitFor(service::isPlaying);
            play.performClick();
            // Play and pause from the screen again must add exactly one more record: before + 2.
            Host.waitFor(() -> records("1003") == before + 2);
            // No record in the backend's records array, from either stretch, may have start_time
            // equal to the string "0".
            assertFalse(backend.array("bigshot", "records").toString().contains("\"start_time\":\"0\""));
        } finally {
            while (joined.size() > joinedBefore) joined.remove(joined.size() - 1);
        }
    }

    /**
     * Counts the backend's records whose video_id matches. It is 0 when there are none.
     */
    private int records(String videoId) {
        int n = 0;
        for (JsonElement e : backend.array("bigshot", "records")) {
            JsonObject rec = e.getAsJsonObject();
            if (rec.get("video_id").getAsString().equals(videoId)) n++;
        }
        return n;
    }
}

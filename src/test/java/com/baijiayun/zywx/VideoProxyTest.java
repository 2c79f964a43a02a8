/*
 * Robolectric tests that start VideoProxyActivity with intents whose "type" extra selects what it
 * plays. A "video" intent carries a video id and token, and a "backplay" intent carries a room id,
 * token and session id. The open helpers start the backend and register durations for two media
 * URLs before setup runs the screen. The watch-record test feeds the watch-time service by hand:
 * each screen exit starts it, deliver passes the queued intents to onStartCommand, and the test
 * then waits until the backend's records hold the expected video id.
 */
package com.baijiayun.zywx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.baijiayun.module_course.service.UploadVideoTimeService;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.xydx.Host;
import com.baijiayun.zywx.sdk_bjy.activity.VideoProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

import com.google.gson.JsonArray;

/** The proxy screen plays a chapter's video (leaving a watch record, also after a live lesson) and a recorded class (a live lesson: livecore.LiveLessonTest). */
@RunWith(RobolectricTestRunner.class)
public class VideoProxyTest {
    /**
     * Base URL of the local backend's media; the registered URLs must equal the ones the player
     * requests, or the shadow player has no media info for them.
     */
    private static final String MEDIA = "http://127.0.0.1:" + Backend.PORT + "/vc/media/";

    private VideoProxyActivity open(Intent intent) {
        return open(Robolectric.buildActivity(VideoProxyActivity.class, intent));
    }

    private VideoProxyActivity open(ActivityController<VideoProxyActivity> screen) {
        Host.backend();
        // Registered as 30 000 ms with no preparation delay; the 20 000 ms registered for 1002 is
        // what the recorded-class test reads back as 20, so the player reports durations in
        // seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "1001/high.wav"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "1002/high.wav"), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        return screen.setup().get();
    }

    @Test
    public void chapterVideoPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoProxyActivity.class)
                .putExtra("type", "video").putExtra("videoId", 1001L).putExtra("token", "vt-1001-a7c3");
        VideoProxyActivity activity = open(intent);
        Host.waitFor(() -> activity.getPlayer().getPlayerStatus() == PlayerStatus.STATE_STARTED);
        // After Host.advance(2), a position of at least 1 shows that playback moved on; the
        // position is read in the same seconds as the duration.
        Host.advance(2);
        assertTrue(activity.getPlayer().getCurrentPosition() >= 1);
    }

    @Test
    public void recordedClassPlaysItsVideo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoProxyActivity.class)
                .putExtra("type", "backplay").putExtra("pb_room_id", "2001").putExtra("pb_room_token", "pt-2001-77e0")
                .putExtra("pb_room_session_id", "-1");
        VideoProxyActivity activity = open(intent);
        Host.waitFor(() -> activity.getPlayer().getPlayerStatus() == PlayerStatus.STATE_STARTED);
        // The 20 comes from the 20 000 ms registered for media 1002, so room 2001 must resolve to
        // that media.
        assertEquals(20, activity.getPlayer().getDuration());
    }

    /** The watch-time service takes what the screens started it with, as the system hands it over. */
    private static void deliver(UploadVideoTimeService service) {
        Intent started;
        // getNextStartedService removes the started-service intents in order and gives null when
        // none are left, so each call empties the queue and a later call only hands over intents
        // started since then.
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Robolectric does not run a started service itself, so each intent goes straight to
            // onStartCommand with flags 0 and start id 1.
            service.onStartCommand(started, 0, 1);
        }
    }

    @Test
    public void watchedLessonLeavesAWatchRecord() {
        Backend backend = Host.backend();
        Host.login("13800000001", "123456");
        // setupService creates the service and runs its onCreate, but intents reach it only
        // through deliver.
        UploadVideoTimeService service = Robolectric.setupService(UploadVideoTimeService.class);
        // a live lesson first (its chapter hands the service its id 3001): entering and leaving record it under that id,
        // and so does leaving it before its room let the person in
        JsonArray joined = backend.array("course", "joined");
        // The size is noted so the finally block can drop the entries this test appends to the
        // backend's joined-course list: if it was 2 and the live lesson adds one, the entry at
        // index 2 is removed.
        int before = joined.size();
        try {
            ActivityController<VideoProxyActivity> live = Robolectric.buildActivity(VideoProxyActivity.class, Host.playChapter("101", 1, 0)).setup();
            // The bar is found by position, as the fourth child of the content view's first child,
            // and the test waits for the bar's second child to become enabled; a change in that
            // layout order breaks the lookup.
            ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) live.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(3);
            Host.waitFor(() -> bar.getChildAt(1).isEnabled());
            // The test expects destroying the screen to start the watch-time service, whose intent
            // deliver then hands over before the record for id 3001 is awaited.
            live.destroy();
            deliver(service);
            Host.waitFor(() -> backend.array("bigshot", "records").toString().contains("\"video_id\":\"3001\""));
            ActivityController<VideoProxyActivity> left = Robolectric.buildActivity(VideoProxyActivity.class, Host.playChapter("101", 1, 0)).setup();
            long opened = System.currentTimeMillis();
            // Waiting until the clock passes opened makes the stay at least one millisecond before
            // this second live screen is left.
            Host.waitFor(() -> System.currentTimeMillis() > opened);
            left.destroy();
        } finally {
            while (joined.size() > before) joined.remove(joined.size() - 1);
        }
        // Hands over the second live exit's intents before the video screen opens, so they are not
        // mixed with its own.
        deliver(service);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoProxyActivity.class)
                .putExtra("type", "video").putExtra("videoId", 1001L).putExtra("token", "vt-1001-a7c3");
        ActivityController<VideoProxyActivity> screen = Robolectric.buildActivity(VideoProxyActivity.class, intent);
        VideoProxyActivity activity = open(screen);
        Host.waitFor(() -> activity.getPlayer().getPlayerStatus() == PlayerStatus.STATE_STARTED);
        Host.advance(2);
        // The controller steps through pause, stop and destroy in lifecycle order; this exit is
        // expected to start the service for video 1001.
        screen.pause().stop().destroy();
        deliver(service);
        Host.waitFor(() -> backend.array("bigshot", "records").toString().contains("\"video_id\":\"1001\""));
    }
}

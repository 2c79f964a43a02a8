package com.baijiayun.zywx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.xydx.Host;
import com.baijiayun.zywx.sdk_bjy.activity.VideoProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** J13: the proxy screen plays a chapter's video and a recorded class (a live lesson: livecore.LiveLessonTest). */
@RunWith(RobolectricTestRunner.class)
public class VideoProxyTest {
    private static final String MEDIA = "http://127.0.0.1:" + Backend.PORT + "/vc/media/";

    private VideoProxyActivity open(Intent intent) {
        Host.backend();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "1001/high.wav"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "1002/high.wav"), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        return Robolectric.buildActivity(VideoProxyActivity.class, intent).setup().get();
    }

    @Test
    public void chapterVideoPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoProxyActivity.class)
                .putExtra("type", "video").putExtra("videoId", 1001L).putExtra("token", "vt-1001-a7c3");
        VideoProxyActivity activity = open(intent);
        Host.waitFor(() -> activity.getPlayer().getPlayerStatus() == PlayerStatus.STATE_STARTED);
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
        assertEquals(20, activity.getPlayer().getDuration());
    }
}

/*
 * Exercises the video player and downloader against the local Backend: online playback and its
 * choice of definition, a cloud error code for a wrong token, break-point memory, and downloads,
 * one of them from a server that sends no content length. setUp starts the backend and registers
 * 30-second media info for both of video 1001's files, so ShadowMediaPlayer can prepare whichever
 * one the player picks. Work finishes on other threads, so tests poll with Host.waitFor. The
 * break-point test reads through fresh BreakPointMemory instances to see only what was persisted.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baijiayun.common_down.BjyVideoDownloadManager;
import com.baijiayun.common_down.bean.PlayDownConfig;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.error.PlayerError;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.baijiayun.xydx.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** A lesson's video plays from the video-cloud stand-in, a bad token fails, a download finishes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Video id and file name are appended to this prefix to name a media file.
     */
    private static final String MEDIA = "http://127.0.0.1:" + Backend.PORT + "/vc/media/";
    private Application app;

    @Before
    public void setUp() {
        Host.backend();
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "1001/low.wav"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "1001/high.wav"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
    }

    @Test
    public void onlineVideoPlaysAndItsPositionAdvances() {
        IBJYVideoPlayer player = new VideoPlayerFactory.Builder().build();
        player.bindPlayerView(new BJYPlayerView(app));
        List<Integer> times = new ArrayList<>();
        // Collects each reported current position, to show that time updates are delivered.
        player.addOnPlayingTimeChangeListener((current, duration) -> times.add(current));
        player.setupOnlineVideoWithId(1001, "vt-1001-a7c3");
        Host.waitFor(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        // 30 is in seconds and comes from the 30_000 ms media info registered in setUp.
        assertEquals(30, player.getDuration());
        // 1001 has low and high: the player's default preference (720p, super, high, ...) takes high
        assertEquals(VideoDefinition.HD, player.getVideoInfo().getDefinition());
        Host.advance(3);
        // Three seconds of looper time must move the position to at least 2, which leaves a second
        // of slack.
        assertTrue(player.getCurrentPosition() >= 2);
        assertTrue(!times.isEmpty());
        player.pause();
        assertEquals(PlayerStatus.STATE_PAUSED, player.getPlayerStatus());
        player.release();
    }

    @Test
    public void badTokenReportsTheCloudsError() {
        IBJYVideoPlayer player = new VideoPlayerFactory.Builder().build();
        player.bindPlayerView(new BJYPlayerView(app));
        List<PlayerError> errors = new ArrayList<>();
        player.addOnPlayerErrorListener(errors::add);
        player.setupOnlineVideoWithId(1001, "wrong");
        Host.waitFor(() -> !errors.isEmpty());
        // The cloud's error code 5101 reaches the listener unchanged.
        assertEquals(5101, errors.get(0).getCode());
        player.release();
    }

    @Test
    public void breakPointIsKeptForcedButSampledOnlyEveryFiveSeconds() {
        BreakPointMemory memory = new BreakPointMemory(app);
        // A forced save stores 12 s at once.
        memory.saveProgressForced(1001, 12, 30);
        // A sampled save at 13 s is not persisted, so a fresh instance still reads 12.
        memory.saveProgressSampled(1001, 13, 30);
        assertEquals(12, new BreakPointMemory(app).getSavedPosition(1001));
        // A sampled save at 15 s is persisted and replaces 12.
        memory.saveProgressSampled(1001, 15, 30);
        assertEquals(15, new BreakPointMemory(app).getSavedPosition(1001));
        // A video with nothing saved reads as 0.
        assertEquals(0, new BreakPointMemory(app).getSavedPosition(1002));
    }

    @Test
    public void downloadTakesThePreferredDefinitionAndFinishes() {
        // The builder's method names are used as they stand.
        BjyVideoDownloadManager.getInstance().downloadVideo(new PlayDownConfig.Bulider().setuId(1).setVideoId(1002)
                .setToken("vt-1002-5be9").setOccName("user").setCourerName("课程").setSectionName("第一章")
                .setFileName("第二讲").setSessionId("0").builder());
        DownloadManager manager = DownloadManager.getInstance(app);
        // The task may not exist yet, so the lookup is checked for null before its status is read.
        Host.waitFor(() -> manager.getTaskByVideoId(1002) != null
                && manager.getTaskByVideoId(1002).getTaskStatus() == TaskStatus.Finish);
        DownloadTask task = manager.getTaskByVideoId(1002);
        // 1002 has only "high": the first available of the configured list (SD, HD, ...) is HD
        assertEquals(VideoDefinition.HD, task.getVideoDownloadInfo().definition);
        File file = new File(task.getVideoFilePath());
        // 44 + 8000 × 20 = 160044 bytes are expected in the finished file.
        assertEquals(44 + 8000 * 20, file.length());
        // Progress is a percentage, so a finished task reports 100.
        assertEquals(100f, task.getProgress(), 0.01f);
    }
    @Test
    public void aDownloadWhoseServerSendsNoLengthFinishes() throws Exception {
        BjyVideoDownloadManager.getInstance();
        DownloadManager manager = DownloadManager.getInstance(app);
        // blockingFirst waits for the new task; the last argument is one comma-joined string.
        DownloadTask task = manager.newVideoDownloadTask("大咖说 高效沟通", 1005, "vt-1005-9f2a", "1,user,课程,第一章").blockingFirst();
        DownloadModel model = task.getVideoDownloadInfo();
        // The body is totalLength zero bytes, so what the server sends matches the length the task
        // expects.
        byte[] whole = new byte[(int) model.totalLength];
        // a file server that answers chunked, with no length, and always with the whole file
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // With HttpServer a length of 0 means a chunked body of any length, so no
            // Content-Length header is sent.
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(whole);
            }
        });
        server.start();
        // The task is pointed at this server instead of the URL it was given.
        model.url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/a.wav";
        task.start();
        // Error also ends the wait, so a failed download shows in the assertion below instead of
        // as a timeout.
        Host.waitFor(() -> task.getTaskStatus() == TaskStatus.Finish || task.getTaskStatus() == TaskStatus.Error);
        assertEquals(TaskStatus.Finish, task.getTaskStatus());
        // paused halfway: the resume gets the whole file again, still with no length, and finishes
        File file = new File(task.getVideoFilePath());
        // Truncating the file and setting downloadLength and Pause to match makes the task look
        // half downloaded.
        try (RandomAccessFile half = new RandomAccessFile(file, "rw")) {
            half.setLength(whole.length / 2);
        }
        model.downloadLength = whole.length / 2;
        model.status = TaskStatus.Pause;
        task.start();
        Host.waitFor(() -> task.getTaskStatus() == TaskStatus.Finish);
        // The file equals the whole body, not half plus whole: the resume must not append the full
        // response after the part already kept.
        assertEquals(whole.length, file.length());
        server.stop(0);
        manager.deleteTask(task);
    }
}

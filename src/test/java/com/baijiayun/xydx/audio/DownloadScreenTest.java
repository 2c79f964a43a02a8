/*
 * Three Robolectric tests drive lesson downloads against the local backend that Host.backend()
 * starts. The first test queues video 1001 through BjyVideoDownloadManager and waits until
 * DownloadManager holds it as finished. It then checks the row on the downloads screen, taps it to
 * open VideoProxyActivity on the local file, and deletes the download from the row. The second
 * test cuts a finished file to half, marks its task paused at that length and restarts it. The
 * third asks DownloadManager twice for one audio lesson under two courses and expects the same
 * task object both times.
 */
package com.baijiayun.xydx.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiayun.common_down.BjyVideoDownloadManager;
import com.baijiayun.common_down.bean.PlayDownConfig;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.ui.activity.DownloadActivity;
import com.baijiayun.zywx.sdk_bjy.activity.VideoProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;

/** A downloaded lesson shows in the downloads screen, plays offline from there, and is deleted there. */
@RunWith(RobolectricTestRunner.class)
public class DownloadScreenTest {

    @Test
    public void downloadShowsPlaysAndIsDeleted() {
        Host.backend();
        // The uid is later passed through Integer.parseInt, so the login must return a numeric
        // uid; any other string throws NumberFormatException.
        String uid = Host.login("13800000001", "123456").getUid();
        Application app = RuntimeEnvironment.getApplication();
        BjyVideoDownloadManager.getInstance().downloadVideo(new PlayDownConfig.Bulider().setuId(Integer.parseInt(uid)).setVideoId(1001)
                .setToken("vt-1001-a7c3").setOccName("user").setCourerName("课程").setSectionName("第一章")
                .setFileName("课程导学").setSessionId("0").builder());
        DownloadManager manager = DownloadManager.getInstance(app);
        // The null check comes first because the task can be looked up before it is registered,
        // and getTaskStatus on null would throw instead of letting the wait go on.
        Host.waitFor(() -> manager.getTaskByVideoId(1001) != null && manager.getTaskByVideoId(1001).getTaskStatus() == TaskStatus.Finish);

        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter may fill after setup, so the test waits for exactly one row, which assumes
        // no other download task exists at this point.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list makes RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition(0) gives null and the row texts are not in the view
        // tree.
        layout(list);
        assertTrue(Host.texts(screen).contains("课程导学"));
        assertTrue(Host.texts(screen).contains("已完成"));

        // Called before the tap, so the intent the tap routes can be read back through
        // Host.routed.
        Host.routeHere();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = Host.routed();
        assertEquals(VideoProxyActivity.class.getName(), play.getComponent().getClassName());
        // The shadow player needs media info for a data source before it can prepare it, so the
        // downloaded file's path is registered as 30 000 ms long with no preparation delay, before
        // the player screen is built.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(manager.getTaskByVideoId(1001).getVideoFilePath()), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        VideoProxyActivity player = Robolectric.buildActivity(VideoProxyActivity.class, play).setup().get();
        Host.waitFor(() -> player.getPlayer().getPlayerStatus() == PlayerStatus.STATE_STARTED);

        // The row bound earlier is reused; its delete button removes the task, and the list is
        // then expected to become empty.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        Host.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertNull(manager.getTaskByVideoId(1001));
    }

    @Test
    public void pausedDownloadResumesToTheWholeFile() throws Exception {
        Host.backend();
        BjyVideoDownloadManager.getInstance().downloadVideo(new PlayDownConfig.Bulider().setuId(1).setVideoId(1001)
                .setToken("vt-1001-a7c3").setOccName("user").setCourerName("课程").setSectionName("第一章")
                .setFileName("课程导学").setSessionId("0").builder());
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        Host.waitFor(() -> manager.getTaskByVideoId(1001) != null && manager.getTaskByVideoId(1001).getTaskStatus() == TaskStatus.Finish);
        DownloadTask task = manager.getTaskByVideoId(1001);
        File file = new File(task.getVideoFilePath());
        // The finished size is kept for the final check: a 1000-byte file is cut to 500 bytes with
        // downloadLength set to 500, and the resumed task must bring the file back to 1000.
        long whole = file.length();
        // a pause halfway leaves half the file and the model paused at that length; the stand-in
        // answers the resume's range with the whole file
        try (RandomAccessFile half = new RandomAccessFile(file, "rw")) {
            half.setLength(whole / 2);
        }
        task.getVideoDownloadInfo().downloadLength = whole / 2;
        // The model is set to match the cut file, a task paused halfway, so start has a paused
        // download to resume.
        task.getVideoDownloadInfo().status = TaskStatus.Pause;
        task.start();
        Host.waitFor(() -> task.getTaskStatus() == TaskStatus.Finish);
        assertEquals(whole, file.length());
        // Removes the task this test created once the length has been checked.
        manager.deleteTask(task);
    }

    @Test
    public void anAudioLessonDownloadedFromTwoCoursesIsOneTask() {
        Host.backend();
        // Only its side effect is wanted; the returned instance is not kept.
        BjyVideoDownloadManager.getInstance();
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        // blockingFirst blocks until the call emits its first task; the two calls differ only in
        // the course name inside the comma-separated last argument.
        DownloadTask first = manager.newVideoDownloadTask("名家讲堂 音频", 1003, "vt-1003-d410", "1,user,新员工入职必修,第一章 课程导学").blockingFirst();
        DownloadTask second = manager.newVideoDownloadTask("名家讲堂 音频", 1003, "vt-1003-d410", "1,user,管理者进阶,第一章 课程导学").blockingFirst();
        // Both deletes run before the assertion, so the task is removed whether or not the check
        // passes.
        manager.deleteTask(first);
        manager.deleteTask(second);
        assertSame(first, second);
    }

    /**
     * Gives the view an exact 480 by 800 size and places it at the origin, as a window would.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }
}

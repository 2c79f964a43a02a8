package com.baijiayun.zywx.sdk_bjy.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.RouterConstant;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 课时播放的入口：type "video" 播点播视频（videoId、token），type "backplay" 播回放（pb_room_id、
 * pb_room_token、pb_room_session_id）；type "download" 离线播已下载的课时（videoId）；type "live" 交给直播模块。
 */
@Route(path = RouterConstant.PAGE_VIDEO_PROXY)
public class VideoProxyActivity extends AppCompatActivity {
    private IBJYVideoPlayer player;
    private Disposable roomDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String type = extras.getString("type", "");
        if ("live".equals(type)) {
            // Hand-over point for the live lesson (live-class issue): extras roomId, token/sign, userNum
            // go to the live core's room screen; until it is in the build the lesson can't open here.
            Toast.makeText(this, "直播课暂不能打开", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        BJYPlayerView playerView = VideoPlayerFactory.createPlayerView(this);
        setContentView(playerView);
        player = new VideoPlayerFactory.Builder()
                .setLifecycle(getLifecycle())
                .setSupportBreakPointPlay(true, this)
                .build();
        player.bindPlayerView(playerView);
        player.addOnPlayerErrorListener(error -> Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show());
        if ("download".equals(type)) {
            // 已下载的课时：离线播放下载的文件
            DownloadTask task = DownloadManager.getInstance(this).getTaskByVideoId(extras.getLong("videoId"));
            if (task == null) {
                finish();
                return;
            }
            player.setupLocalVideoWithDownloadModel(task.getVideoDownloadInfo());
            player.play();
        } else if ("backplay".equals(type)) {
            playBack(extras.getString("pb_room_id"), extras.getString("pb_room_token"), extras.getString("pb_room_session_id", "-1"));
        } else {
            player.setupOnlineVideoWithId(extras.getLong("videoId"), extras.getString("token"));
        }
    }

    /**
     * 回放：取回放的播放信息后播其视频（聊天与课件的回放房间尚不在构建中）
     */
    private void playBack(String roomId, String token, String sessionId) {
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        roomDisposable = new PlayerDataLoader().fetchRoomData(roomId, Long.parseLong(sessionId), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    player.setupOnlineVideoWithVideoItem(data);
                    player.play();
                }, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    public IBJYVideoPlayer getPlayer() {
        return player;
    }

    @Override
    protected void onDestroy() {
        LPRxUtils.dispose(roomDisposable);
        super.onDestroy();
    }
}

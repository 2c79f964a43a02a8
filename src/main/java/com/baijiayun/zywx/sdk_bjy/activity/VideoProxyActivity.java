/*
 * Chooses a player from the "type" extra. "live" builds the layout in code and enters a live class
 * through LiveRoomContext. Every other type creates a BJYPlayerView and player: "download" plays a
 * stored task offline, "backplay" binds the player to a playback room, and anything else plays an
 * online video by id. Watch time goes to UploadVideoTimeService as a start record (type 0) and an
 * end record (type 1). onDestroy leaves whichever room was entered, so in each mode the fields of
 * the other mode stay null.
 */
package com.baijiayun.zywx.sdk_bjy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.basic.RouterConstant;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomContext;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.module_course.service.UploadVideoTimeService;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.mocklive.LPLaunchListener;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 课时播放的入口：type "video" 播点播视频（videoId、token），type "backplay" 播回放（pb_room_id、
 * pb_room_token、pb_room_session_id）；type "download" 离线播已下载的课时（videoId）；type "live" 经直播内核进教室
 * （code、name、avatar）。
 */
@Route(path = RouterConstant.PAGE_VIDEO_PROXY)
public class VideoProxyActivity extends AppCompatActivity {
    private IBJYVideoPlayer player;
    private PBRoom room;
    private Disposable chatDisposable;
    private Disposable mediaDisposable;
    private LiveRoomContext liveRoom;
    private PPTView pptView;
    private ArrayAdapter<String> chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras an empty Bundle is used, so every lookup returns its default; the type is
        // then "" and the activity plays an online video with id 0.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String type = extras.getString("type", "");
        // The live path returns before any player exists, so player and room stay null and
        // getPlayer returns null in live mode.
        if ("live".equals(type)) {
            enterLive(extras);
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
        // 观看时长：开始播放记开始（type 0），暂停、播完或关闭（页面暂停时播放器随之暂停）记结束并上传（type 1）
        String videoId = "backplay".equals(type) ? extras.getString("pb_room_id") : String.valueOf(extras.getLong("videoId"));
        player.addOnPlayerStatusChangeListener(status -> {
            // Only start, pause and completion are reported; each one carries the current time in
            // milliseconds, with type 0 for a start and 1 for the other two.
            if (status == PlayerStatus.STATE_STARTED || status == PlayerStatus.STATE_PAUSED || status == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                startService(new Intent(this, UploadVideoTimeService.class).putExtra("videoid", videoId)
                        .putExtra("type", status == PlayerStatus.STATE_STARTED ? 0 : 1).putExtra("time", System.currentTimeMillis()));
            }
        });
        if ("download".equals(type)) {
            // 已下载的课时：离线播放下载的文件
            DownloadTask task = DownloadManager.getInstance(this).getTaskByVideoId(extras.getLong("videoId"));
            // If no download task matches the id, the activity closes at once.
            if (task == null) {
                finish();
                return;
            }
            player.setupLocalVideoWithDownloadModel(task.getVideoDownloadInfo());
            player.play();
        } else if ("backplay".equals(type)) {
            // The session id defaults to "-1" when the caller gives none.
            playBack(extras.getString("pb_room_id"), extras.getString("pb_room_token"), extras.getString("pb_room_session_id", "-1"));
        } else {
            player.setupOnlineVideoWithId(extras.getLong("videoId"), extras.getString("token"));
        }
    }

    /**
     * 回放：进入回放房间，房间取回放信息后播其视频，聊天、课件、公告等信令随播放进度回放
     */
    private void playBack(String roomId, String token, String sessionId) {
        // A null or empty room id closes the activity. Room id and session id must be numeric
        // strings, since both go through Long.parseLong.
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }
        room = BJYPlayerSDK.newPlayBackRoom(this, Long.parseLong(roomId), Long.parseLong(sessionId), token);
        room.bindPlayer(player);
        room.getChatVM();
        room.getDocListVM();
        // A launch error only shows a toast and the activity stays open; the step and success
        // callbacks do nothing.
        room.enterRoom(new LPLaunchListener() {
            @Override
            public void onLaunchSteps(int step, int totalStep) {
            }

            @Override
            public void onLaunchError(LPError error) {
                Toast.makeText(VideoProxyActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLaunchSuccess(PBRoom pbRoom) {
            }
        });
    }

    /**
     * 直播课：以参加码（code）、昵称与头像经直播内核进教室，显示教室的课件（PPTView）与聊天（ChatVM），
     * 并播放老师发布的音视频（SpeakQueueVM）
     */
    private void enterLive(Bundle extras) {
        // The environment suffix is set before the room context is created and entered.
        LiveSDK.customEnvironmentSuffix = getString(com.baijiayun.livecore.R.string.live_custom_environment);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LPVideoView videoView = new LPVideoView(this);
        // The video, the courseware and the chat list each get height 0 with weight 1, so they
        // split the free height into thirds; the input bar below keeps its natural height.
        root.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        pptView = new PPTView(this);
        root.addView(pptView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        ListView messages = new ListView(this);
        chat = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        messages.setAdapter(chat);
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        EditText input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        // Send stays disabled until onLaunchSuccess gives it a room to send through.
        send.setEnabled(false);
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
        // 打开直播课时记观看开始（type 0），离开时记结束（onDestroy），进没进教室都成对；课时的 id 是章节交给服务的
        startService(new Intent(this, UploadVideoTimeService.class).putExtra("type", 0).putExtra("time", System.currentTimeMillis()));
        // The room context keeps the application context rather than the activity.
        liveRoom = new LiveRoomContext(getApplicationContext());
        // the code entry's fourth argument is the entrant's avatar (it goes to the enter-room call)
        liveRoom.enterRoom(extras.getString("code"), extras.getString("name"), LPConstants.LPUserType.Student,
                extras.getString("avatar"), new com.baijiayun.livecore.listener.LPLaunchListener() {
                    @Override
                    public void onLaunchSteps(int step, int totalStep) {
                    }

                    @Override
                    public void onLaunchError(com.baijiayun.livecore.context.LPError error) {
                        Toast.makeText(VideoProxyActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onLaunchSuccess(LiveRoom room) {
                        pptView.attachLiveRoom(room);
                        // Each change notice carries the whole message list, so the adapter is
                        // cleared and refilled every time, with one "name：content" row per
                        // message.
                        chatDisposable = room.getChatVM().getObservableOfNotifyDataChange()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(list -> {
                                    chat.clear();
                                    for (IMessageModel m : list) chat.add(m.getFrom().getName() + "：" + m.getContent());
                                });
                        // 进教室前老师已开的音视频在房间的活跃用户里：进教室后要一次（requestActiveUsers），回来的列表一并播放
                        mediaDisposable = room.getSpeakQueueVM().getObservableOfMediaPublish()
                                .mergeWith(room.getSpeakQueueVM().getObservableOfActiveUsers().flatMapIterable(list -> list))
                                .startWith(Observable.fromIterable(room.getSpeakQueueVM().getSpeakQueueList()))
                                .filter(media -> media.getUser().getType() == LPConstants.LPUserType.Teacher)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(media -> {
                                    // Media that is already in the speak queue comes first, then
                                    // new publishes and the users from the active-user reply; only
                                    // a teacher's media gets this far. Video comes before audio:
                                    // media with video on plays in the single video view, media
                                    // with only audio plays as sound, and media with neither is
                                    // skipped.
                                    if (media.isVideoOn()) room.getPlayer().playVideo(media.getMediaId(), videoView);
                                    else if (media.isAudioOn()) room.getPlayer().playAudio(media.getMediaId());
                                });
                        // The request is sent only after the media subscription exists, so the
                        // active-user list it brings back reaches the merged stream above.
                        room.getSpeakQueueVM().requestActiveUsers();
                        send.setEnabled(true);
                        send.setOnClickListener(v -> {
                            // Empty input is ignored; the field is cleared after each message is
                            // sent.
                            if (input.getText().length() == 0) return;
                            room.getChatVM().sendMessage(input.getText().toString());
                            input.setText("");
                        });
                    }
                });
    }

    /**
     * Set only in live mode, where it is assigned as soon as the room context is created, whether
     * or not entry succeeds.
     */
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    /**
     * Null in live mode.
     */
    public IBJYVideoPlayer getPlayer() {
        return player;
    }

    /**
     * Set only for "backplay"; null in every other mode.
     */
    public PBRoom getRoom() {
        return room;
    }

    @Override
    protected void onDestroy() {
        if (room != null) {
            room.quitRoom();
        }
        // The chat and media subscriptions are disposed and the courseware view destroyed before
        // the room is quit, and then the end record is sent.
        if (liveRoom != null) {
            LPRxUtils.dispose(chatDisposable);
            LPRxUtils.dispose(mediaDisposable);
            pptView.destroy();
            liveRoom.quitRoom();
            startService(new Intent(this, UploadVideoTimeService.class).putExtra("type", 1).putExtra("time", System.currentTimeMillis()));
        }
        super.onDestroy();
    }
}

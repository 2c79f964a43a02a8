/*
 * Plays audio-only courses in the background and mirrors their state in a custom notification and
 * to bound clients. A start intent sets either a list of item ids or a single vid/token pair. For
 * a list, getAudioDetail fetches an item's title and cover, then getAudioToken fetches the
 * playback id and token and starts the player. Notification buttons send broadcasts to the inner
 * receiver, which calls the same play, next and last logic used by bound clients. startTime and
 * endTime bracket each listening interval, and commit uploads it while a single course vid is set.
 */
package com.baijiayun.xydx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_course.api.CourseService;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxShowTopBean;
import com.baijiayun.rxbus.taskBean.RxUpdateAudioBean;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.api.BigShotService;
import com.baijiayun.xydx.bean.BigShotInfo;
import com.baijiayun.xydx.bean.BigShotTokenBean;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Description:大牛播音频服务
 */

public class BJYAudioService extends Service {

    public static final String NCANCEL = "com.baijiayun.xydx.NCancel";
    public static final String NPLAY = "com.baijiayun.xydx.NPlay";
    public static final String NEXT = "com.baijiayun.xydx.next";
    public static final String LAST = "com.baijiayun.xydx.last";
    public static final String NSTART = "com.baijiayun.xydx.NStart";

    /**
     * On API 33 and above the receiver is registered with this flag, the value of Android's
     * not-exported receiver flag, so only this app's own broadcasts reach it.
     */
    private static final int RECEIVER_NOT_EXPORTED_API = 33;
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;

    /**
     * Handed out by SeekBinder.getService so that bound clients reach the service through a weak
     * reference.
     */
    private WeakReference<BJYAudioService> myService = new WeakReference<>(this);
    private IBJYVideoPlayer player;
    NotificationManager manager;
    Notification builder;
    CallBack mCallBack;
    InfoCallBack mInfoCallBack;
    RemoteViews contentView;
    private SeekBinder binder;
    /**
     * Stored without wrapping: next() can push it past the list size, so every lookup reduces it
     * with % ids.size().
     */
    public int currentIndex;//当前标记的音频
    private ArrayList<String> ids = new ArrayList<>();
    public String currentTitle;//列表更新时，当前已选择的音频的名称
    /**
     * A non-empty audioCourseVid selects single-course mode; together with start it also gates
     * commit().
     */
    private String audioCourseVid, audioCourseToken;
    /**
     * Epoch milliseconds of the current listening interval; start == 0 means no open interval to
     * upload.
     */
    private long start, end;
    public String cover;

    PlayBroadcast playBroadcast;

    public void setmCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;

    }

    public void setmInfoCallBack(InfoCallBack mInfoCallBack) {
        this.mInfoCallBack = mInfoCallBack;
    }

    /**
     * Lets a bound client read play state, duration and position directly from the player without
     * going through the service's public methods.
     */
    public class SeekBinder extends Binder {

        public BJYAudioService getService() {
            return myService.get();
        }

        public boolean isPlaying() {
            return player.getPlayerStatus() == PlayerStatus.STATE_STARTED;
        }

        public int getMaxSize() {
            return player.getDuration();
        }

        public int getCurrentPosition() {
            return player.getCurrentPosition();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // One binder is created lazily and reused for every later bind.
        if (binder == null) {
            binder = new SeekBinder();
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("BJYAudioService", "onStartCommand");

        // The player asks for the Audio definition only, so only the audio source is fetched, and
        // it resumes from stored break points. A view is bound to it even though nothing is shown.
        if (player == null) {
            player = new VideoPlayerFactory.Builder()
                    .setSupportLooping(false)
                    .setSupportBackgroundAudio(false)
                    .setSupportBreakPointPlay(true, this)
                    .setPreferredDefinitions(new ArrayList<VideoDefinition>() {{
                        add(VideoDefinition.Audio);//设置媒体，不播放视频源
                    }})
                    .build();
            player.bindPlayerView(new BJYPlayerView(getApplicationContext()));
        }

        // The receiver handles the five notification actions and must stay registered until
        // onDestroy unregisters it.
        playBroadcast = new PlayBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NCANCEL);
        filter.addAction(NPLAY);
        filter.addAction(NEXT);
        filter.addAction(LAST);
        filter.addAction(NSTART);
        if (Build.VERSION.SDK_INT >= RECEIVER_NOT_EXPORTED_API) {
            registerReceiver(playBroadcast, filter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            registerReceiver(playBroadcast, filter);
        }

        // Registered once, so every later status change refreshes callbacks and the notification.
        addStateChangeListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("BJYAudioService", "onStartCommand");
        // A start intent replaces the whole list, index, title, single-course vid/token and cover;
        // it doesn't start playback on its own.
        if (intent != null && intent.getExtras() != null) {
            ids = intent.getExtras().getStringArrayList("ids");
            currentIndex = intent.getExtras().getInt("index", 0);
            currentTitle = intent.getExtras().getString("title");
            audioCourseVid = intent.getExtras().getString("vid");
            audioCourseToken = intent.getExtras().getString("token");
            cover = intent.getExtras().getString("cover");
            // When a list is given, the vid is cleared, so getAudioDetail takes the list path and
            // commit() uploads nothing for list items.
            if (ids != null && ids.size() > 0) {//有收听列表的情况
                audioCourseVid = "";
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 状态监听
     */
    private void addStateChangeListener() {
        // STARTED, PAUSED and PLAYBACK_COMPLETED all rebuild the notification through
        // playStateChange; STOPPED only resets the callbacks; INITIALIZED and PREPARED just log.
        player.addOnPlayerStatusChangeListener(status -> {
            if (status == PlayerStatus.STATE_INITIALIZED) {
                Log.d("player", "初始化");

            } else if (status == PlayerStatus.STATE_PREPARED) {
                Log.d("player", "已准备好数据");

            } else if (status == PlayerStatus.STATE_STARTED) {
                playStateChange();
            } else if (status == PlayerStatus.STATE_PAUSED) {
                playStateChange();
            } else if (status == PlayerStatus.STATE_STOPPED) {
                playStop();
            } else if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                playStateChange();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("BJYAudioService", "onDestroy");
        // Notification id 1 is the one that initNotification posts.
        if (manager != null) {//退出记得清掉通知
            manager.cancel(1);
        }
        player.release();
        unregisterReceiver(playBroadcast);
    }

    public void playByIndex(int index) {
        Log.d("BJYAudioService", "" + index);
        // -1 is treated as an error index and ignored.
        if (index == -1) {//出错了
            return;
        }
        // The raw index is kept and only the lookup is wrapped; e.g. index 5 with 3 ids plays
        // ids[2].
        currentIndex = index;
        index = currentIndex % ids.size();
        getAudioDetail(ids.get(index));
    }

    public void playOrPause() {
        Log.d("BJYAudioService", "playOrPause");
        // Pausing closes the listening interval. A stopped player has to load the current item
        // again. Any other state resumes and opens a new interval.
        if (isPlaying()) {
            player.pause();
            endTime();
        } else if (player.getPlayerStatus() == PlayerStatus.STATE_STOPPED) {
            if (ids != null && ids.size() > 0) {
                getAudioDetail(ids.get(currentIndex % ids.size()));
            } else {
                getAudioDetail("");
            }
        } else {
            player.play();
            startTime();
        }
        // Reports the state right away, before any status listener fires.
        playStateChange();
    }

    /**
     * 初始化通知，全部都显示视频信息
     */
    private void initNotification() {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        contentView = new RemoteViews(getPackageName(),
                R.layout.notification_play_music);

        contentView.setTextViewText(R.id.tv_notify_title, currentTitle);

        contentView.setImageViewResource(R.id.tv_notify_play, isPlaying() ? R.drawable.big_shot_pause : R.drawable.big_shot_play);
        PendingIntent intentCancel = PendingIntent.getBroadcast(this, 0, new Intent(NCANCEL), 0);//关闭
        contentView.setOnClickPendingIntent(R.id.tv_notify_close, intentCancel);
        PendingIntent intentPlay = PendingIntent.getBroadcast(this, 0, new Intent(NPLAY), 0);//播放或暂停
        contentView.setOnClickPendingIntent(R.id.tv_notify_play, intentPlay);

        PendingIntent intentNext = PendingIntent.getBroadcast(this, 0, new Intent(NEXT), 0);//下一首
        contentView.setOnClickPendingIntent(R.id.tv_notify_next, intentNext);
        PendingIntent intentLast = PendingIntent.getBroadcast(this, 0, new Intent(LAST), 0);//上一首
        contentView.setOnClickPendingIntent(R.id.tv_notify_last, intentLast);
        // android8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "1",
                    "name",
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);

            builder = new Notification.Builder(this)
                    .setChannelId("1")
                    .setContentTitle("逍遥乐学")
                    .setContentText("")
                    .setCustomBigContentView(contentView)
                    .setSmallIcon(R.mipmap.logo)
                    .build();
            // FLAG_NO_CLEAR keeps the user from swiping it away; only NCANCEL or onDestroy removes
            // it.
            builder.flags |= Notification.FLAG_NO_CLEAR;
        } else {
            builder = new NotificationCompat.Builder(this)
                    .setContentTitle("活动")
                    .setContentText("您有一项新活动")
                    .setSmallIcon(R.mipmap.logo)
                    .setOngoing(true)//持久通知
                    .setCustomBigContentView(contentView)
                    .setChannelId("1")
                    .build();
            builder.flags |= Notification.FLAG_NO_CLEAR;
        }
        // Posting again with id 1 replaces the earlier notification instead of adding a new one.
        manager.notify(1, builder);
    }

    /**
     * With an empty or missing list there is nothing to skip to. e.g. index 2 in 3 ids becomes 3,
     * which plays ids[0] and reports position 0 to the callback.
     */
    public void next() {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        currentIndex++;
        playByIndex(currentIndex);
        if (mCallBack != null) mCallBack.next(currentIndex % ids.size(), ids.get(currentIndex % ids.size()));
    }

    public void last() {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        // Stepping back from 0 wraps to the last item, e.g. 0 becomes 2 with 3 ids.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = ids.size() - 1;
        }
        playByIndex(currentIndex);
        if (mCallBack != null) mCallBack.last(currentIndex % ids.size(), ids.get(currentIndex % ids.size()));
    }

    //状态改变时更改ui
    private void playStateChange() {
        // Both callbacks and the RxBus event carry the same isPlaying() value, read from the
        // player at this moment.
        if (mCallBack != null) {
            mCallBack.changeState(isPlaying());
        }
        if (mInfoCallBack != null) {
            mInfoCallBack.changeState(isPlaying());
        }
        RxBus.getInstanceBus().post(new RxUpdateAudioBean(isPlaying() ? RxUpdateAudioBean.PLAY : RxUpdateAudioBean.PAUSE));
        initNotification();
    }

    //退出时置为默认
    private void playStop() {
        if (mCallBack != null) {
            mCallBack.postCallBack();
        }
        if (mInfoCallBack != null) {
            mInfoCallBack.pstCallBack();
        }
    }

    private void getAudioToken(String vid) {//获取音频播放的各项参数
        // An empty vid means single-course mode. The stored audioCourseVid is parsed as a long and
        // played with the stored token, and no token request is made.
        if (TextUtils.isEmpty(vid)) {
            // Any current track is paused and stopped, and its interval closed, before the new
            // source is set up.
            if (isPlaying()) {
                player.pause();
                player.stop();
                endTime();
            }
            player.setupOnlineVideoWithId(Long.parseLong(audioCourseVid), audioCourseToken);
            player.play();
            startTime();
            // Tells listeners to show the top bar with the current cover and title.
            RxBus.getInstanceBus().post(new RxShowTopBean(cover, currentTitle, true));
            return;
        }
        // The server returns the playback video id and token for a list item. A non-success status
        // or a failure leaves the player as it was.
        HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(BigShotService.class).getToken(vid), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult<BigShotTokenBean>) o);
            }

            private void handleResult(HttpResult<BigShotTokenBean> result) {
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    if (isPlaying()) {
                        player.pause();
                        player.stop();
                        endTime();
                    }
                    player.setupOnlineVideoWithId(result.getData().getVideo_id(), result.getData().getToken());
                    player.play();
                    startTime();
                    RxBus.getInstanceBus().post(new RxShowTopBean(cover, currentTitle, true));//表示显示
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * An empty id goes straight to the single-course path with the title and cover already set
     * from the intent.
     */
    private void getAudioDetail(String id) {//获取音频详情
        if (TextUtils.isEmpty(id)) {
            initNotification();
            getAudioToken("");
            return;
        }
        HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(BigShotService.class).getBigShotInfo(id), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult<BigShotInfo>) o);
            }

            private void handleResult(HttpResult<BigShotInfo> result) {
                // Title and cover are updated first so the notification and the RxShowTopBean
                // posted after the token step show the new item.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    currentTitle = result.getData().getTitle();
                    cover = result.getData().getImage();
                    initNotification();
                    getAudioToken(result.getData().getVideo_id());
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only STATE_STARTED counts as playing; a paused, prepared or completed player doesn't.
     */
    public boolean isPlaying() {
        return player.getPlayerStatus() == PlayerStatus.STATE_STARTED;
    }

    /**
     * Seeking closes the current interval and opens a new one, so a jump never counts as listening
     * time. Playback always resumes after a seek.
     */
    public void seek(int value) {
        endTime();
        player.seek(value);
        player.play();
        startTime();
    }

    public void ratePlay(float ratePlay) {
        player.setPlayRate(ratePlay);
    }

    public void startTime() {
        start = System.currentTimeMillis();
    }

    public void endTime() {
        end = System.currentTimeMillis();
        commit();
    }

    /**
     * Only the list position is reset; the list and the player are left as they are.
     */
    public void reset() {
        currentIndex = 0;
    }

    /**
     * 上传播放记录
     */
    private void commit() {
        // Nothing is sent without a single-course vid or an open interval. e.g. start 1000 and end
        // 61000 send a duration of 60000 ms, in both duration fields.
        if (TextUtils.isEmpty(audioCourseVid) || start == 0) {
            return;
        }
        HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(CourseService.class)
                .commitRecord(audioCourseVid, String.valueOf(start), String.valueOf(end), String.valueOf(end - start), String.valueOf(end - start)), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleResult((HttpResult) o);
            }

            private void handleResult(HttpResult result) {
                // The interval is cleared only after a successful upload; after a failure start
                // stays set, and the next endTime sends a longer interval from the same start.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    Logger.d("上传成功");
                    start = 0;
                    end = 0;
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 通知栏按钮逻辑
     */
    public class PlayBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // Close hides the top bar, removes the notification, stops playback, closes the
                // interval and resets the callbacks.
                case NCANCEL:
                    RxBus.getInstanceBus().post(new RxShowTopBean(cover, currentTitle, false));//表示隐藏
                    if (manager != null) {
                        manager.cancel(1);
                    }
                    builder = null;
                    player.stop();
                    endTime();
                    playStop();
                    break;
                case NPLAY:
                    if (isPlaying()) {
                        player.pause();
                        endTime();
                    } else if (player.getPlayerStatus() == PlayerStatus.STATE_STOPPED || player.getPlayerStatus() == PlayerStatus.STATE_IDLE) {
                        if (ids != null && ids.size() > 0) {
                            getAudioDetail(ids.get(currentIndex % ids.size()));
                        } else {
                            getAudioDetail("");
                        }
                    } else {
                        player.play();
                        startTime();
                    }
                    playStateChange();
                    break;
                case NEXT:
                    next();
                    break;
                case LAST:
                    last();
                    break;
                // Starts the current item from scratch, stopping any track that is playing first.
                case NSTART:
                    if (isPlaying()) {
                        player.stop();
                        endTime();
                    }
                    if (ids != null && ids.size() > 0) {
                        getAudioDetail(ids.get(currentIndex % ids.size()));
                    } else {
                        getAudioDetail("");
                    }
                    break;
            }


        }
    }

    /**
     * Implemented by the bound screen: play state, reset on stop, and the wrapped position and id
     * after next or last.
     */
    public interface CallBack {
        void changeState(boolean state);

        void postCallBack();

        void next(int current, String vid);

        void last(int current, String vid);
    }

    /**
     * A lighter listener that gets only the play state and the stop reset.
     */
    public interface InfoCallBack {
        void changeState(boolean state);

        void pstCallBack();
    }
}

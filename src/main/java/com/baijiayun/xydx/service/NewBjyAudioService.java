/*
 * Runs a started service that plays a list of audio items in the background and shows an ongoing
 * notification with play/pause, next, previous and close buttons. Each command arrives as an
 * Intent extra; for a track change it carries the parallel id lists. Changing track sends two
 * requests: one fetches a playback token that loads and starts the player, the other fetches a
 * title that rebuilds the notification. Player status changes, track changes and a once-per-second
 * progress tick are posted on RxBus. onCreate must run first, because it creates the player and
 * timer that every other method uses.
 */
package com.baijiayun.xydx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxChangeAudioBean;
import com.baijiayun.rxbus.taskBean.RxProgressBean;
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

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放音乐的服务
 */

public class NewBjyAudioService extends Service {

    public static final String TAG = "NewBjyAudioService";
    /**
     * Values carried under the TYPE extra.
     */
    public static final int BIGSHOT = 0;
    public static final int AUDIO = 1;
    public static final String TYPE = "type";

    /**
     * Created once in initPlayer and released in onDestroy; all commands act on this one instance.
     */
    private IBJYVideoPlayer player;

    /**
     * Overwritten by every onStartCommand call with the TYPE extra, or -1 when it is absent.
     */
    private int type = -1;

    /**
     * Last notification posted under id 1. When null, playStop does not rebuild it, so a closed
     * notification stays gone.
     */
    private Notification builder;
    private NotificationManager manager;
    private RemoteViews contentView;

    /**
     * Empty until the first detail request succeeds; shown as the notification title.
     */
    public String currentTitle = "";


    /**
     * Order matters: the listener and the timer task both dereference player, so initPlayer has to
     * come first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("NewBjyAudioService" + "onCreate");
        initPlayer();
        addStateChangeListener();
        initTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("NewBjyAudioService" + "onStartCommand");
        // The default onStartCommand returns START_STICKY, so the system may restart the service
        // with a null intent; nothing is run in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Every command with extras replaces both lists. A key that is missing yields null here.
        if (intent.getExtras() != null) {
            ids = intent.getExtras().getStringArrayList(BIGSHOTIDS);
            vids = intent.getExtras().getStringArrayList(BIGSHOTVIDEOIDS);
        }
        type = intent.getIntExtra(NewBjyAudioService.TYPE, -1);
        // An unknown code or a missing command (-1) falls to default and does nothing.
        int command = intent.getIntExtra(COMMAND, -1);
        switch (command) {
            case PLAY:
                play();
                break;
            case CANCEL:
                cancel();
                break;
            case NEXT:
                next();
                break;
            case LAST:
                last();
                break;
            case PLAYINDEX:
                // A missing INDEX gives -1, which playByIndex ignores.
                int index = intent.getIntExtra(INDEX, -1);
                playByIndex(index);
                break;
            default:
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("NewBjyAudioService" + "onDestroy");
        // Removes notification id 1 so no buttons remain that would restart the service.
        if (manager != null) {
            manager.cancel(1);
        }
        // No null check is needed because onCreate always creates the player before onDestroy can
        // run.
        player.release();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        mTimer = null;
        timerTask = null;
    }


    /**
     * Recreated by initTimer. stopPostProgress calls mTimer.cancel() without a null check and
     * relies on onCreate having already set it.
     */
    private Timer mTimer;
    private TimerTask timerTask;

    /**
     * Starts posting the player position every 1000 ms with no initial delay. A cancelled Timer
     * and an already scheduled TimerTask cannot be scheduled again, so both are replaced before
     * scheduling.
     */
    private void startPostProgress() {
        // Timer/TimerTask 只能调度一次，每次重新创建
        if (mTimer != null) {
            mTimer.cancel();
        }
        initTimer();
        mTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels the tick and posts position 0 so listeners reset their progress display.
     */
    private void stopPostProgress() {
        mTimer.cancel();
        //post当前时间
        RxBus.getInstanceBus().post(new RxProgressBean(0));
    }


    /**
     * 播放/暂停
     */
    private void play() {
        // Toggles playback. From stopped or idle there is no loaded source, so the current track
        // is fetched again; index -1 (nothing played yet) becomes 0.
        if (player.isPlaying()) {
            player.pause();
        } else {
            if (player.getPlayerStatus() == PlayerStatus.STATE_STOPPED || player.getPlayerStatus() == PlayerStatus.STATE_IDLE) {
                playByIndex(Math.max(currentIndex, 0));
            } else {
                player.play();
            }
        }
        //开始轮询
        startPostProgress();
        //改变播放状态
        playStateChange();
    }

    /**
     * Handles the notification close button.
     */
    private void cancel() {
        if (manager != null) {
            manager.cancel(1);
        }
        // Cleared before player.stop(), because the stop fires STATE_STOPPED, which calls
        // playStop; with builder null that call does not re-post the notification.
        builder = null;
        player.stop();
        playStop();
        //停止轮询
        stopPostProgress();
    }


    /**
     * Parallel lists. Position i in vids is used for the token request and position i in ids for
     * the detail request, so both must have the same order and length.
     */
    private ArrayList<String> ids;
    private ArrayList<String> vids;
    /**
     * Starts at -1, meaning no track chosen. next() lets it grow past the list size, and
     * playByIndex reduces it with modulo.
     */
    private int currentIndex = -1;

    /**
     * 下一首
     */
    private void next() {
        // No upper bound is checked here. With 3 items, index 2 becomes 3 and plays item 3 % 3 =
        // 0.
        currentIndex++;
        playByIndex(currentIndex);
        RxBus.getInstanceBus().post(new RxProgressBean(0));
        // The posted index is the raw counter, not reduced by modulo.
        RxBus.getInstanceBus().post(new RxChangeAudioBean(RxChangeAudioBean.NEXT, currentIndex));
    }

    /**
     * 上一首
     */
    private void last() {
        currentIndex--;
        // Wraps below zero to the last item. With 3 items, index 0 becomes -1 and is then set to
        // 2.
        if (currentIndex < 0) {
            currentIndex = vids.size() - 1;
        }
        playByIndex(currentIndex);
        RxBus.getInstanceBus().post(new RxProgressBean(0));
        RxBus.getInstanceBus().post(new RxChangeAudioBean(RxChangeAudioBean.LAST, currentIndex));
    }

    /**
     * @param index 按照外部传进来的下标开始播放
     */
    private void playByIndex(int index) {
        // -1 is the "no index" sentinel from onStartCommand and from the initial currentIndex.
        if (index == -1) return;
        currentIndex = index;
        // For example, index 4 with 3 items gives rawIndex 1.
        int rawIndex = currentIndex % vids.size();
        // The two requests run independently. The audio can start before or after the title
        // arrives.
        getAudioToken(vids.get(rawIndex));
        getAudioDetail(ids.get(rawIndex));
    }

    /**
     * 更改播放状态
     */
    private void playStateChange() {
        // Reads isPlaying at call time. play() calls this right after an asynchronous play, so the
        // status listener calls it again on STATE_STARTED.
        RxBus.getInstanceBus().post(new RxUpdateAudioBean(player.isPlaying() ? RxUpdateAudioBean.PLAY : RxUpdateAudioBean.PAUSE));
        initNotification();
    }


    /**
     * 停止
     */
    private void playStop() {
        RxBus.getInstanceBus().post(new RxUpdateAudioBean(RxUpdateAudioBean.STOP));
        // Only refreshes a notification that already exists, so stopping after close does not
        // bring it back.
        if (builder != null) {
            initNotification();
        }
    }

    /**
     * 拖动到指定位置
     *
     * @param seek
     */
    private void seek(int seek) {
        // Resumes playback after moving to the given position.
        player.seek(seek);
        player.play();
    }


    /**
     * 初始化player
     */
    private void initPlayer() {
        // Audio-only preferred definition, no looping, and resume from the last saved position.
        if (player == null) {
            // 创建与配置播放器
            player = new VideoPlayerFactory.Builder()
                    .setSupportLooping(false)
                    .setSupportBackgroundAudio(false)
                    .setSupportBreakPointPlay(true, this)
                    .setPreferredDefinitions(new ArrayList<VideoDefinition>() {{
                        add(VideoDefinition.Audio);
                    }})
                    .build();
            // The view comes from the application context and is never added to a layout; it only
            // gives the player a view to bind.
            BJYPlayerView playerView = new BJYPlayerView(getApplicationContext());
            player.bindPlayerView(playerView);
        }
    }

    /**
     * 增加相应的播放器监听
     */
    private void addStateChangeListener() {
        // Keeps RxBus state and the notification in step with the player, including changes not
        // started by a command here.
        player.addOnPlayerStatusChangeListener(status -> {
            // Error and idle have no handling.
            if (status == PlayerStatus.STATE_ERROR) {
            } else if (status == PlayerStatus.STATE_IDLE) {
            } else if (status == PlayerStatus.STATE_INITIALIZED) {
                Logger.d("NewBjyAudioService" + "初始化");
            } else if (status == PlayerStatus.STATE_PREPARED) {
                Logger.d("NewBjyAudioService" + "已准备好数据");
            } else if (status == PlayerStatus.STATE_STARTED) {
                playStateChange();
            } else if (status == PlayerStatus.STATE_PAUSED) {
                playStateChange();
            } else if (status == PlayerStatus.STATE_STOPPED) {
                playStop();
            } else if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
                // After completion isPlaying is false, so this posts PAUSE and shows the play
                // icon.
                playStateChange();
            }
        });
    }


    /**
     * 初始化notification
     */
    private void initNotification() {
        // The notification is rebuilt from scratch on each call and posted under the same id 1,
        // replacing the previous one.
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        contentView = new RemoteViews(getPackageName(), R.layout.notification_play_music);
        contentView.setTextViewText(R.id.tv_notify_title, currentTitle);
        // The button icon shows the action it will perform: the pause image while playing, the
        // play image otherwise.
        contentView.setImageViewResource(R.id.tv_notify_play,
                player.isPlaying() ? R.drawable.big_shot_pause : R.drawable.big_shot_play);

        //关闭按钮
        Intent closeIntent = new Intent(this, NewBjyAudioService.class);
        closeIntent.putExtra(COMMAND, CANCEL);
        // The command constant is also the request code. Intent extras do not make PendingIntents
        // distinct, so equal request codes would make these four buttons share one PendingIntent.
        PendingIntent closePendingIntent = PendingIntent.getService(this, CANCEL, closeIntent, 0);
        contentView.setOnClickPendingIntent(R.id.tv_notify_close, closePendingIntent);

        //播放/暂停按钮
        Intent playIntent = new Intent(this, NewBjyAudioService.class);
        playIntent.putExtra(COMMAND, PLAY);
        PendingIntent playPendingIntent = PendingIntent.getService(this, PLAY, playIntent, 0);
        contentView.setOnClickPendingIntent(R.id.tv_notify_play, playPendingIntent);

        //下一首
        Intent nextIntent = new Intent(this, NewBjyAudioService.class);
        nextIntent.putExtra(COMMAND, NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getService(this, NEXT, nextIntent, 0);
        contentView.setOnClickPendingIntent(R.id.tv_notify_next, nextPendingIntent);

        //上一首
        Intent lastIntent = new Intent(this, NewBjyAudioService.class);
        lastIntent.putExtra(COMMAND, LAST);
        PendingIntent lastPendingIntent = PendingIntent.getService(this, LAST, lastIntent, 0);
        contentView.setOnClickPendingIntent(R.id.tv_notify_last, lastPendingIntent);

        // API 26+ 需要先创建 NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating channel "1" on every rebuild is allowed. Low importance shows the
            // notification without sound.
            CharSequence name = "name";
            String channelId = "1";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(this)
                    .setChannelId("1")
                    .setContentTitle("title")
                    .setContentText("text")
                    .setCustomBigContentView(contentView)
                    .setSmallIcon(R.mipmap.logo)
                    .build();
            // Ongoing keeps the user from swiping the notification away while the service runs.
            builder.flags |= Notification.FLAG_ONGOING_EVENT;
        } else {
            // Below API 26 channels do not exist, so the channel id set here has no effect.
            builder = new NotificationCompat.Builder(this)
                    .setContentTitle("活动")
                    .setContentText("您有一项新活动")
                    .setSmallIcon(R.mipmap.logo)
                    .setOngoing(true)
                    .setCustomBigContentView(contentView)
                    .setChannelId("1")
                    .build();
            builder.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        // Posting with id 1 updates the notification in place rather than adding a new one.
        manager.notify(1, builder);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service. Clients control it through Intents, not binding.
        return null;
    }

    private void initTimer() {
        mTimer = new Timer();
        // Runs on the Timer's own background thread, not the main thread. Each run posts the
        // current player position.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //当前播放进度
                int currentPosition = player.getCurrentPosition();
                RxBus.getInstanceBus().post(new RxProgressBean(currentPosition));
            }
        };

    }

    /**
     * Command codes sent under COMMAND, also used as PendingIntent request codes. SEEK has no case
     * in onStartCommand.
     */
    public static final int PLAY = 100;
    public static final int CANCEL = 101;
    public static final int NEXT = 102;
    public static final int LAST = 103;
    public static final int SEEK = 104;
    public static final int PLAYINDEX = 105;
    public static final String INDEX = "index";

    /**
     * Extra keys for the two parallel id lists read in onStartCommand.
     */
    public static final String BIGSHOTIDS = "ids";
    public static final String BIGSHOTVIDEOIDS = "vids";
    /**
     * 控制播放
     * 播放/暂停
     * 关闭
     * 下一首
     * 上一首
     * 拖动到某个点
     * 按下标播放
     */
    public static final String COMMAND = "command";

    /**
     * 获取音频token
     *
     * @param videoId
     */
    private void getAudioToken(String videoId) {
        // Fetches the token needed to stream the item with this video id. onFail is empty, so a
        // failed request leaves the player unchanged.
        HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(BigShotService.class).getToken(
                videoId
        ), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object o) {
                // The raw result is cast to the token response type before handling.
                handleTokenResult((HttpResult<BigShotTokenBean>) o);
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });

    }

    private void handleTokenResult(HttpResult<BigShotTokenBean> httpResult) {
        // A response with any other status is ignored.
        if (httpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
            // Stopping first ends the previous track. The stop fires STATE_STOPPED, which posts
            // STOP before the new source starts.
            if (player.isPlaying()) {
                player.pause();
                player.stop();
            }
            // Uses the video id returned by the response, not the one sent in the request.
            player.setupOnlineVideoWithId(httpResult.getData().getVideo_id(),
                    httpResult.getData().getToken());
            player.play();
        }
    }

    /**
     * 获取大咖详情
     *
     * @param id
     */
    private void getAudioDetail(String id) {
        // Fetches the item's details, which are used only for the notification title. Failures are
        // ignored, leaving the previous title.
        HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(BigShotService.class).getBigShotInfo(
                id), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(Object o) {
                handleDetailResult((HttpResult<BigShotInfo>) o);
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }
        });
    }

    private void handleDetailResult(HttpResult<BigShotInfo> httpResult) {
        if (httpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
            // Rebuilds the notification with the new title, even if playback has not started yet.
            currentTitle = httpResult.getData().getTitle();
            initNotification();
        }
    }
}

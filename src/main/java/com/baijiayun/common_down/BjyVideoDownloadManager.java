/*
 * Wraps the player SDK's DownloadManager in a lazily created singleton that must be configured by
 * init before getInstance is first called. downloadVideo and downloadPlayBack validate a
 * PlayDownConfig, create a task tagged with an extraInfo string of user id, occName, course name
 * and section name, and start it on the main thread. The query methods read every known task on an
 * IO thread, filter by the positional parts of that extraInfo and by finish status, and hand
 * matches to a DownVideoCall on the main thread. Deletion also runs on IO and reports one boolean.
 * Both RxJava 2 (io.reactivex) and RxJava 1 (rx) pipelines are used.
 */
package com.baijiayun.common_down;

import android.app.Application;
import android.util.Log;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.common_down.bean.PlayDownConfig;
import com.baijiayun.common_down.call.DownVideoCall;
import com.baijiayun.common_down.call.VideoDeleteCall;
import com.baijiayun.common_down.config.BjyPlayDownConfig;
import com.baijiayun.common_down.tools.StriTools;
import com.baijiayun.download.DownloadListener;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class BjyVideoDownloadManager {

    /**
     * Created at most once by getInstance; every public call goes through this instance's
     * downloadManager.
     */
    private static BjyVideoDownloadManager videoDownloadManager;
    /**
     * Written by init and read only by the constructor, so it must be set before the first
     * getInstance call.
     */
    private static BjyPlayDownConfig config;

    /**
     * Double-checked creation: the first call after init builds the instance. A call before init
     * throws from the constructor, leaving the field null so a later call can retry.
     */
    public static BjyVideoDownloadManager getInstance() {
        if (videoDownloadManager == null) {
            synchronized (BjyVideoDownloadManager.class) {
                if (videoDownloadManager == null) {
                    videoDownloadManager = new BjyVideoDownloadManager();
                }
            }
        }
        return videoDownloadManager;
    }

    /**
     * @param filePath 用户传入的下载目录
     */
    public static void init(Application application, String filePath) {
        // Configures the player SDK, with encryption on, develop mode off and the domain taken
        // from a string resource, before any download manager is obtained.
        new BJYPlayerSDK.Builder(application)
                .setDevelopMode(false)
                .setEncrypt(true)
                .setCustomDomain(application.getString(com.baijiayun.videoplayer.core.R.string.video_cloud_domain))
                .build();
        // Captures the application context and target folder. Calling init again after the
        // instance exists replaces this config, but the instance keeps its earlier folder because
        // the constructor runs only once.
        config = new BjyPlayDownConfig.Builder()
                .with(application.getApplicationContext())
                .setFilePath(filePath)
                .builder();
    }

    private final DownloadManager downloadManager;

    /**
     * Folder and preferred definitions are set before loadDownloadInfo, so saved tasks are loaded
     * into a manager that is already configured.
     */
    private BjyVideoDownloadManager() {
        if (config == null) {
            throw new IllegalArgumentException("can't get BjyVideoDownloadManager instance without init");
        }
        downloadManager = DownloadManager.getInstance(config.getContext());
        //设置视频下载路径
        downloadManager.setTargetFolder(config.getFilePath());

        //设置下载的清晰度
        downloadManager.setPreferredDefinitionList(config.getDefinitionList());

        //加载下载的视频
        downloadManager.loadDownloadInfo();
    }


    /**
     * 开始录播视频下载
     */
    public void downloadVideo(PlayDownConfig config) {
        // Validation throws on the caller's thread before any task is made. The extraInfo is the
        // plain concatenation, for example uid 42, "Math", "Algebra", "Ch1" gives
        // "42,Math,Algebra,Ch1". A null name becomes the text "null". The query methods compare
        // parts by this position.
        checkParams(config);
        //开始下载
        downloadManager.newVideoDownloadTask(config.getFileName(), config.getVideoId(), config.getToken(), config.getuId() + "," + config.getOccName() + "," + config.getCourerName() + "," + config.getSectionName())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadTask>() {
            // Runs on the main thread because of observeOn; the created task is started right
            // away.
            @Override
            public void accept(DownloadTask downloadTask) throws Exception {
                startTask(downloadTask);
            }
        }, new Consumer<Throwable>() {
            // Creation failures are only logged; the caller gets no callback.
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("eee", String.valueOf(throwable.getMessage()));
            }
        });
    }

    /**
     * Starts the task, then attaches a listener. Only start and finish post code 10010 on RxBus;
     * progress, error, pause and delete are just logged.
     */
    private void startTask(DownloadTask task) {
        task.start();
        task.setDownloadListener(new DownloadListener() {
            @Override
            public void onStarted(DownloadTask task) {
                Log.e("onStarted", "-----");
                // Same code as onFinish, so bus subscribers cannot tell a start from a finish by
                // the value alone.
                RxBus.getInstanceBus().post(10010);
            }

            @Override
            public void onProgress(DownloadTask task) {
                Log.e("onProgress", "-----" + task.getProgress());
            }

            @Override
            public void onError(DownloadTask task, HttpException e) {
                Log.e("onError", "-----");
            }

            @Override
            public void onPaused(DownloadTask task) {
                Log.e("onPaused", "-----");
            }

            @Override
            public void onFinish(DownloadTask task) {
                Log.e("onFinish", "-----");
                //下载完毕
                RxBus.getInstanceBus().post(10010);
            }

            @Override
            public void onDeleted(DownloadTask task) {
                Log.e("onDeleted", "-----");
            }
        });
    }

    /**
     * Rejects a null or empty fileName or token and a zero videoId or uid. The name fields and
     * sessionId are not checked here.
     */
    private void checkParams(PlayDownConfig config) {
        if (config.getFileName() == null || config.getFileName().equals("")) {
            throw new IllegalArgumentException("FileName is null!");
        }
        if (config.getVideoId() == 0) {
            throw new IllegalArgumentException("videoId is empty!");
        }
        if (config.getToken() == null || config.getToken().equals("")) {
            throw new IllegalArgumentException("token is null!");
        }
        if (config.getuId() == 0) {
            throw new IllegalArgumentException("uid is empty!");
        }
    }

    /**
     * Same flow as downloadVideo, but for a playback session identified by videoId plus sessionId.
     */
    public void downloadPlayBack(PlayDownConfig config) {
        checkParams(config);
        // sessionId is a string parsed with Long.parseLong, so a null or non-numeric value throws
        // NumberFormatException after checkParams has passed.
        downloadManager.newPlaybackDownloadTask(config.getFileName(), config.getVideoId(), Long.parseLong(config.getSessionId()), config.getToken(), config.getuId() + "," + config.getOccName() + "," + config.getCourerName() + "," + config.getSectionName())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadTask>() {
            @Override
            public void accept(DownloadTask downloadTask) throws Exception {
                startTask(downloadTask);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("eee", String.valueOf(throwable.getMessage()));
            }
        });
    }

    /**
     * 根据uid查询所有下载视频
     */
    public void getAllDownVideo(final String uId, final DownVideoCall call) {
        // Fresh per call; filled only in the main-thread callback, so it is empty until results
        // arrive.
        final List<DownloadTask> list = new ArrayList<>();
        Log.e("查询所有下载的视频", "------" + uId);
        Observable.create(new ObservableOnSubscribe<List<DownloadTask>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadTask>> e) throws Exception {
                // Runs on an IO thread because of subscribeOn(Schedulers.io()), keeping the task
                // scan off the main thread.
                List<DownloadTask> tasks = downloadManager.getAllTasks();
                Log.e("获取到的下载视频", tasks.size() + "-----");
                List<DownloadTask> matchingTasks = new ArrayList<>();
                for (DownloadTask task : tasks) {
                    String[] extraInfoParts = StriTools.convertStrToArray(task.getVideoDownloadInfo().extraInfo);
                    for (String s : extraInfoParts) {
                        Log.e("这个是包含的",s);
                    }
                    // Only part 0 is compared. It was written from getuId() by string
                    // concatenation, so uId must be that exact decimal text, for example "42" and
                    // not "042".
                    if (extraInfoParts[0].equals(uId)) {
                        matchingTasks.add(task);
                    }
                }
                // Emits one list and never calls onComplete; the consumer handles just this single
                // emission.
                e.onNext(matchingTasks);
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DownloadTask>>() {
            @Override
            public void accept(List<DownloadTask> downloadTasks) throws Exception {
                onTasksLoaded(downloadTasks);
            }

            // Copies the emitted tasks into the captured list and passes that list to the
            // callback.
            private void onTasksLoaded(List<DownloadTask> downloadTasks) {
                if (downloadTasks != null) {
                    list.addAll(downloadTasks);
                }
                call.getDownVideo(list);
            }
        });
    }

    /**
     * 根据uid、学科、课程、章节查询视频
     * @param uid 用户id
     * @param occName 课程类型
     * @param sectionName 章节名
     * @param courerName 课程名
     * @param state 下载完成:true 下载中:false
     */
    public void getDownVideoBy(final String uid, final String occName, final String sectionName, final String courerName, final boolean state, final DownVideoCall call) {
        final List<DownloadTask> list = new ArrayList<>();
        // RxJava 1 version. state true keeps tasks whose status is Finish; state false keeps every
        // task with any other status, including paused or failed ones.
        rx.Observable.create(new rx.Observable.OnSubscribe<List<DownloadTask>>() {
            @Override
            public void call(Subscriber<? super List<DownloadTask>> subscriber) {
                List<DownloadTask> tasks = downloadManager.getAllTasks();
                List<DownloadTask> matchingTasks = new ArrayList<>();
                for (DownloadTask downloadTask : tasks) {
                    if(state) {
                        if (downloadTask.getTaskStatus() == TaskStatus.Finish) {//下载完成
                            String[] extraInfoParts = StriTools.convertStrToArray(downloadTask.getVideoDownloadInfo().extraInfo);
                            for (String s : extraInfoParts) {
                                Log.e("获取的存储信息", s);
                            }
                            Log.e("这个传递的", uid + "-" + occName + "-" + courerName + "-" + sectionName);
                            // All four parts must match exactly. Stored order is uid, occName,
                            // course, section, while the parameters come as uid, occName,
                            // sectionName, courerName, so arguments map to indices 0, 1, 3, 2.
                            if (extraInfoParts[0].equals(uid) && extraInfoParts[1].equals(occName) && extraInfoParts[2].equals(courerName) && extraInfoParts[3].equals(sectionName)) {
                                matchingTasks.add(downloadTask);
                            }
                        }
                    }else {
                        if (downloadTask.getTaskStatus() != TaskStatus.Finish) {//下载中
                            String[] extraInfoParts = StriTools.convertStrToArray(downloadTask.getVideoDownloadInfo().extraInfo);
                            if (extraInfoParts[0].equals(uid) && extraInfoParts[1].equals(occName) && extraInfoParts[2].equals(courerName) && extraInfoParts[3].equals(sectionName))
                                matchingTasks.add(downloadTask);
                        }
                    }
                }
                subscriber.onNext(matchingTasks);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DownloadTask>>() {
            @Override
            public void onCompleted() {

            }

            // Empty, so an exception thrown while filtering (for example an extraInfo with fewer
            // than four parts) ends the stream and the callback is never called.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<DownloadTask> downloadTasks) {
                onTasksLoaded(downloadTasks);
            }

            private void onTasksLoaded(List<DownloadTask> downloadTasks) {
                if (downloadTasks != null) {
                    list.addAll(downloadTasks);
                }
                // Hands over the emitted list itself; the captured list is filled but not passed
                // on, unlike the other query methods.
                call.getDownVideo(downloadTasks);
            }
        });
    }

    /**
     * 根据uid查询视频
     */
    public void getDownVideoByUid(final String uId, final boolean state, final DownVideoCall call) {
        final List<DownloadTask> list = new ArrayList<>();
        rx.Observable.create(new rx.Observable.OnSubscribe<List<DownloadTask>>() {
            @Override
            public void call(Subscriber<? super List<DownloadTask>> subscriber) {
                List<DownloadTask> tasks = downloadManager.getAllTasks();
                List<DownloadTask> matchingTasks = new ArrayList<>();
                for (DownloadTask downloadTask : tasks) {
                    // true selects finished tasks, false selects every unfinished status.
                    if(state) {
                        if (downloadTask.getTaskStatus() == TaskStatus.Finish) {//下载完成
                            String[] extraInfoParts = StriTools.convertStrToArray(downloadTask.getVideoDownloadInfo().extraInfo);
                            if (extraInfoParts[0].equals(uId)) {
                                matchingTasks.add(downloadTask);
                            }
                        }
                    }else{
                        if (downloadTask.getTaskStatus() != TaskStatus.Finish) {//下载中
                            String[] extraInfoParts = StriTools.convertStrToArray(downloadTask.getVideoDownloadInfo().extraInfo);
                            if (extraInfoParts[0].equals(uId)) {
                                matchingTasks.add(downloadTask);
                            }
                        }
                    }
                }
                subscriber.onNext(matchingTasks);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<DownloadTask>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are swallowed here too, so a failed scan gives no callback.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<DownloadTask> downloadTasks) {
                onTasksLoaded(downloadTasks);
            }

            private void onTasksLoaded(List<DownloadTask> downloadTasks) {
                if (downloadTasks != null) {
                    list.addAll(downloadTasks);
                }
                // Delivers the captured list, which now holds the same matches.
                call.getDownVideo(list);
            }
        });
    }

    /**
     * 删除视频
     * @param tasks 需要删除的列表
     */
    public void deleteAllVideo(final List<DownloadTask> tasks, final VideoDeleteCall call) {
        // Deletes tasks one by one on an IO thread, then emits true. An empty list still yields
        // true.
        rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                for (DownloadTask downloadTask : tasks) {
                    // If a delete throws, tasks already deleted stay deleted, the rest are
                    // skipped, and onError reports false.
                    downloadManager.deleteTask(downloadTask);
                }
                subscriber.onNext(true);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                call.isAllDeleteVideo(false);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                onDeleteResult(aBoolean);
            }

            private void onDeleteResult(Boolean aBoolean) {
                call.isAllDeleteVideo(aBoolean);
            }
    });
    }

    /**
     * 序列化信息文件的地址
     */
    public String getPlayBackSig(long classId, long sessionId) {
        // Looks up the playback task by class id and session id and returns its signal file name.
        return downloadManager.getTaskByRoom(classId, sessionId).getSignalFileName();
    }

}

/*
 * Keeps one process-wide registry of download tasks, persists each task's model in an MMKV store
 * keyed by video id, and rebuilds the tasks from that store on load. loadDownloadInfo must run
 * first: it moves any old disk cache into MMKV, creates the data loader and picks the store, which
 * every other path relies on. New tasks come from fetched room or video info: a definition is
 * picked from a preference list, a model is built (plus a signal model for playback), and it is
 * matched against existing tasks. Each change is written back through GlobalInternalListener,
 * which keeps modelList, taskList and the store in step.
 */
package com.baijiayun.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.constant.FileType;
import com.baijiayun.download.constant.TaskStatus;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.playback.util.LPObservable;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.PlayItem;
import com.baijiayun.videoplayer.util.NetUtils;
import com.baijiayun.videoplayer.util.Utils;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    /**
     * Folder name joined onto a base path to find the old disk cache, e.g. base "dl" gives
     * "dl/cache_info".
     */
    private static final String CACHE_SUB_FOLDER = "cache_info";
    public static final String DEFAULT_CACHE_KEY = "default";
    private static DownloadManager instance;
    private Context context;

    /**
     * Guards loadDownloadInfo so repeated unforced calls don't rebuild the task list.
     */
    private boolean isDownloadInfoLoaded = false;
    /**
     * Every model read from or saved to the store, cancelled ones included; null until
     * loadDownloadInfo runs.
     */
    private List<DownloadModel> modelList;
    private String targetFolder;
    /**
     * Tried in order and the first available definition wins, so by default audio is chosen
     * whenever an audio URL exists.
     */
    private List<VideoDefinition> preferredDefinitionList = new ArrayList<>(Arrays.asList(
            VideoDefinition.Audio,
            VideoDefinition._720P,
            VideoDefinition.SHD,
            VideoDefinition.HD,
            VideoDefinition.SD,
            VideoDefinition._1080P
    ));
    
    
    private GlobalInternalListener globalInternalListener = new GlobalInternalListener();
    /**
     * Live list handed to callers by getAllTasks; holds only tasks built by this class, each with
     * the shared executor and store listener.
     */
    private List<DownloadTask> taskList = Collections.synchronizedList(new ArrayList<DownloadTask>());
    private PlayerDataLoader mDataLoader;
    /**
     * Handed to each task when it is created, so a later setExecutorService call doesn't reach
     * tasks that already exist.
     */
    private ExecutorService defaultThreadPool = Executors.newCachedThreadPool();
    private DownloadCache cacheManager;
    /**
     * Chosen by loadDownloadInfo; all saves and deletes go to this store, keyed by
     * String.valueOf(videoId).
     */
    private MMKV kv;

    private NetChangeReceiver netChangeReceiver;
    private OnNetChangeListener onNetChangeListener;

    /**
     * Keeps the application context so the singleton doesn't hold an activity; JSON helpers are
     * set up before any model is parsed.
     */
    private DownloadManager(Context context) {
        JsonUtils.init();
        this.context = context.getApplicationContext();
        this.cacheManager = DownloadCache.getInstance();
    }

    /**
     * Only the context from the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    public void loadDownloadInfo(boolean force) {
        loadDownloadInfo("", force);
    }

    public void loadDownloadInfo() {
        loadDownloadInfo(false);
    }

    /**
     * 读取下载数据，如果需要使用离线下载数据，请在初始化的时候首先调用此方法
     *
     * @param mmkvKey mmkv 迁移 本地文件到 mmkv 中 key 值 ，为空时使用默认key
     * @param force   是否强制刷新
     */
    public void loadDownloadInfo(String mmkvKey, boolean force) {
        // The flag is set before the folder check, so a call that throws here still counts as
        // loaded for later unforced calls.
        if (isDownloadInfoLoaded && !force) return;
        isDownloadInfoLoaded = true;
        // 读取文件
        if (TextUtils.isEmpty(targetFolder)) {
            throw new RuntimeException("targetFolder is null");
        }
        // Adds a separator only when one is missing, so "dl/" and "dl" both give "dl/cache_info";
        // old data is migrated into the store that mmkvKey selects before any store is read.
        upgrade(new File(targetFolder.endsWith("/") ? targetFolder + CACHE_SUB_FOLDER : targetFolder + File.separator + CACHE_SUB_FOLDER), mmkvKey);
        // The loader is created here, so the newPlaybackDownloadTask and newVideoDownloadTask
        // methods can't run before this method.
        mDataLoader = new PlayerDataLoader(PBUtils.getUAString(context));
        mDataLoader.setIsDownload(1);
        if (!TextUtils.isEmpty(mmkvKey)) {
            kv = MMKV.mmkvWithID(mmkvKey);
        } else {
            kv = MMKV.defaultMMKV();
        }

        // Cleared so a forced reload replaces the tasks instead of adding copies of them.
        taskList.clear();

        modelList = new CopyOnWriteArrayList<>();
        // With no keys, modelList stays empty and no tasks are built.
        if (kv.allKeys() == null) return;
        for (String key : kv.allKeys()) {
            // Each stored value is one JSON model; a missing key would read as "", which this loop
            // never asks for because it walks allKeys.
            modelList.add(JsonUtils.fromJsonClass(kv.getString(key, ""), DownloadModel.class));
        }
        for (DownloadModel downloadModel : modelList) {
            // Cancelled models stay in modelList but get no task.
            if (downloadModel.status == TaskStatus.Cancel) continue;
            // Must run before the task is used so a chain left in Downloading by a killed process
            // shows as paused.
            resumeStatusFromProcessKilled(downloadModel);

            DownloadTaskImpl mediaDownloadTask = new DownloadTaskImpl(downloadModel);
            mediaDownloadTask.setExecutor(defaultThreadPool);
            mediaDownloadTask.setStoreListener(globalInternalListener);

            // Walks the whole chain (video, then signal) and resets the progress of unfinished
            // parts to the size of the file on disk; File.length gives 0 when the file is absent.
            DownloadModel downloadEl = downloadModel;
            while (downloadEl != null) {
                if (downloadEl.status != TaskStatus.Finish) {
                    downloadEl.downloadLength = new File(downloadEl.targetFolder, downloadEl.targetName).length();
                }
                downloadEl = downloadEl.nextModel;
            }
            taskList.add(mediaDownloadTask);
        }
    }

    /**
     * Changes at most one model: the first Downloading one in the chain becomes Pause and the walk
     * stops there.
     */
    private void resumeStatusFromProcessKilled(DownloadModel downloadModel) {
        DownloadModel downloadEl = downloadModel;
        // 处理操作系统杀掉进程的时候可能处于“下载”状态的任务 , 这里只需要一个为 Pause 状态即可
        while (downloadEl != null) {
            if (downloadEl.status == TaskStatus.Downloading) {
                downloadEl.status = TaskStatus.Pause;
                break;
            }
            downloadEl = downloadEl.nextModel;
        }
    }

    /**
     * 根据回放信息创建下载任务
     *
     * @param videoName  视频名称
     * @param roomId     课程id
     * @param sessionId  场次id
     * @param videoToken token
     * @param extraInfo  额外信息
     * @param isEncrypt  是否加密
     */
    public Observable<DownloadTask> newPlaybackDownloadTask(String videoName, long roomId, long sessionId, String videoToken, String extraInfo, boolean isEncrypt) {
        // Uses the shared preference list as it is when called, so a later
        // setPreferredDefinitionList affects later calls only.
        return newPlaybackDownloadTask(videoName, roomId, sessionId, videoToken, extraInfo, isEncrypt, preferredDefinitionList);
    }

    /**
     * 根据回放信息创建下载任务
     *
     * @param videoName  视频名称
     * @param roomId     课程id
     * @param sessionId  场次id
     * @param videoToken token
     * @param extraInfo  额外信息
     */
    public Observable<DownloadTask> newPlaybackDownloadTask(String videoName, long roomId, long sessionId, String videoToken, String extraInfo) {
        return newPlaybackDownloadTask(videoName, roomId, sessionId, videoToken, extraInfo, BJYPlayerSDK.IS_ENCRYPT);
    }

    /**
     * 根据回放信息创建下载任务
     *
     * @param videoName   视频名称
     * @param roomId      课程id
     * @param sessionId   场次id
     * @param videoToken  token
     * @param extraInfo   额外信息
     * @param isEncrypt   是否加密
     * @param definitions 期望清晰度
     */
    public Observable<DownloadTask> newPlaybackDownloadTask(String videoName, long roomId, long sessionId, String videoToken, String extraInfo, boolean isEncrypt, List<VideoDefinition> definitions) {
        return mDataLoader.fetchRoomData(String.valueOf(roomId), sessionId, videoToken)
                .flatMap((PBRoomData data) -> LPObservable.<DownloadTask>create(emitter -> {
                    // Picks the first entry in list order that is available; for Audio with an
                    // empty audioUrl it still falls through to isDefinitionAvailable. E.g. list
                    // [Audio, _720P] with no audio URL but a 720P source gives _720P.
                    VideoDefinition definition = null;
                    for (VideoDefinition temp : definitions) {
                        if (temp == VideoDefinition.Audio
                                && !TextUtils.isEmpty(data.audioUrl))
                            definition = temp;
                        else if (CdnInfoUtils.isDefinitionAvailable(data, temp)) definition = temp;
                        if (definition != null) break;
                    }
                    // Reported through LPRxUtils with code -5 and the task is not created.
                    if (definition == null) {
                        LPRxUtils.onError(emitter, new LPError(LPError.CODE_ERROR_NOT_FOUND_DEFINITION, "没有找到对应清晰度"));
                        return;
                    }
                    // Playback tasks always need the signal package, so a missing signal fails the
                    // whole request.
                    if (data.packageSignal == null) {
                        emitter.onError(new Exception("没有收到离线下载信令"));
                        return;
                    }
                    // The audio source is written into playInfo.audio before
                    // getPlayInfoByDefinition and getCdnInfo are called with Audio.
                    if (definition == VideoDefinition.Audio) {
                        data.playInfo.audio = new PlayItem();
                        data.playInfo.audio.cdnList = new CDNInfo[1];
                        CDNInfo info = new CDNInfo();
                        info.url = data.audioUrl;
                        info.size = data.audioSize;
                        data.playInfo.audio.cdnList[0] = info;
                    }
                    DownloadModel downloadModel = new DownloadModel();
                    downloadModel.playItem = new VideoDataSourceHelper().getPlayInfoByDefinition(data, definition);
                    CDNInfo info = CdnInfoUtils.getCdnInfo(data, definition);
                    // 音频直接用 url
                    if (definition == VideoDefinition.Audio) {
                        // Audio has one plain URL, which is also its only CDN entry.
                        downloadModel.url = info.url;
                        downloadModel.fileType = FileType.Audio;
                        downloadModel.availableCND.add(downloadModel.url);
                    } else {
                        // Video URLs are stored encoded; the main URL and every CDN in the chosen
                        // play item are decoded with Utils.decodeUrl.
                        downloadModel.url = Utils.decodeUrl(info.enc_url);
                        downloadModel.fileType = FileType.Video;
                        for (CDNInfo cdnInfo : downloadModel.playItem.cdnList) {
                            downloadModel.availableCND.add(Utils.decodeUrl(cdnInfo.enc_url));
                        }
                    }
                    downloadModel.definition = definition;
                    downloadModel.videoId = data.videoId;
                    downloadModel.sessionId = sessionId;
                    downloadModel.videoDuration = data.duration;
                    downloadModel.roomId = roomId;
                    String safeName = Utils.replaceIllegalChar(videoName);
                    // File name is the cleaned name, the video id and the URL's extension, e.g.
                    // "lesson", id 42 and a ".mp4" URL give "lesson_42.mp4".
                    downloadModel.targetName = safeName + "_" + data.videoId + "." + MimeTypeMap.getFileExtensionFromUrl(downloadModel.url);
                    downloadModel.videoName = safeName;
                    downloadModel.isEncrypt = isEncrypt;
                    downloadModel.videoToken = videoToken;
                    downloadModel.extraInfo = extraInfo;
                    downloadModel.totalLength = info.size;
                    downloadModel.targetFolder = getTargetFolder();
                    downloadModel.recordType = data.recordType;

                    // Second model for the signal package, named with an "s_" prefix and no
                    // extension, e.g. "s_lesson_42".
                    DownloadModel signalModel = new DownloadModel();
                    signalModel.url = data.packageSignal.packageUrl;
                    signalModel.extraInfo = extraInfo;
                    signalModel.videoId = data.videoId;
                    signalModel.sessionId = sessionId;
                    signalModel.roomId = roomId;
                    signalModel.fileType = FileType.Signal;
                    signalModel.targetName = "s_" + safeName + "_" + data.videoId;
                    signalModel.videoName = "s_" + safeName;
                    signalModel.isEncrypt = isEncrypt;
                    signalModel.videoToken = videoToken;
                    signalModel.totalLength = data.packageSignal.packageSize;
                    signalModel.targetFolder = getTargetFolder();
                    signalModel.recordType = data.recordType;

                    // Chaining the signal after the video puts both in one task, and
                    // getSingleTaskList leaves such tasks out.
                    downloadModel.nextModel = signalModel;
                    newPlayBackTask(downloadModel).observeOn(AndroidSchedulers.mainThread()).subscribe(task -> {
                        emitter.onNext(task);
                        emitter.onComplete();
                    }, (e) -> {
                        emitter.onError(e);
                    });
                })).subscribeOn(Schedulers.io());
    }

    /**
     * Reuses an equal existing task, or creates one, then saves the chain head; the value it
     * returns wraps the task.
     */
    private Observable<DownloadTask> newPlayBackTask(DownloadModel downloadModel) {
        DownloadTask targetTask = null;
        for (DownloadTask task : taskList) {
            if (task.getVideoDownloadInfo().equals(downloadModel)) {
                targetTask = task;
                DownloadModel storedModel = ((DownloadTaskImpl) task).model;
                DownloadModel freshModel = downloadModel;
                // Walks both chains in step and stops at the end of the shorter one, copying fresh
                // URLs and the current folder onto the stored models.
                while (storedModel != null && freshModel != null) {
                    storedModel.targetFolder = targetFolder;
                    storedModel.url = freshModel.url;
                    storedModel = storedModel.nextModel;
                    freshModel = freshModel.nextModel;
                }
                // The stored model is kept, so its status and progress survive and it is what gets
                // saved below.
                downloadModel = ((DownloadTaskImpl) task).model;
                break;
            }
        }

        // Every model in a new chain gets the current folder before the task is built.
        if (targetTask == null) {
            DownloadModel tempModel = downloadModel;
            while (tempModel != null) {
                tempModel.targetFolder = targetFolder;
                tempModel = tempModel.nextModel;
            }
            targetTask = new DownloadTaskImpl(downloadModel);
            ((DownloadTaskImpl) targetTask).setExecutor(defaultThreadPool);
            taskList.add(targetTask);
        }
        ((DownloadTaskImpl) targetTask).setStoreListener(globalInternalListener);
        // Persists under the head's videoId, so a second task with the same id replaces the first
        // in the store.
        globalInternalListener.saveModel(downloadModel);
        return Observable.just(targetTask);
    }

    /**
     * 如想更改期望的下载清晰度，请使用另外一个方法
     */
    public Observable<com.baijiayun.download.DownloadTask> newVideoDownloadTask(String videoName, long videoId, String token, String extraInfo) {
        return newVideoDownloadTask(videoName, videoId, token, extraInfo, "");
    }

    /**
     * 如想更改期望的下载清晰度，请使用另外一个方法
     */
    public Observable<com.baijiayun.download.DownloadTask> newVideoDownloadTask(String videoName, long videoId, String token, String extraInfo, String businessId) {
        return newVideoDownloadTask(videoName, videoId, token, extraInfo, businessId, BJYPlayerSDK.IS_ENCRYPT);
    }

    public Observable<com.baijiayun.download.DownloadTask> newVideoDownloadTask(String videoName, long videoId, String token, String extraInfo, String businessId, boolean isEncrypt) {
        return newVideoDownloadTask(videoName, videoId, token, extraInfo, businessId, isEncrypt, preferredDefinitionList);
    }

    /**
     * @param definitions 期望的清晰度
     */
    public Observable<com.baijiayun.download.DownloadTask> newVideoDownloadTask(String videoName, long videoId, String token, String extraInfo, String businessId, boolean isEncrypt, List<VideoDefinition> definitions) {
        // Same definition pick as the playback path, but with no signal model, so the task has a
        // single model.
        return mDataLoader.fetchVideoInfo(videoId, token, businessId)
                .flatMap(item -> Observable.create((ObservableOnSubscribe<DownloadTask>) emitter -> {
                    VideoDefinition definition = null;
                    for (VideoDefinition temp : definitions) {
                        if (temp == VideoDefinition.Audio
                                && !TextUtils.isEmpty(item.audioUrl))
                            definition = temp;
                        else if (CdnInfoUtils.isDefinitionAvailable(item, temp)) definition = temp;

                        if (definition != null) {
                            break;
                        }
                    }
                    // Fails with a plain Throwable rather than an LPError.
                    if (definition == null) {
                        emitter.onError(new Throwable("definition not found"));
                        return;
                    }
                    if (definition == VideoDefinition.Audio) {
                        item.playInfo.audio = new PlayItem();
                        item.playInfo.audio.cdnList = new CDNInfo[1];
                        CDNInfo info = new CDNInfo();
                        info.url = item.audioUrl;
                        info.size = item.audioSize;
                        item.playInfo.audio.cdnList[0] = info;
                    }
                    DownloadModel downloadModel = new DownloadModel();
                    CDNInfo info = CdnInfoUtils.getCdnInfo(item, definition);
                    // 音频直接用 url
                    if (definition == VideoDefinition.Audio) {
                        downloadModel.url = info.url;
                        downloadModel.fileType = FileType.Audio;
                        downloadModel.availableCND.add(downloadModel.url);
                    } else {
                        downloadModel.url = Utils.decodeUrl(info.enc_url);
                        downloadModel.fileType = FileType.Video;
                        for (CDNInfo cdnInfo : new VideoDataSourceHelper().getPlayInfoByDefinition(item, definition).cdnList) {
                            downloadModel.availableCND.add(Utils.decodeUrl(cdnInfo.enc_url));
                        }
                    }
                    downloadModel.totalLength = info.size;
                    downloadModel.definition = definition;
                    downloadModel.videoId = item.videoId;
                    downloadModel.videoToken = token;
                    downloadModel.extraInfo = extraInfo;
                    downloadModel.playItem = new VideoDataSourceHelper().getPlayInfoByDefinition(item, definition);

                    // A match takes the stored model, refreshed with the new URL, token and
                    // folder, so its status and progress are kept.
                    boolean existTask = false;
                    DownloadTaskImpl targetTask = null;
                    for (DownloadTask task : taskList) {
                        if (task.getVideoDownloadInfo().equals(downloadModel)) {
                            if (task instanceof DownloadTaskImpl) {
                                targetTask = (DownloadTaskImpl) task;
                                ((DownloadTaskImpl) task).model.url = downloadModel.url;
                                ((DownloadTaskImpl) task).model.videoToken = downloadModel.videoToken;
                                ((DownloadTaskImpl) task).model.targetFolder = targetFolder;
                                downloadModel = ((DownloadTaskImpl) task).model;
                                existTask = true;
                                break;
                            }
                        }
                    }
                    // Only a new model gets a file name, duration, folder and a reset state: New
                    // status and zero progress.
                    if (!existTask) {
                        String safeName = Utils.replaceIllegalChar(videoName);
                        // Built from the videoId argument, not from item.videoId.
                        downloadModel.targetName = safeName + "_" + videoId + "." + MimeTypeMap.getFileExtensionFromUrl(downloadModel.url);
                        downloadModel.videoName = safeName;
                        downloadModel.fileType = definition == VideoDefinition.Audio ? FileType.Audio : FileType.Video;
                        downloadModel.videoDuration = item.duration;
                        downloadModel.targetFolder = targetFolder;
                        downloadModel.downloadLength = 0L;
                        downloadModel.isEncrypt = isEncrypt;
                        downloadModel.status = TaskStatus.New;
                        downloadModel.videoToken = token;
                        downloadModel.extraInfo = extraInfo;
                        targetTask = new DownloadTaskImpl(downloadModel);
                        targetTask.setExecutor(defaultThreadPool);
                        taskList.add(targetTask);
                    }
                    targetTask.setStoreListener(globalInternalListener);

                    globalInternalListener.saveModel(downloadModel);

                    emitter.onNext(targetTask);
                    emitter.onComplete();
                })).subscribeOn(Schedulers.io());
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    /**
     * Cancels only a running task before its files are deleted; this method itself doesn't touch
     * modelList or the store.
     */
    public void deleteTask(DownloadTask task) {
        if (task.getTaskStatus() == TaskStatus.Downloading) {
            task.cancel();
        }
        task.deleteFiles();
        taskList.remove(task);
    }

    /**
     * Returns the live synchronized list rather than a copy, so callers see later adds and
     * removals.
     */
    public List<DownloadTask> getAllTasks() {
        return taskList;
    }

    /**
     * First task whose head model has this videoId, or null; playback tasks match too, since their
     * head has a videoId.
     */
    public DownloadTask getTaskByVideoId(long videoId) {
        for (DownloadTask task : taskList) {
            if (task.getVideoDownloadInfo().videoId == videoId) {
                return task;
            }
        }
        return null;
    }

    /**
     * Needs both roomId and sessionId to match; video-only tasks keep the default ids and so match
     * only when both arguments equal those.
     */
    public DownloadTask getTaskByRoom(long roomId, long sessionId) {
        for (DownloadTask task : taskList) {
            if (task.getVideoDownloadInfo().roomId == roomId && task.getVideoDownloadInfo().sessionId == sessionId) {
                return task;
            }
        }
        return null;
    }

    /**
     * Keeps only tasks whose head has no next model, which leaves out the playback tasks that
     * carry a signal model.
     */
    public List<DownloadTask> getSingleTaskList() {
        List<DownloadTask> tasks = new ArrayList<>();
        for (DownloadTask task : taskList) {
            if (task.getVideoDownloadInfo().nextModel == null) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * Used only for tasks created after this call.
     */
    public void setExecutorService(ExecutorService executorService) {
        this.defaultThreadPool = executorService;
    }

    /**
     * Shared by every task as its store, so each save or delete updates the in-memory lists and
     * the MMKV store together.
     */
    private class GlobalInternalListener implements DownloadModelStore {
        /**
         * Replaces an equal model in place, or appends it, then writes its JSON under its videoId.
         */
        @Override
        public void saveModel(DownloadModel model) {
            if (modelList.contains(model)) {
                modelList.set(modelList.indexOf(model), model);
            } else {
                modelList.add(model);
            }
            kv.encode(String.valueOf(model.videoId), JsonUtils.toJson(model));
        }

        @Override
        public void deleteModel(DownloadModel model) {
            // Removes the first equal task only; the loop stops right after removing, before the
            // iterator is used again.
            modelList.remove(model);
            for (DownloadTask task : taskList) {
                if (task.getVideoDownloadInfo().equals(model)) {
                    taskList.remove(task);
                    break;
                }
            }
            kv.remove(String.valueOf(model.videoId));
        }
    }

    /**
     * Registers the receiver once; later calls only swap the listener.
     */
    public void registerNetReceiver(OnNetChangeListener onNetChangeListener) {
        if (netChangeReceiver == null) {
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            netChangeReceiver = new NetChangeReceiver();
            context.registerReceiver(netChangeReceiver, filter);
        }
        this.onNetChangeListener = onNetChangeListener;
    }

    /**
     * Clears both fields so a later registerNetReceiver registers again.
     */
    public void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            context.unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
        onNetChangeListener = null;
    }

    public class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 2 and 4 go to onMobile, 3 does nothing, 1 or below goes to onDisConnect, and
            // anything else to onNoAvailable.
            int networkType = NetUtils.getNetworkType(context);
            switch (networkType) {
                case NetUtils.NETWORK_2G:
                case NetUtils.NETWORK_MOBILE:
                    onNetChangeListener.onMobile();
                    break;
                case NetUtils.NETWORK_WIFI:
                    break;
                default:
                    if (networkType <= NetUtils.NETWORK_NONE) {
                        onNetChangeListener.onDisConnect();
                    } else {
                        onNetChangeListener.onNoAvailable();
                    }
                    break;
            }
        }
    }

    /**
     * 设置下载时的首选清晰度列表，按照清晰度顺序优先下载
     */
    public void setPreferredDefinitionList(List<VideoDefinition> definitions) {
        // Keeps the list itself, not a copy, so later edits to it change the picks.
        preferredDefinitionList = definitions;
    }

    /**
     * 将旧版磁盘缓存迁移到 MMKV 中
     */
    public void upgrade() {
        // Moves the cache from the app files folder's "cache_info" into the default MMKV store.
        upgradeDefault(context.getFilesDir().getAbsolutePath() + File.separator + CACHE_SUB_FOLDER);
    }

    /**
     * 将旧版磁盘缓存迁移到 MMKV 中
     */
    public void upgrade(String storageName) {
        // Reads from filesDir/storageName/cache_info and writes into the MMKV store named
        // storageName.
        String diskCache = context.getFilesDir().getAbsolutePath() + File.separator + storageName + File.separator + CACHE_SUB_FOLDER;
        // The cache counts as present only when its "0" file exists; otherwise nothing is moved or
        // deleted.
        if (!isDiskCacheFileExist(diskCache)) return;
        cacheManager.initCache(diskCache);
        List<DownloadModel> downloadModels = new CopyOnWriteArrayList<>(cacheManager.getModelList(DEFAULT_CACHE_KEY, new TypeToken<List<DownloadModel>>() {}));
        // Models are keyed by videoId, so duplicates in the old cache end as the last one written.
        MMKV mmkv = MMKV.mmkvWithID(storageName);
        for (DownloadModel downloadModel : downloadModels) {
            mmkv.encode(String.valueOf(downloadModel.videoId), JsonUtils.toJson(downloadModel));
        }
        deleteDiskCacheFile(diskCache);
    }

    /**
     * 将旧版磁盘缓存迁移到 MMKV 中
     */
    public void upgrade(File oldFolder, String key) {
        String diskCache = oldFolder.getAbsolutePath();
        if (!isDiskCacheFileExist(diskCache)) return;
        cacheManager.initCache(diskCache);
        List<DownloadModel> downloadModels = new CopyOnWriteArrayList<>(cacheManager.getModelList(DEFAULT_CACHE_KEY, new TypeToken<List<DownloadModel>>() {}));
        // An empty key means the default store.
        MMKV mmkv = TextUtils.isEmpty(key) ? MMKV.defaultMMKV() : MMKV.mmkvWithID(key);
        for (DownloadModel downloadModel : downloadModels) {
            mmkv.encode(String.valueOf(downloadModel.videoId), JsonUtils.toJson(downloadModel));
        }
        deleteDiskCacheFile(diskCache);
    }

    /**
     * Shared step of loadDownloadInfo: copies every cached model into the default store, then
     * removes the old files so the move runs only once.
     */
    private void upgradeDefault(String diskCache) {
        if (!isDiskCacheFileExist(diskCache)) return;
        cacheManager.initCache(diskCache);
        List<DownloadModel> downloadModels = new CopyOnWriteArrayList<>(cacheManager.getModelList(DEFAULT_CACHE_KEY, new TypeToken<List<DownloadModel>>() {}));
        MMKV mmkv = MMKV.defaultMMKV();
        for (DownloadModel downloadModel : downloadModels) {
            mmkv.encode(String.valueOf(downloadModel.videoId), JsonUtils.toJson(downloadModel));
        }
        deleteDiskCacheFile(diskCache);
    }

    /**
     * The old cache is two files named by the md5 of the default key, ending in "0" and "1"; each
     * is deleted only if it exists.
     */
    private void deleteDiskCacheFile(String diskCache) {
        String basePath = diskCache.endsWith("/") ? diskCache : diskCache + File.separator;
        String fileName = Utils.md5(DEFAULT_CACHE_KEY);
        File cacheFile0 = new File(basePath + fileName + "0");
        File cacheFile1 = new File(basePath + fileName + "1");
        if (cacheFile0.exists())
            cacheFile0.delete();
        if (cacheFile1.exists())
            cacheFile1.delete();
    }

    /**
     * Builds the same base path as deleteDiskCacheFile, adding a separator only when missing.
     */
    private boolean isDiskCacheFileExist(String diskCache) {
        String basePath = diskCache.endsWith("/") ? diskCache : diskCache + File.separator;
        String fileName = Utils.md5(DEFAULT_CACHE_KEY);
        File cacheFile0 = new File(basePath + fileName + "0");
        return cacheFile0.exists();
    }
}

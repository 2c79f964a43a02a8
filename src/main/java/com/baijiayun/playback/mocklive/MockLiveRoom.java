/*
 * Plays back a recorded class as if it were live: it loads room data and signal files, binds a
 * video player, and moves a signal engine along with the player's play time, status changes and
 * seeks. The view models it hands out share one mock SDK context. The online constructors build a
 * cold chain that fetches room data and expressions, caches them, downloads the signal file and
 * loads chat signals. The offline constructor unpacks a local package and loads signals from it.
 * Neither chain runs until enterRoom subscribes, and bindPlayer must be called first because the
 * online chain uses the player.
 */
package com.baijiayun.playback.mocklive;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baijiahulian.common.cache.disk.DiskCacheV2;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.ExpressionBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.bean.models.LPMediaModel;
import com.baijiayun.playback.bean.models.LPPresenterChangeModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.dataloader.ChatMessageLoader;
import com.baijiayun.playback.dataloader.PackageUnpacker;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.playback.viewmodel.ChatVM;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.OnlineUserVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.impl.ChatViewModel;
import com.baijiayun.playback.viewmodel.impl.DocListViewModel;
import com.baijiayun.playback.viewmodel.impl.OnlineUserVMImpl;
import com.baijiayun.playback.viewmodel.impl.PPTVMImpl;
import com.baijiayun.playback.viewmodel.impl.ShapeVMImpl;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.error.PlayerError;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * mock直播间，用于回放模拟直播
 */

public class MockLiveRoom implements PBRoom, OnLiveRoomListener {
    private LPSDKContext sdkContext;
    private String defaultPicHost;
    private List<String> backupPicHosts;

    private IBJYVideoPlayer player;
    private PlayerDataLoader mDataLoader;

    private File storageDir;
    private DiskCacheV2 diskCache;

    private ChatVM chatVM;
    private DocListVM docListVM;
    private OnlineUserVM onlineUserVM;
    private LPLaunchListener launchListener;
    private PBRoomData roomData;

    private Disposable enterRoomDisposable;
    private Disposable offlineEnterDisposable;
    private Disposable mediaDisposable;
    private Disposable presenterDisposable;

    private OnLiveRoomListener liveRoomListener;
    private boolean offlineMode = false;
    /**
     * Makes sure launch step 1 of 4 is reported only once, whichever of the room-data fetch or the
     * expression fetch finishes first.
     */
    private boolean launchStepReported;
    /**
     * Empty until a presenter change arrives. While it is empty, media events from the teacher
     * count as the presenter's.
     */
    private String presenterId = "";
    /**
     * Holds the last videoOn flag for each user id. It is written in the media stream's map step,
     * before the switch to the main thread, and read on presenter changes, hence the concurrent
     * map.
     */
    private Map<String, Boolean> videoOnMap;
    /**
     * Created lazily by getObservableOfVideoStatus. Until then, video status values are dropped.
     */
    private PublishSubject<Boolean> videoStatusSubject;

    private Observable<PBRoomData> onlineRoomObservable;
    private Observable<PBRoomData> offlineRoomObservable;
    private SAEngine signalEngine;

    public MockLiveRoom(Context context, long roomId, String accessKey) {
        this(context, roomId, accessKey, true);
    }

    public MockLiveRoom(Context context, long roomId, String accessKey, boolean cacheEncrypt) {
        // A sessionId of -1 is passed on when the caller gives none.
        this(context, roomId, -1, accessKey, cacheEncrypt);
    }

    public MockLiveRoom(Context context, long roomId, long sessionId, String accessKey, boolean cacheEncrypt) {
        offlineMode = false;

        signalEngine = new SAEngine();
        sdkContext = new MockLiveContext(context, signalEngine);
        sdkContext.setErrorListener(this);

        mDataLoader = new PlayerDataLoader(PBUtils.getUAString(context));

        videoOnMap = new ConcurrentHashMap<>();

        // Files go to the app's internal files dir, or to its external pictures dir when external
        // storage is mounted.
        storageDir = context.getFilesDir();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        try {
            // A failure here is only logged. diskCache then stays null, and
            // cacheRoomAndExpressions skips caching.
            diskCache = DiskCacheV2.create(new File(storageDir, "baijiacloud/"), 20180321, 50 << 10);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ChatMessageLoader messageLoader = new ChatMessageLoader(
                signalEngine, storageDir + File.separator + "baijiacloud" + File.separator);

        launchStepReported = false;

        // Both listeners subscribe here in the online constructor, before enterRoom, so media and
        // presenter events from the room server are tracked from the start.
        observeMediaChanges();

        observePresenterChange();

        // Cold chain: nothing is fetched until enterRoom subscribes. Room data and expressions are
        // fetched in parallel on io and zipped once both arrive. The zip step caches them and
        // reports step 2. Then the signal file is downloaded, which reports step 3, and chat
        // signals are loaded.
        Observable<PBRoomData> roomData = mDataLoader.fetchRoomData(String.valueOf(roomId), sessionId, accessKey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::setupOnlineVideo);
        Observable<ExpressionBean> expressions = mDataLoader.fetchExpressionInfo(String.valueOf(roomId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onExpressionLoaded);
        onlineRoomObservable = Observable.zip(roomData, expressions,
                (data, exp) -> cacheRoomAndExpressions(roomId, data, exp))
                .observeOn(Schedulers.io()).flatMap(this::downloadSignalFile)
                .observeOn(Schedulers.io()).flatMap((data) -> loadPlaybackRoom(messageLoader, data));
    }

    public MockLiveRoom(Context context, long roomId, long sessionId, String accessKey) {
        this(context, roomId, sessionId, accessKey, true);
    }

    public MockLiveRoom(Context context, String offlineVideoPath, String roomFilePath) {
        offlineMode = true;
        signalEngine = new SAEngine();
        sdkContext = new MockLiveContext(context, signalEngine);
        sdkContext.setErrorListener(this);

        // This constructor creates no data loader and does not observe media or presenter changes.
        videoOnMap = new ConcurrentHashMap<>();

        storageDir = context.getFilesDir();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        try {
            diskCache = DiskCacheV2.create(new File(storageDir, "baijiacloud/"), 20180321, 50 << 10);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Unpacks the package on io and reports step 1 of 3 on the main thread. It then loads chat
        // signals on io with the video path attached, and reports step 2 of 3.
        offlineRoomObservable = Observable.create((ObservableOnSubscribe<PBRoomData>) emitter -> downloadPlaybackFile(roomFilePath, emitter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onOfflineStepOne).observeOn(Schedulers.io())
                .flatMap(data -> loadOfflineVideo(offlineVideoPath, data))
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(this::onOfflineStepTwo);
    }

    /**
     * Needs both launchListener and player, so it works only after bindPlayer and enterRoom have
     * run. It also records the CDN picture hosts from the partner config when one is present.
     */
    private void setupOnlineVideo(PBRoomData data) {
        if (!launchStepReported) {
            launchListener.onLaunchSteps(1, 4);
            launchStepReported = true;
        }
        if (data.partnerConfig != null) {
            backupPicHosts = data.partnerConfig.cdnHostFallbacks;
            defaultPicHost = data.partnerConfig.cdnHostDefault;
        }
        player.setupOnlineVideoWithVideoItem(data);
    }

    private void onExpressionLoaded(ExpressionBean bean) {
        if (!launchStepReported) {
            launchListener.onLaunchSteps(1, 4);
            launchStepReported = true;
        }
    }

    /**
     * Zip combiner, run once for each pair of room data and expressions. The expressions go to the
     * chat view model, or an empty list when either value or its data is null. The cache key is
     * pb_ followed by the room id, for example pb_1234.
     */
    private PBRoomData cacheRoomAndExpressions(long roomId, PBRoomData data, ExpressionBean exp) {
        launchListener.onLaunchSteps(2, 4);
        if (diskCache != null) {
            diskCache.put("pb_" + roomId, new Gson().toJson(data));
        }
        if (data == null || exp == null || exp.data == null) {
            getChatVM().setExpressions(new ArrayList<>());
        } else {
            getChatVM().setExpressions(exp.data.expression);
        }
        return data;
    }

    /**
     * The downloaded file is handled on the main thread, where it is attached to the room data.
     */
    private ObservableSource<File> downloadSignalFile(PBRoomData data) {
        return mDataLoader.downloadFile(data.signal.all.url, storageDir)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(it -> onSignalFileDownloaded(data, it));
    }

    private void onSignalFileDownloaded(PBRoomData data, File localFile) {
        launchListener.onLaunchSteps(3, 4);
        data.signal.all.localFile = localFile;
        // Stored here because loadPlaybackRoom reads roomData, not the file it is given.
        roomData = data;
    }

    /**
     * Ignores localFile and loads chat signals from roomData, which onSignalFileDownloaded set
     * just before.
     */
    private ObservableSource<PBRoomData> loadPlaybackRoom(ChatMessageLoader loader, File localFile) {
        return loader.loadChatSignals(roomData);
    }

    private void downloadPlaybackFile(String roomFilePath, ObservableEmitter<PBRoomData> emitter) {
        // Unpacks into baijiacloud/playback/ under the storage dir. The unpacker emits the room
        // data through the emitter.
        PackageUnpacker unpacker = new PackageUnpacker(roomFilePath, new File(storageDir, "baijiacloud/playback/"));
        unpacker.unpack(emitter);
    }

    private void onOfflineStepOne(PBRoomData data) {
        launchListener.onLaunchSteps(1, 3);
    }

    private ObservableSource<PBRoomData> loadOfflineVideo(String offlineVideoPath, PBRoomData data) {
        // The path is kept on the room data so that setupOfflinePlayback can hand it to the
        // player.
        data.offlineVideoPath = offlineVideoPath;
        ChatMessageLoader loader = new ChatMessageLoader(
                signalEngine, storageDir + File.separator + "baijiacloud" + File.separator
        );
        return loader.loadChatSignals(data);
    }

    private void onOfflineStepTwo(PBRoomData data) {
        launchListener.onLaunchSteps(2, 3);
    }

    @Override
    public void enterRoom(LPLaunchListener launchListener) {
        this.launchListener = launchListener;
        // launchListener is set before subscribing because the chains' step callbacks call it.
        if (offlineMode) {
            offlineEnterDisposable = offlineRoomObservable.subscribe(this::setupOfflinePlayback, this::onOfflineRoomError);
        } else {
            enterRoomDisposable = onlineRoomObservable.observeOn(AndroidSchedulers.mainThread())
                    .firstOrError()
                    .subscribe(this::startOnlinePlayback, this::onOnlineRoomError);
        }
    }

    /**
     * Final offline step: stores the room data, loads the local video and the expressions read
     * from the package, and then reports success.
     */
    private void setupOfflinePlayback(PBRoomData data) {
        roomData = data;
        launchListener.onLaunchSteps(3, 3);
        player.setupLocalVideoWithFilePath(data.offlineVideoPath);
        getChatVM().setExpressions(parseExpressions(data));
        launchListener.onLaunchSuccess(this);
    }

    private void onOfflineRoomError(Throwable throwable) {
        launchListener.onLaunchError(PBUtils.convertException(throwable));
    }

    private void startOnlinePlayback(PBRoomData data) {
        // Playback starts only after success is reported. The video itself was already set up in
        // setupOnlineVideo.
        launchListener.onLaunchSteps(4, 4);
        launchListener.onLaunchSuccess(this);
        player.play();
    }

    private void onOnlineRoomError(Throwable throwable) {
        launchListener.onLaunchError(PBUtils.convertException(throwable));
    }

    @Override
    public void bindPlayer(IBJYVideoPlayer videoPlayer) {
        player = videoPlayer;
        // These listeners keep the signal engine in step with the player for the rest of the
        // room's life.
        player.addOnPlayingTimeChangeListener(this::onPlayTimeChanged);
        player.addOnPlayerStatusChangeListener(this::onPlayerStatusChanged);
        player.addOnPlayerErrorListener(this::onPlayerError);
        player.addOnSeekCompleteListener(() -> onSeekComplete(videoPlayer));
    }

    private void onPlayTimeChanged(int seconds, int msecond) {
        // Only whole seconds reach the signal engine; the millisecond part is not used.
        signalEngine.updatePosition(seconds);
    }

    private void onPlayerStatusChanged(PlayerStatus status) {
        // Started resumes the engine, paused or error pauses it, and completion pauses it and
        // seeks it to -1. Any other state leaves the engine unchanged.
        switch (status) {
            case STATE_STARTED:
                signalEngine.start();
                break;
            case STATE_PAUSED:
            case STATE_ERROR:
                signalEngine.pause();
                break;
            case STATE_PLAYBACK_COMPLETED:
                signalEngine.pause();
                signalEngine.seekTo(-1);
                break;
        }
    }

    private void onPlayerError(PlayerError error) {
        signalEngine.pause();
    }

    private void onSeekComplete(IBJYVideoPlayer videoPlayer) {
        // Re-syncs the engine to where the player landed, so signals jump along with the video.
        signalEngine.seekTo(videoPlayer.getCurrentPosition());
    }

    @Override
    public IBJYVideoPlayer getPlayer() {
        return player;
    }

    @Override
    public String getAudioUrl() {
        return roomData == null ? null : roomData.audioUrl;
    }

    @Override
    public String getPackageSignalFile() {
        return roomData == null || roomData.packageSignal == null ? null : roomData.packageSignal.packageUrl;
    }

    @Override
    public Observable<Boolean> getObservableOfVideoStatus() {
        if (videoStatusSubject == null) {
            videoStatusSubject = PublishSubject.create();
        }
        // Each call returns a new view that drops a value if another follows within 500 ms. This
        // comes on top of the 200 ms debounce in the media and presenter streams.
        return videoStatusSubject.debounce(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void setMessageModeTAOnly(boolean enabled) {
        if (signalEngine != null) {
            signalEngine.setClearMessageOnly(enabled);
        }
    }

    private void observeMediaChanges() {
        // Media and republish events are merged. Every event updates videoOnMap before filtering,
        // so a later presenter change can look up users whose events were filtered out. Events
        // that pass are debounced by 200 ms, and their videoOn flag is emitted on the main thread.
        mediaDisposable = sdkContext.getRoomServer().getObservableOfMedia()
                .mergeWith(sdkContext.getRoomServer().getObservableOfMediaRepublish())
                .map(this::recordVideoOn)
                .filter(this::isMediaForCurrentUser)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::emitVideoStatus);
    }

    private LPMediaModel recordVideoOn(LPMediaModel lpMediaModel) {
        videoOnMap.put(lpMediaModel.getUser().getUserId(), lpMediaModel.videoOn);
        return lpMediaModel;
    }

    private boolean isMediaForCurrentUser(LPMediaModel lpMediaModel) {
        // Matches the teacher while no presenter is known, and otherwise only the presenter's user
        // id. Example: with presenterId empty, a Teacher's event passes; with presenterId "42",
        // only user 42's event passes.
        return (TextUtils.isEmpty(presenterId) && lpMediaModel.getUser().getType() == PBConstants.LPUserType.Teacher)
                || presenterId.equals(lpMediaModel.getUser().getUserId());
    }

    private void emitVideoStatus(LPMediaModel lpMediaModel) {
        if (videoStatusSubject != null) {
            videoStatusSubject.onNext(lpMediaModel.videoOn);
        }
    }

    private void observePresenterChange() {
        // Each change records the new presenter id. It then emits that presenter's last known
        // videoOn flag, debounced by 200 ms. A presenter with no media event yet emits nothing.
        presenterDisposable = sdkContext.getRoomServer().getObservableOfPresenterChange()
                .map(this::recordPresenter)
                .filter(this::hasPresenterVideoState)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::emitPresenterVideoStatus);
    }

    private LPPresenterChangeModel recordPresenter(LPPresenterChangeModel lpPresenterChangeModel) {
        presenterId = lpPresenterChangeModel.presenterId;
        return lpPresenterChangeModel;
    }

    private boolean hasPresenterVideoState(LPPresenterChangeModel lpPresenterChangeModel) {
        // Checks the stored presenterId, which recordPresenter has just updated.
        return videoOnMap.containsKey(presenterId);
    }

    private void emitPresenterVideoStatus(LPPresenterChangeModel lpPresenterChangeModel) {
        if (videoStatusSubject != null) {
            videoStatusSubject.onNext(videoOnMap.get(presenterId));
        }
    }

    @Override
    public void setOnLiveRoomListener(OnLiveRoomListener liveRoomListener) {
        this.liveRoomListener = liveRoomListener;
    }

    @Override
    public IUserModel getCurrentUser() {
        return sdkContext.getCurrentUser();
    }

    @Override
    public IUserModel getTeacherUser() {
        return sdkContext.getTeacherUser();
    }

    @Override
    public ChatVM getChatVM() {
        if (chatVM == null) {
            chatVM = new ChatViewModel(sdkContext);
        }
        return chatVM;
    }

    @Override
    public DocListVM getDocListVM() {
        if (docListVM == null) {
            docListVM = new DocListViewModel(sdkContext);
        }
        return docListVM;
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM == null) {
            onlineUserVM = new OnlineUserVMImpl(sdkContext, sdkContext.getGlobalVM());
        }
        return onlineUserVM;
    }

    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface pptFragmentInterface) {
        return new PPTVMImpl(pptFragmentInterface, sdkContext, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener shapeReceiverListener) {
        return new ShapeVMImpl(sdkContext, shapeReceiverListener);
    }

    @Override
    public void quitRoom() {
        // Any exception from deleting the playback cache folder is ignored, so the rest of the
        // teardown still runs.
        try {
            new File(sdkContext.getContext().getCacheDir(), "baijiacloud/playback/").delete();
        } catch (Exception ignored) {
        }
        // Each part is released only if it was created. The player and the data loader are also
        // nulled.
        if (chatVM != null) {
            chatVM.destroy();
        }
        if (docListVM != null) {
            docListVM.destroy();
        }
        if (onlineUserVM != null) {
            onlineUserVM.destroy();
        }
        if (sdkContext != null) {
            sdkContext.onDestroy();
        }
        if (signalEngine != null) {
            signalEngine.destroy();
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (launchListener != null) {
            launchListener = null;
        }
        if (mDataLoader != null) {
            mDataLoader.cancel();
            mDataLoader = null;
        }
        // Disposing stops any launch chain still running, as well as the media and presenter
        // listeners.
        LPRxUtils.dispose(enterRoomDisposable);
        LPRxUtils.dispose(offlineEnterDisposable);

        LPRxUtils.dispose(mediaDisposable);
        LPRxUtils.dispose(presenterDisposable);
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return getOnlineUserVM().getPublishSubjectUserCount();
    }

    @Override
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        // Consecutive notices with equal content and link are emitted only once. The notice model
        // itself is passed on as the announcement.
        return sdkContext.getRoomServer().getObservableOfNoticeChange()
                .distinctUntilChanged((m1, m2) -> MockLiveRoom.isSameNotice(m1, m2))
                .map(MockLiveRoom::toAnnouncement);
    }

    private static boolean isSameNotice(LPResRoomNoticeModel m1, LPResRoomNoticeModel m2) {
        return m1.getContent().equals(m2.getContent())
                && m1.getLink().equals(m2.getLink());
    }

    private static IAnnouncementModel toAnnouncement(LPResRoomNoticeModel model) {
        return model;
    }

    @Override
    public void requestAnnouncement() {
        sdkContext.getRoomServer().requestNotice();
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return sdkContext.getGlobalVM().getKvSubject();
    }

    @Override
    public boolean isPlayBackOffline() {
        return offlineMode;
    }

    @Override
    public HashMap<String, String> tryLocalPPTFile() {
        // Reads roomData without a null check, so the room must have loaded first.
        return roomData.pptFiles;
    }

    @Override
    public Observable<Boolean> getObservableOfPlayMedia() {
        return sdkContext.getGlobalVM().getPlayMediaSubject();
    }

    @Override
    public int getRecordType() {
        // Like tryLocalPPTFile, this needs roomData to be set.
        return roomData.recordType;
    }

    @Override
    public List<String> getBackupPicHosts() {
        return backupPicHosts;
    }

    @Override
    public String getDefaultPicHost() {
        return defaultPicHost;
    }

    @Override
    public void onError(LPError error) {
        // Receives errors from the mock context, which the constructors register this room with,
        // and forwards them. Without a listener, errors are dropped.
        if (liveRoomListener != null) {
            liveRoomListener.onError(error);
        }
    }

    private List<LPExpressionModel> parseExpressions(PBRoomData data) {
        List<LPExpressionModel> expressionData = new ArrayList<>();
        if (data.signal.expression == null) {
            return expressionData;
        }
        String expressionText = readFileText(data.signal.expression.localFile);
        if (!TextUtils.isEmpty(expressionText)) {
            expressionData = new Gson().fromJson(expressionText, ExpressionBean.class).data.expression;
            if (!offlineMode) {
                return expressionData;
            }
            String expressionDir = data.signal.expressionDir.localFile + File.separator;
            for (LPExpressionModel expression : expressionData) {
                String url = expression.url;
                if (url.length() > 3) {
                    String ext = url.substring(url.length() - 4);
                    expression.url = "file:" + File.separator + File.separator + expressionDir + expression.key + ext;
                }
            }
        }
        return expressionData;
    }

    /**
     * Returns the file's lines read as UTF-8 and joined with no separator. A null file gives an
     * empty string, and a missing file is logged and also gives an empty string.
     */
    private String readFileText(File file) {
        if (file == null) {
            return "";
        }

        Scanner scan = null;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            scan = new Scanner(file, "utf-8");
            while (scan.hasNextLine()) {
                stringBuilder.append(scan.nextLine());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (scan != null) {
                scan.close();
            }
        }
        return stringBuilder.toString();
    }
}

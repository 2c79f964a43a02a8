package com.baijiayun.livecore.wrapper.impl;

import android.support.annotation.CallSuper;

import com.baijiayun.bjyrtcengine.BJYRtcEventObserver;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPMediaIdUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LPPlayerBase implements LPPlayer {
    LPSDKContext sdkContext;

    ArrayList<LPPlayerListener> playerListeners;
    ConcurrentHashMap<String, LPMediaModel> userMediaModels;
    ConcurrentHashMap<String, LPVideoView> videoViews;

    private LPKVOSubject<BJYRtcEventObserver.RemoteStreamStats> remoteStreamStats;

    private ConcurrentHashMap<String, LPKVOSubject<LPConstants.VolumeLevel>> volumeSubjects;
    private ConcurrentHashMap<String, LPKVOSubject<LPConstants.MediaNetworkQuality>> networkQualitySubjects;

    private Disposable disposable;

    LPPlayerBase(LPSDKContext context) {
        this.sdkContext = context;

        playerListeners = new ArrayList<>();
        userMediaModels = new ConcurrentHashMap<>();
        videoViews = new ConcurrentHashMap<>();
        remoteStreamStats = new LPKVOSubject<>();
        volumeSubjects = new ConcurrentHashMap<>();
        networkQualitySubjects = new ConcurrentHashMap<>();

        subscribeObservers();
    }

    private void subscribeObservers() {
        disposable = sdkContext.getMediaVM().getObservableOfMediaModel()
                .c(sdkContext.getMediaVM().getMediaModelSource())
                .b(v -> {
                    handleMediaModelChanged(v);
                });
    }

    private void handleMediaModelChanged(LPMediaModel lpMediaModel) {
        String key = getMediaKey(lpMediaModel);
        if (lpMediaModel.isVideoOn() || lpMediaModel.isAudioOn()||lpMediaModel.keepAlive) {
            userMediaModels.put(key, lpMediaModel);
        } else {
            userMediaModels.remove(key);
        }
        onUserMediaChanged(lpMediaModel);
    }

    public void updateUserMediaModel(LPMediaModel lpMediaModel) {
        String key = getMediaKey(lpMediaModel);
        if (lpMediaModel.isVideoOn() || lpMediaModel.isAudioOn()||lpMediaModel.keepAlive) {
            userMediaModels.put(key, lpMediaModel);
        } else {
            userMediaModels.remove(key);
        }
    }

    private String getMediaKey(LPMediaModel model) {
        if (sdkContext.getAVManager().isUseWebRTC()) {
            return model.getMediaId();
        } else {
            return LPMediaIdUtils.getRealUserIdFromMediaId(model.getMediaId());
        }
    }

    public void refreshMediaModel(LPMediaModel lpMediaModel) {
        updateUserMediaModel(lpMediaModel);
    }

    abstract void onUserMediaChanged(LPMediaModel lpMediaModel);

    @Override
    public final ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel() {
        return userMediaModels;
    }

    @Override
    public final void addPlayerListener(LPPlayerListener listener) {
        if (!playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    @Override
    public final void removePlayerListener(LPPlayerListener listener) {
        playerListeners.remove(listener);
    }

    void notifyReadyToPlay(String mediaKey) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onReadyToPlay(mediaKey);
        }
    }

    void notifyPlayVideoSuccess(String mediaKey) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayVideoSuccess(mediaKey);
        }
    }

    void notifyPlayAudioSuccess(String mediaKey) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayAudioSuccess(mediaKey);
        }
    }

    void notifyPlayClose(String mediaKey) {
        for (LPPlayerListener listener : playerListeners) {
            listener.onPlayClose(mediaKey);
        }
    }

    void setVolumeLevel(String userId, LPConstants.VolumeLevel volumeLevel) {
        LPKVOSubject<LPConstants.VolumeLevel> subject = volumeSubjects.get(userId);
        if (subject != null) {
            subject.setParameter(volumeLevel);
        }
    }

    void setNetworkQuality(String userId, LPConstants.MediaNetworkQuality quality) {
        LPKVOSubject<LPConstants.MediaNetworkQuality> subject = networkQualitySubjects.get(userId);
        if (subject != null) {
            subject.setParameter(quality);
        }
    }

    void setRemoteStreamStats(BJYRtcEventObserver.RemoteStreamStats stats) {
        remoteStreamStats.setParameter(stats);
    }

    @Override
    public Flowable<LPConstants.VolumeLevel> getObservableOfVolume(String userId) {
        LPKVOSubject<LPConstants.VolumeLevel> subject = volumeSubjects.get(userId);
        if (subject == null) {
            subject = new LPKVOSubject<>();
            volumeSubjects.put(userId, subject);
        }
        return subject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPConstants.MediaNetworkQuality> getObservableOfNetworkQuality(String userId) {
        LPKVOSubject<LPConstants.MediaNetworkQuality> subject = networkQualitySubjects.get(userId);
        if (subject == null) {
            subject = new LPKVOSubject<>();
            networkQualitySubjects.put(userId, subject);
        }
        return subject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<BJYRtcEventObserver.RemoteStreamStats> getObservableOfDownLinkLossRate() {
        return remoteStreamStats.newObservableOfParameterChanged();
    }

    @CallSuper
    @Override
    public void release() {
        LPRxUtils.dispose(disposable);
        playerListeners.clear();
        userMediaModels.clear();
        sdkContext = null;
    }
}

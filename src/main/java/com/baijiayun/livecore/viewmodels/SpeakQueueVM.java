/*
 * Declares the speaking queue of a live room: the list of publishing media, presenter switching,
 * speak applications from students and the teacher's agree or deny, remote audio and video
 * control, and drawing permission. Actions are void or LPError requests whose outcomes arrive
 * through the observable methods. start begins the object's use and destroy ends it.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public interface SpeakQueueVM {

    List<IMediaModel> getSpeakQueueList();

    boolean isSpeakersFull();

    void requestSwitchPresenter(String userNumber);

    /**
     * The listener overload lets the caller follow the application countdown; the plain form takes
     * no listener.
     */
    void requestSpeakApply(OnSpeakApplyCountDownListener onSpeakApplyCountDownListener);

    void requestSpeakApply();

    void cancelSpeakApply();

    void agreeSpeakApply(String userNumber);

    void disagreeSpeakApply(String userNumber);

    void controlRemoteSpeak(String userNumber, boolean audio, boolean video);

    void closeOtherSpeak(String userNumber);

    List<IUserModel> getApplyList();

    Observable<List<IMediaModel>> getObservableOfActiveUsers();

    Flowable<String> getObservableOfPresenterChange();

    String getPresenter();

    Observable<IMediaModel> getObservableOfSpeakApply();

    Observable<IMediaModel> getObservableOfSpeakApplyDeny();

    Observable<IMediaControlModel> getObservableOfSpeakResponse();

    Observable<IMediaControlModel> getObservableOfSpeakApplyResResult();

    Observable<IMediaControlModel> getObservableOfMediaControl();

    Observable<IMediaControlModel> getObservableOfMediaControlDeny();

    Observable<IMediaModel> getObservableOfMediaDeny();

    /**
     * A PublishSubject emits only to current subscribers, so a media publish that happens before
     * subscribing is not seen.
     */
    PublishSubject<IMediaModel> getObservableOfMediaPublish();

    List<String> getStudentsDrawingAuthList();

    Observable<Boolean> getPublishSubjectOfStudentDrawingAuth();
    Observable<Boolean> getPublishSubjectOfDrawingAuth();

    LPError requestStudentDrawingAuthChange(boolean canDraw, String userId);

    void start();

    void destroy();

    void requestActiveUsers();

    IMediaModel getMixedStreamingModel();

}

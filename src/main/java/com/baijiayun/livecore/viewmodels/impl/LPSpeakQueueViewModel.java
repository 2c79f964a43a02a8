/*
 * Keeps a live room's speaking queue and active-media state in step with room-server events, and
 * exposes that state to the UI as Rx streams. start() takes the player from the AV manager and
 * subscribes to server, media and global-VM streams. Each event goes through a private handler
 * that updates shared state (raise-hand applicants, active media, drawing-auth students, the
 * player's user-media map and the presenter parameter) and then emits on one of the subjects. When
 * the context supports mix streaming, one synthetic model with user id "-1" stands in for every
 * speaker, and mixStreamingActive decides whether media changes are shown per user or folded into
 * it. start() must run before the getters that return subjects it creates, and destroy() completes
 * those subjects, disposes every subscription and clears the lists.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.listener.OnSpeakApplyCountDownListener;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPPresenterChangeModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomStudentAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomActiveUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.utils.LPMediaIdUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.impl.LPPlayerBase;
import com.baijiayun.livecore.wrapper.impl.LPRecorderImpl;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class LPSpeakQueueViewModel extends LPBaseViewModel implements SpeakQueueVM {
    /**
     * User id and number given to the synthetic mixed-stream user; it is also written as the
     * presenter id while mixing is active.
     */
    public static final String MIXED_STREAM_USER_ID = "-1";
    private Disposable subscriptionOfSpeakApplyRes;
    /**
     * Taken from the AV manager in start() and set to null in destroy(); its user-media map is the
     * speak queue that getSpeakQueueList, isSpeakersFull and the limit check in requestSpeakApply
     * read.
     */
    private LPPlayer player;
    private Disposable subscriptionOfMedia,
            subscriptionOfMediaPublishDeny,
            subscriptionOfUserActive,
            subscriptionOfReLogin,
            subscriptionOfMediaRepublishDeny,
            subscriptionOfStuSpeakApply,
            subscriptionOfStuSpeakApplyDeny,
            subscriptionOfPresenterChange,
            subscriptionOfRaiseHandCountDown,
            subscriptionOfSpeakApplyResResult;
    private Disposable subscriptionOfMediaControl;
    /**
     * Created only in getObservableOfMediaDeny; until then, deny events are handled but not
     * emitted.
     */
    private PublishSubject<IMediaModel> mediaDenySubject;
    private PublishSubject<IMediaModel> speakApplySubject;
    private PublishSubject<IMediaModel> speakApplyDenySubject;
    private PublishSubject<IMediaModel> mediaPublishSubject;
    /**
     * Created only in getObservableOfSpeakResponse, so responses arriving before any caller asks
     * for it are not emitted.
     */
    private PublishSubject<IMediaControlModel> speakResponseSubject;
    /**
     * Created only in getObservableOfSpeakApplyResResult, and it is fed only when the current user
     * is a teacher or assistant.
     */
    private PublishSubject<IMediaControlModel> speakApplyResResultSubject;
    private PublishSubject<List<IMediaModel>> activeUsersSubject;
    /**
     * Presenter id recorded from the last active-user list or from the presenter in force when
     * mixing stops; stopMixStreaming restores it.
     */
    private String previousPresenterId;
    /**
     * A ReplaySubject, so a late subscriber first receives every earlier drawing-auth flag and
     * then new ones.
     */
    private ReplaySubject<Boolean> drawingAuthSubject;
    private Disposable subscriptionOfStudentDrawingAuth;
    private Disposable subscriptionOfUserIn, subscriptionOfUserOut;
    /**
     * True while the mixed model stands in for all speakers. buildMixedStreamList,
     * startMixStreaming and stopMixStreaming set it; updateMediaState and onPresenterChange read
     * it.
     */
    private boolean mixStreamingActive = false;
    /**
     * Users who raised a hand and have not been answered, with at most one entry per user id (see
     * addToApplyList).
     */
    private List<LPUserModel> applyUserList = Collections.synchronizedList(new Vector<LPUserModel>());
    /**
     * Every main and extra stream from the last active-user list, kept current by
     * updateMediaState; the mixed model's on/off state is derived from it.
     */
    private List<IMediaModel> activeMediaList = Collections.synchronizedList(new ArrayList<IMediaModel>());
    /**
     * Holds the values that onStudentDrawingAuth compares against the current user's number; the
     * server replaces the whole list and requestStudentDrawingAuthChange edits it locally.
     */
    private List<String> studentsDrawingAuthList = new ArrayList<>();
    /**
     * One instance reused for the whole session, so subscribers holding it see its audio and video
     * flags change in place.
     */
    private LPResRoomActiveUserModel mixedStreamingModel = new LPResRoomActiveUserModel();

    public LPSpeakQueueViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
    }

    @Override
    public void start() {
        // The player must be set before subscribing, because almost every handler below reads its
        // user-media map.
        player = getLPSDKContext().getAVManager().getPlayer();
        subscribeObservers();
    }

    /**
     * Creates the eagerly used subjects and then wires every source stream to its handler; calling
     * it twice would replace those subjects and drop the first set of subscriptions.
     */
    private void subscribeObservers() {
        activeUsersSubject = PublishSubject.create();
        speakApplySubject = PublishSubject.create();
        speakApplyDenySubject = PublishSubject.create();
        drawingAuthSubject = ReplaySubject.create();
        mediaPublishSubject = PublishSubject.create();

        subscriptionOfMedia = getLPSDKContext().getMediaVM().getObservableOfMediaChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateMediaState);


        subscriptionOfMediaPublishDeny = getLPSDKContext().getRoomServer().getObservableOfMediaPublishDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaPublishDeny);

        subscriptionOfMediaRepublishDeny = getLPSDKContext().getRoomServer().getObservableOfMediaRepublishDeny()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMediaRepublishDeny);

        subscriptionOfUserIn = getLPSDKContext().getGlobalVM().getPublishSubjectUserIn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserIn);

        subscriptionOfUserOut = getLPSDKContext().getGlobalVM().getPublishSubjectUserOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUserOut);

        // The active-user list model goes to refreshActiveUsers and updateTeacherUser, then
        // extractUserList turns it into a List. buildMixedStreamList may replace that List, and
        // the result is published. updateTeacherUser must run before buildMixedStreamList, which
        // copies the teacher's avatar and name onto the mixed user.
        subscriptionOfUserActive = getLPSDKContext().getRoomServer().getObservableOfUserActive()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::refreshActiveUsers)
                .doOnNext(this::updateTeacherUser)
                .map(this::extractUserList)
                .map(this::buildMixedStreamList)
                .subscribe(this::publishActiveUsers);

        // addToApplyList records the applicant before notifySpeakApply emits it, so getApplyList
        // already contains the user when subscribers are told.
        subscriptionOfStuSpeakApply = getLPSDKContext().getRoomServer().getObservableOfStuSpeakApply()
                .map(this::addToApplyList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::notifySpeakApply);

        subscriptionOfStuSpeakApplyDeny = getLPSDKContext().getRoomServer().getObservableOfStuSpeakApplyDeny()
                .map(this::removeFromApplyList)
                .subscribe(this::notifySpeakApplyDeny);

        subscriptionOfSpeakApplyRes = getLPSDKContext().getRoomServer().getObservableOfSpeakApplyRes()
                .map(LPSpeakQueueViewModel::toSpeakApplyResModel)
                .subscribe(this::onSpeakResponse);

        subscriptionOfStudentDrawingAuth = getLPSDKContext().getRoomServer().getObservableOfStudentDrawingAuth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStudentDrawingAuth);

        subscriptionOfPresenterChange = getLPSDKContext().getRoomServer().getObservableOfPresenterChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPresenterChange);

        subscriptionOfReLogin = getLPSDKContext().getReLoginPublishSubject().subscribe(this::onReLogin);

        // toSpeakApplyResResultModel only widens the type, and notifySpeakApplyResResult drops the
        // event unless the current user is a teacher or assistant.
        subscriptionOfSpeakApplyResResult = getLPSDKContext().getRoomServer().getObservableOfSpeakApplyResResult()
                .map(LPSpeakQueueViewModel::toSpeakApplyResResultModel)
                .subscribe(this::notifySpeakApplyResResult);

        // isMixStreamingSupported is used as the predicate here, so these media events reach
        // onMixStreamingToggled only when the context reports mix-streaming support.
        subscriptionOfMediaControl = getLPSDKContext().getMediaVM().getObservableOfMixStreamMedia()
                .filter(this::isMixStreamingSupported)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMixStreamingToggled);
    }

    /**
     * The deny is always forwarded; the player's entry, keyed by media id, is dropped only when
     * the model carries a user and that media id is present.
     */
    private void onMediaPublishDeny(LPMediaModel lpMediaModel) {
        if (lpMediaModel.getUser() != null && player.getChmUserMediaModel().containsKey(lpMediaModel.getMediaId())) {
            player.getChmUserMediaModel().remove(lpMediaModel.getMediaId());
            if (mediaDenySubject != null) {
                mediaDenySubject.onNext(lpMediaModel);
            }
        } else {
            if (mediaDenySubject != null) {
                mediaDenySubject.onNext(lpMediaModel);
            }
        }
    }

    /**
     * Same as onMediaPublishDeny except that the user is not checked: a present media id is
     * removed, and the deny is forwarded either way.
     */
    private void onMediaRepublishDeny(LPMediaModel lpMediaModel) {
        if (player.getChmUserMediaModel().containsKey(lpMediaModel.getMediaId())) {
            player.getChmUserMediaModel().remove(lpMediaModel.getMediaId());
            if (mediaDenySubject != null) {
                mediaDenySubject.onNext(lpMediaModel);
            }
        } else {
            if (mediaDenySubject != null) {
                mediaDenySubject.onNext(lpMediaModel);
            }
        }
    }

    /**
     * Handles the same account (same number) entering again under a new user id. Its old stream's
     * playback is closed, the entry is removed from the player, and it is published as off so
     * views drop it.
     */
    private void onUserIn(LPResRoomUserInModel lpResRoomUserInModel) {
        for (LPMediaModel it : player.getChmUserMediaModel().values()) {
            if (!it.getUser().getUserId().equals(lpResRoomUserInModel.getUser().getUserId()) && it.getUser().getNumber().equals(lpResRoomUserInModel.getUser().getNumber())) {
                player.playAVClose(it.getUser().getUserId());
                player.getChmUserMediaModel().remove(it.getMediaId());
                it.audioOn = false;
                it.videoOn = false;
                if (mediaPublishSubject != null) {
                    mediaPublishSubject.onNext(it);
                }
                // Returning right after the removal ends the loop over the map's values as soon as
                // that map has changed; in this case activeMediaList is not pruned.
                return;
            }
        }
        if (activeMediaList == null) {
            return;
        }
        // Otherwise, every active-media entry for the entering user's number is dropped.
        Iterator<IMediaModel> iterator = activeMediaList.iterator();
        while (iterator.hasNext()) {
            IMediaModel iMediaModel = iterator.next();
            if (lpResRoomUserInModel.getUser().getNumber().equals(iMediaModel.getUser().getNumber())) {
                iterator.remove();
            }
        }
    }

    /**
     * A user who leaves while still in the apply queue is removed from it, and a speak response
     * with speak_state 1 and that user is emitted, so queue views see the application end.
     */
    private void onUserOut(LPResRoomUserOutModel lpResRoomUserOutModel) {
        Iterator<LPUserModel> iterator = applyUserList.iterator();
        while (iterator.hasNext()) {
            LPUserModel userModel = iterator.next();
            if (userModel.getUser().getUserId().equals(lpResRoomUserOutModel.getSenderUserId())) {
                iterator.remove();
                if (speakResponseSubject != null) {
                    LPResRoomMediaControlModel mediaControlModel = new LPResRoomMediaControlModel();
                    mediaControlModel.user = userModel;
                    mediaControlModel.speak_state = 1;
                    speakResponseSubject.onNext(mediaControlModel);
                }
                // Returning here skips the media cleanup below for a user who was still waiting in
                // the queue.
                return;
            }
        }

        //process the media model
        if (player.getChmUserMediaModel().containsKey(lpResRoomUserOutModel.getSenderUserId())) {
            LPMediaModel lpMediaModel = player.getChmUserMediaModel().get(lpResRoomUserOutModel.getSenderUserId());
            player.playAVClose(lpMediaModel.getUser().getUserId());
            player.getChmUserMediaModel().remove(lpResRoomUserOutModel.getSenderUserId());
            // keepAlive is cleared along with audio and video before the model is published as
            // gone.
            lpMediaModel.videoOn = lpMediaModel.audioOn = lpMediaModel.keepAlive = false;
            if (mediaPublishSubject != null) {
                mediaPublishSubject.onNext(lpMediaModel);
            }
        }
    }

    /**
     * Rebuilds all media state from a full active-user list: activeMediaList is refilled, every
     * playing stream is closed and the player map cleared, then each user's main and extra streams
     * are registered again.
     */
    private void refreshActiveUsers(LPResRoomActiveUserListModel activeUserListModel) {
        // Cleared first, so an empty user_list leaves no active media.
        activeMediaList.clear();
        for (LPResRoomActiveUserModel activeUserModel : activeUserListModel.user_list) {
            activeMediaList.add(activeUserModel);
            if (activeUserModel.hasExtraStreams()) {
                activeMediaList.addAll(activeUserModel.getExtraStreams());
            }
        }
        if (!player.getChmUserMediaModel().isEmpty()) {
            for (LPMediaModel lpMediaModel : player.getChmUserMediaModel().values()) {
                player.playAVClose(lpMediaModel.getUser().getUserId());
            }
            player.getChmUserMediaModel().clear();
        }

        for (LPResRoomActiveUserModel model : activeUserListModel.user_list) {
            ((LPPlayerBase) player).updateUserMediaModel(model.getMediaModel());
            if (model.hasExtraStreams()) {
                Iterator<LPResRoomActiveUserModel> it = model.extMedia.iterator();
                while (it.hasNext()) {
                    LPResRoomActiveUserModel extModel = it.next();

                    // Extra streams with both audio and video off are removed from the owner's
                    // extMedia and never reach the player.
                    if (!extModel.videoOn && !extModel.audioOn) {
                        it.remove();
                        continue;
                    }
                    // The media id is derived from the extra stream's own userId before the next
                    // lines overwrite userId with the owner's; swapping the order would give every
                    // extra stream its owner's media id.
                    extModel.mediaId = LPMediaIdUtils.transferMediaId(extModel.userId);
                    extModel.number = model.number;
                    extModel.avatar = model.avatar;
                    extModel.name = model.name;
                    extModel.userId = model.userId;
                    extModel.type = model.type;

                    ((LPPlayerBase) player).refreshMediaModel(extModel.getMediaModel());

                    // Only in Multi rooms, and only for Media or MainScreenShare sources, does an
                    // extra stream's on-state turn on the owner's flags. Example: owner video off,
                    // screen share video on gives owner videoOn = true. Flags are only ever set to
                    // true here.
                    LPConstants.MediaSourceType sourceType = extModel.getMediaSourceType();
                    if ((sourceType == LPConstants.MediaSourceType.Media ||
                            sourceType == LPConstants.MediaSourceType.MainScreenShare)
                            && getLPSDKContext().getRoomInfo().roomType == LPConstants.LPRoomType.Multi) {
                        if (!model.videoOn && extModel.videoOn) {
                            //fold the extra stream's state into the main user model
                            model.videoOn = true;
                        }
                        if (!model.audioOn && extModel.audioOn) {
                            model.audioOn = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * The loop does not stop at the first match, so if several Teacher entries are present the
     * last one in user_list becomes the context's teacher.
     */
    private void updateTeacherUser(LPResRoomActiveUserListModel activeUserListModel) {
        for (int i = 0; i < activeUserListModel.user_list.size(); i++) {
            if (activeUserListModel.user_list.get(i).getType() == LPConstants.LPUserType.Teacher) {
                getLPSDKContext().setTeacherUser(activeUserListModel.user_list.get(i));
            }
        }
    }

    /**
     * Stores the server's presenter id without notifying subscribers, remembers it for
     * stopMixStreaming, and returns a copy of the users so later changes to user_list do not touch
     * the published list.
     */
    private List extractUserList(LPResRoomActiveUserListModel activeUserListModel) {
        getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameterWithoutNotify(activeUserListModel.presenterId);
        previousPresenterId = activeUserListModel.presenterId;
        return new ArrayList<>(activeUserListModel.user_list);
    }

    /**
     * With mix streaming supported, the published list becomes just the mixed model, or an empty
     * list when no speaker has audio or video on. Example: three users, one with audio only, gives
     * [mixed] with audioOn true and videoOn false. Without support, the list passes through
     * unchanged and mixing is marked inactive.
     */
    private List buildMixedStreamList(List list) {
        if (getLPSDKContext().isSupportMixStreaming()) {
            mixStreamingActive = true;
            LPUserModel userModel = new LPUserModel();
            userModel.userId = MIXED_STREAM_USER_ID;
            userModel.number = MIXED_STREAM_USER_ID;
            // Without a known teacher, the mixed user keeps only the "-1" id and number.
            if (getLPSDKContext().getTeacherUser() != null) {
                userModel.avatar = getLPSDKContext().getTeacherUser().avatar;
                userModel.name = getLPSDKContext().getTeacherUser().name;
                userModel.type = LPConstants.LPUserType.Teacher;
            }
            mixedStreamingModel.setUser(userModel);
            mixedStreamingModel.audioOn = hasAnyAudioOn(list);
            mixedStreamingModel.videoOn = hasAnyVideoOn(list);
            mixedStreamingModel.isMixedStream = true;
            // Written without notification, so the presenter quietly becomes the mixed user and
            // overrides the id stored by extractUserList.
            getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameterWithoutNotify(MIXED_STREAM_USER_ID);

            List tempList = new ArrayList();
            if (mixedStreamingModel.audioOn || mixedStreamingModel.videoOn) {
                tempList.add(mixedStreamingModel);
            }
            return tempList;
        } else {
            mixStreamingActive = false;
            return list;
        }
    }

    private void publishActiveUsers(List list) {
        activeUsersSubject.onNext(list);
    }

    /**
     * Duplicate applications from the same user id are not added again but still return the user,
     * so subscribers are notified of each application.
     */
    private IMediaModel addToApplyList(LPResRoomStuSpeakApplyModel applyModel) {
        for (LPUserModel it : applyUserList) {
            if (it.getUserId().equals(applyModel.from.getUserId())) {
                return applyModel.from;
            }
        }
        applyUserList.add(applyModel.from);
        return applyModel.from;
    }

    private void notifySpeakApply(IMediaModel applyModel) {
        if (speakApplySubject != null) {
            speakApplySubject.onNext(applyModel);
        }
    }

    /**
     * Matching uses equals on the user model rather than the user id; the denied user is returned
     * whether or not it was queued, so the deny is always emitted.
     */
    private IMediaModel removeFromApplyList(LPResRoomStuSpeakApplyModel applyDenyModel) {
        for (LPUserModel it : applyUserList) {
            if (it.equals(applyDenyModel.from)) {
                // Removing inside the for-each is followed at once by a return, so iteration never
                // goes on over the changed list.
                applyUserList.remove(applyDenyModel.from);
                return applyDenyModel.from;
            }
        }
        return applyDenyModel.from;
    }

    private void notifySpeakApplyDeny(IMediaModel applyDenyModel) {
        if (speakApplyDenySubject != null) {
            speakApplyDenySubject.onNext(applyDenyModel);
        }
    }

    /**
     * Only the first queued entry with the responded user's id is removed, and the break right
     * after the removal stops iteration over the changed list.
     */
    private void onSpeakResponse(IMediaControlModel model) {
        for (LPUserModel it : applyUserList) {
            if (it.getUserId().equals(model.getUser().getUserId())) {
                applyUserList.remove(it);
                break;
            }
        }
        if (speakResponseSubject != null) {
            speakResponseSubject.onNext(model);
        }

        // A response about the current user ends the local raise-hand countdown, so onTimeOut and
        // the automatic cancel are not fired afterwards.
        if (getLPSDKContext().getCurrentUser().getUserId().equals(model.getUser().getUserId())) {
            LPRxUtils.dispose(subscriptionOfRaiseHandCountDown);
        }
    }

    /**
     * The server list replaces the local one completely. A null list clears it, and the emitted
     * flag is then false.
     */
    private void onStudentDrawingAuth(LPReRoomStudentAuthModel authModel) {
        studentsDrawingAuthList.clear();
        if (authModel.studentsPaintAuth != null) {
            studentsDrawingAuthList.addAll(authModel.studentsPaintAuth);
        }
        drawingAuthSubject.onNext(studentsDrawingAuthList.contains(getLPSDKContext().getCurrentUser().getNumber()));
    }

    /**
     * While mixing, the server's presenter is stored silently so subscribers keep seeing the mixed
     * user; otherwise the change is announced.
     */
    private void onPresenterChange(LPPresenterChangeModel presenterChangeModel) {
        if (mixStreamingActive) {
            getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameterWithoutNotify(presenterChangeModel.presenterId);
        } else {
            getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter(presenterChangeModel.presenterId);
        }
    }

    /**
     * After a re-login the active-user list is requested again, and its reply rebuilds media state
     * through the user-active chain.
     */
    private void onReLogin(Integer loginStatus) {
        requestActiveUsers();
    }

    private void notifySpeakApplyResResult(IMediaControlModel model) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            if (speakApplyResResultSubject != null) {
                speakApplyResResultSubject.onNext(model);
            }
        }
    }

    private boolean isMixStreamingSupported(LPMediaModel lpMediaModel) {
        return getLPSDKContext().isSupportMixStreaming();
    }

    /**
     * A media model with audio or video on ends mixed mode, and one with both off starts it. The
     * flag makes a repeat event in the same direction do nothing.
     */
    private void onMixStreamingToggled(LPMediaModel lpMediaModel) {
        if (lpMediaModel.audioOn || lpMediaModel.videoOn) {
            if (mixStreamingActive) {
                stopMixStreaming();
            }
        } else {
            if (!mixStreamingActive) {
                startMixStreaming();
            }
        }
    }

    /**
     * Publishes the mixed model with the combined state of all active streams, then an off model
     * for each active user so per-user views are hidden.
     */
    private void startMixStreaming() {
        mixStreamingActive = true;
        mixedStreamingModel.audioOn = hasAnyAudioOn(activeMediaList);
        mixedStreamingModel.videoOn = hasAnyVideoOn(activeMediaList);
        mediaPublishSubject.onNext(mixedStreamingModel);
        for (IMediaModel iMediaModel : activeMediaList) {
            // A fresh model carrying only the user is used, so the entries in activeMediaList keep
            // their real on-state for stopMixStreaming to republish.
            LPMediaModel lpMediaModel = new LPMediaModel();
            lpMediaModel.user = (LPUserModel) iMediaModel.getUser();
            lpMediaModel.videoOn = false;
            lpMediaModel.audioOn = false;
            mediaPublishSubject.onNext(lpMediaModel);
        }
        // The presenter moves to the mixed user one second later, posted on the main looper, after
        // the publishes above have gone out.
        new Handler(Looper.getMainLooper()).postDelayed(this::setPresenterToMixedUser, 1000);
    }

    private void setPresenterToMixedUser() {
        getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter(mixedStreamingModel.getUser().getUserId());
    }

    /**
     * Reverses startMixStreaming: the mixed model is published as off and every active stream is
     * republished with its current state.
     */
    private void stopMixStreaming() {
        mixStreamingActive = false;
        // The off flags are set on the media model returned by mixedStreamingModel.getMediaModel()
        // and published from there.
        LPMediaModel lpMediaModel = mixedStreamingModel.getMediaModel();
        lpMediaModel.audioOn = false;
        lpMediaModel.videoOn = false;
        mediaPublishSubject.onNext(lpMediaModel);
        for (IMediaModel iMediaModel : activeMediaList) {
            mediaPublishSubject.onNext(iMediaModel);
        }
        // If the presenter is currently someone other than the mixed user, that id becomes the one
        // restored. Example: presenter "u7" restores "u7"; presenter "-1" restores the id kept
        // from the last active-user list or an earlier stop.
        if (!getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().getParameter().equals(lpMediaModel.getUser().getUserId())) {
            previousPresenterId = getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().getParameter();
        }
        getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().setParameter(previousPresenterId);
    }

    /**
     * Applies one stream's change to activeMediaList and publishes it: per stream normally, or as
     * a change of the mixed model while mixing.
     */
    private void updateMediaState(LPMediaModel lpMediaModel) {
        boolean prevHasAnyVideoOn = hasAnyVideoOn(activeMediaList);
        boolean prevHasAnyAudioOn = hasAnyAudioOn(activeMediaList);

        boolean userIsInList = false;
        for (IMediaModel iMediaModel : activeMediaList) {
            if (iMediaModel.getMediaId().equals(lpMediaModel.getMediaId())) {
                userIsInList = true;
                // An existing entry takes over the new flags; the two instanceof branches exist
                // because LPResRoomActiveUserModel and LPMediaModel each keep their own flag
                // fields.
                if (lpMediaModel.videoOn || lpMediaModel.audioOn) {
                    if (iMediaModel instanceof LPResRoomActiveUserModel) {
                        LPResRoomActiveUserModel activeUserModel = (LPResRoomActiveUserModel) iMediaModel;
                        activeUserModel.videoOn = lpMediaModel.videoOn;
                        activeUserModel.audioOn = lpMediaModel.audioOn;
                    } else if (iMediaModel instanceof LPMediaModel) {
                        LPMediaModel mediaModel = (LPMediaModel) iMediaModel;
                        mediaModel.videoOn = lpMediaModel.videoOn;
                        mediaModel.audioOn = lpMediaModel.audioOn;
                    }
                } else {
                    // An entry that reports both audio and video off is dropped; the break right
                    // after the removal stops iteration over the changed list.
                    activeMediaList.remove(iMediaModel);
                }
                break;
            }
        }
        // A media id not yet in the list is appended whatever its flags are.
        if (!userIsInList) {
            activeMediaList.add(lpMediaModel);
        }
        boolean currHasAnyVideoOn = hasAnyVideoOn(activeMediaList);
        boolean currHasAnyAudioOn = hasAnyAudioOn(activeMediaList);

        if (mediaPublishSubject == null) {
            return;
        }
        if (mixStreamingActive) {
            mixedStreamingModel.audioOn = currHasAnyAudioOn;
            mixedStreamingModel.videoOn = currHasAnyVideoOn;
            // While mixing, the mixed model is updated in place but published only when a combined
            // flag flips. Example: two speakers with audio on and one turning off leaves audio on
            // overall, so nothing is published.
            if (prevHasAnyVideoOn == currHasAnyVideoOn && prevHasAnyAudioOn == currHasAnyAudioOn) {
                return;
            }
            mediaPublishSubject.onNext(mixedStreamingModel);
        } else {
            mediaPublishSubject.onNext(lpMediaModel);
        }
    }

    /**
     * Completes every subject so subscribers get onComplete, then disposes all source
     * subscriptions and any running raise-hand countdown.
     */
    private void unSubscribeObservers() {
        if (activeUsersSubject != null) {
            activeUsersSubject.onComplete();
        }
        if (speakApplySubject != null) {
            speakApplySubject.onComplete();
        }
        if (speakResponseSubject != null) {
            speakResponseSubject.onComplete();
        }
        if (speakApplyDenySubject != null) {
            speakApplyDenySubject.onComplete();
        }
        if (mediaDenySubject != null) {
            mediaDenySubject.onComplete();
        }
        if (drawingAuthSubject != null) {
            drawingAuthSubject.onComplete();
        }

        if (mediaPublishSubject != null) {
            mediaPublishSubject.onComplete();
        }
        if (speakApplyResResultSubject != null) {
            speakApplyResResultSubject.onComplete();
        }
        LPRxUtils.dispose(subscriptionOfRaiseHandCountDown);
        LPRxUtils.dispose(subscriptionOfUserActive);
        LPRxUtils.dispose(subscriptionOfMedia);
        LPRxUtils.dispose(subscriptionOfMediaPublishDeny);
        LPRxUtils.dispose(subscriptionOfUserOut);
        LPRxUtils.dispose(subscriptionOfMediaRepublishDeny);
        LPRxUtils.dispose(subscriptionOfReLogin);
        LPRxUtils.dispose(subscriptionOfStuSpeakApply);
        LPRxUtils.dispose(subscriptionOfStuSpeakApplyDeny);
        LPRxUtils.dispose(subscriptionOfSpeakApplyRes);
        LPRxUtils.dispose(subscriptionOfPresenterChange);
        LPRxUtils.dispose(subscriptionOfUserIn);
        LPRxUtils.dispose(subscriptionOfStudentDrawingAuth);
        LPRxUtils.dispose(subscriptionOfSpeakApplyResResult);
        LPRxUtils.dispose(subscriptionOfMediaControl);
    }

    @Override
    public void destroy() {
        unSubscribeObservers();
        player = null;
        // Both lists are cleared after the subscriptions are gone, so no handler can refill them
        // later.
        applyUserList.clear();
        activeMediaList.clear();
    }

    @Override
    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsersSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void requestActiveUsers() {
        getLPSDKContext().getRoomServer().requestUserActive();
    }

    @Override
    public void controlRemoteSpeak(String userId, final boolean videoOn, final boolean audioOn) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(userId)) {
            return;
        }

        LPResRoomMediaControlModel mediaControlModel = new LPResRoomMediaControlModel();
        mediaControlModel.user = new LPUserModel(userId);
        mediaControlModel.audio_on = audioOn;
        mediaControlModel.video_on = videoOn;
        mediaControlModel.speak_state = 0;

        getLPSDKContext().getRoomServer().requestMediaRemoteControlTrigger(mediaControlModel);

    }

    @Override
    public void requestSpeakApply() {
        if (getLPSDKContext().isAudition()) { //试听情况下，拒绝上下麦请求
            return;
        }
        // liveMaxSpeakers of -1 turns the limit off; otherwise a player map already at or above it
        // rejects the application locally with an error. Example: limit 6 with 6 entries is
        // rejected.
        if (getLPSDKContext().getPartnerConfig().liveMaxSpeakers != -1 &&
                player.getChmUserMediaModel().size() >= getLPSDKContext().getPartnerConfig().liveMaxSpeakers) {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_VIDEO_PLAY_EXCEED, "超出最大上麦人数"));
            return;
        }
        // When raise-hand is forbidden, the error listener is told and no request goes out.
        if (!getLPSDKContext().getGlobalVM().getForbidRaiseHandStatus()) {
            getLPSDKContext().getRoomServer().requestStuSpeakApply(getLPSDKContext().getCurrentUser());
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_FORBID_RAISE_HAND, "已禁止举手"));
        }
    }

    @Override
    public void requestSpeakApply(final OnSpeakApplyCountDownListener countDownListener) {
        if (getLPSDKContext().isAudition()) {//试听情况下，拒绝上下麦请求
            return;
        }
        if (!getLPSDKContext().getGlobalVM().getForbidRaiseHandStatus()) {
            getLPSDKContext().getRoomServer().requestStuSpeakApply(getLPSDKContext().getCurrentUser());
        } else {
            if (countDownListener != null) {
                countDownListener.onTimeOut();
            }
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_FORBID_RAISE_HAND));
            return;
        }

        final int handTimeOut = getLPSDKContext().getPartnerConfig().getRaiseHandTimeout();
        LPRxUtils.dispose(subscriptionOfRaiseHandCountDown);
        // interval ticks every 100 ms from 0, and handTimeOut*10 is the number of ticks that spans
        // handTimeOut seconds. Example: a timeout of 30 gives 300 ticks over 30 s, and the
        // completion action cancels the application and calls onTimeOut.
        subscriptionOfRaiseHandCountDown = Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .take((long) (handTimeOut * 10))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> notifyCountDown(countDownListener, handTimeOut, count), Throwable::printStackTrace,
                        new Action() {
                            @Override
                            public void run() {
                                cancelSpeakApply();
                                if (countDownListener != null) {
                                    countDownListener.onTimeOut();
                                }
                            }
                        });
    }

    /**
     * Reports elapsed and total time in milliseconds. Example: tick 50 with a 30 s timeout reports
     * 5000 of 30000.
     */
    private static void notifyCountDown(OnSpeakApplyCountDownListener countDownListener, int handTimeOut, Long count) {
        if (countDownListener != null) {
            countDownListener.onTimeCountDown(count.intValue() * 100, handTimeOut * 1000);
        }
    }

    @Override
    public void closeOtherSpeak(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(userId)) {
            return;
        }

        LPResRoomMediaControlModel model = new LPResRoomMediaControlModel();
        LPMediaModel mediaModel = getMediaByUserId(userId);
        if (mediaModel == null) {
            return;
        }
        model.user = mediaModel.user;
        model.audio_on = false;
        model.video_on = false;
        model.speak_state = 1;
        getLPSDKContext().getRoomServer().requestMediaRemoteControlTrigger(model);
    }

    @Override
    public Observable<IMediaModel> getObservableOfSpeakApply() {
        if (speakApplySubject == null) {
            speakApplySubject = PublishSubject.create();
        }
        return speakApplySubject;
    }

    @Override
    @Deprecated
    public Observable<IMediaModel> getObservableOfSpeakApplyDeny() {
        if (speakApplyDenySubject == null) {
            speakApplyDenySubject = PublishSubject.create();
        }
        return speakApplyDenySubject;
    }

    @Override
    public void agreeSpeakApply(String userId) {
        for (LPUserModel it : applyUserList) {
            if (it.getUserId().equals(userId)) {
                getLPSDKContext().getRoomServer().responseStuSpeakApply(it, true);
                return;
            }
        }
    }

    @Override
    public void disagreeSpeakApply(String userId) {
        for (LPUserModel it : applyUserList) {
            if (it.getUserId().equals(userId)) {
                getLPSDKContext().getRoomServer().responseStuSpeakApply(it, false);
                return;
            }
        }
    }

    @Override
    public void cancelSpeakApply() {
        if (getLPSDKContext().isAudition()) { //试听情况下，拒绝上下麦请求
            return;
        }
        LPRxUtils.dispose(subscriptionOfRaiseHandCountDown);
        getLPSDKContext().getRoomServer().responseStuSpeakApply(getLPSDKContext().getCurrentUser(), false);
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakResponse() {
        if (speakResponseSubject == null) {
            speakResponseSubject = PublishSubject.create();
        }
        return speakResponseSubject;
    }

    @Override
    public PublishSubject<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublishSubject;
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaDeny() {
        if (mediaDenySubject == null) {
            mediaDenySubject = PublishSubject.create();
        }
        return mediaDenySubject;
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControl() {
        return getLPSDKContext().getAVManager().getRecorder().getMediaControlModelPublishSubject()
                .map(LPSpeakQueueViewModel::toMediaControlModel);
    }

    @Override
    public Observable<IMediaControlModel> getObservableOfMediaControlDeny() {
        // The recorder has to be an LPRecorderImpl for this cast to work, because the deny subject
        // is read from that class.
        return ((LPRecorderImpl) getLPSDKContext().getAVManager().getRecorder()).getMediaControlDenySubject().map(new Function<LPResRoomMediaControlModel, IMediaControlModel>() {
            @Override
            public IMediaControlModel apply(LPResRoomMediaControlModel mediaControlModel) throws Exception {
                return mediaControlModel;
            }
        });
    }

    /**
     * The player map is keyed by user id in this lookup; a user id absent from the map gives null.
     */
    private LPMediaModel getMediaByUserId(String userId) {
        if (player.getChmUserMediaModel().containsKey(userId)) {
            return player.getChmUserMediaModel().get(userId);
        } else {
            return null;
        }
    }

    @Override
    public void requestSwitchPresenter(String userId) {
        if (getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Teacher ||
                TextUtils.isEmpty(userId) || userId.equals(getPresenter())) {
            return;
        }
        if (getLPSDKContext().getPartnerConfig().isEnableSwitchPresenter == 0) {
            return;
        }
        getLPSDKContext().getRoomServer().requestSwitchPresenter(userId);
    }

    @Override
    public List<IMediaModel> getSpeakQueueList() {
        if (player == null || player.getChmUserMediaModel() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(player.getChmUserMediaModel().values());
    }

    @Override
    public List<IUserModel> getApplyList() {
        return new ArrayList<>(applyUserList);
    }

    @Override
    public List<String> getStudentsDrawingAuthList() {
        // The live list is returned, not a copy, so callers see later replacements by
        // onStudentDrawingAuth and later edits.
        return studentsDrawingAuthList;
    }

    @Override
    public LPError requestStudentDrawingAuthChange(boolean isAuthorize, String userId) {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_USER_ROLE);
        }
        LPReRoomStudentAuthModel authModel = new LPReRoomStudentAuthModel();
        if (isAuthorize && !studentsDrawingAuthList.contains(userId)) {
            studentsDrawingAuthList.add(userId);
        } else if (!isAuthorize && studentsDrawingAuthList.contains(userId)) {
            studentsDrawingAuthList.remove(userId);
        } else {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_ARGUMENT);
        }
        authModel.studentsPaintAuth = studentsDrawingAuthList;
        getLPSDKContext().getRoomServer().requestStudentDrawingAuth(true, authModel);
        return null;
    }

    @Nullable
    @Override
    public String getPresenter() {
        // The stored presenter parameter, which can be "-1" while mixing or null when none is set.
        return getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().getParameter();

    }

    @Override
    public Flowable<String> getObservableOfPresenterChange() {
        return getLPSDKContext().getGlobalVM().getSubjectObjectOfPresenter().newObservableOfParameterChanged();
    }

    private boolean isNotTeacherOrAssistant(Boolean param) {
        return !getLPSDKContext().isTeacherOrAssistant();
    }

    @Override
    public Observable<Boolean> getPublishSubjectOfStudentDrawingAuth() {
        // drawingAuthSubject as seen through isNotTeacherOrAssistant: its boolean input is
        // ignored, and the choice depends on whether the current user is a teacher or assistant
        // when each value arrives.
        return drawingAuthSubject.filter(this::isNotTeacherOrAssistant);
    }

    @Override
    public Observable<Boolean> getPublishSubjectOfDrawingAuth() {
        return drawingAuthSubject;
    }

    @Override
    public IMediaModel getMixedStreamingModel() {
        return mixedStreamingModel;
    }

    @Override
    public boolean isSpeakersFull() {
        if (getLPSDKContext().getPartnerConfig().liveMaxSpeakers == -1) {
            return false;
        }
        return player.getChmUserMediaModel().size() >= getLPSDKContext().getPartnerConfig().liveMaxSpeakers;
    }


    @Override
    public Observable<IMediaControlModel> getObservableOfSpeakApplyResResult() {
        if (speakApplyResResultSubject == null) {
            speakApplyResResultSubject = PublishSubject.create();
        }
        return speakApplyResResultSubject;
    }

    /**
     * Extra streams are checked only for models whose own video is off. Example: main off plus a
     * screen share with video on gives true. An empty list gives false.
     */
    private boolean hasAnyVideoOn(List<IMediaModel> mediaModels) {
        for (IMediaModel model : mediaModels) {
            if (model.isVideoOn()) {
                return true;
            } else if (model.hasExtraStreams()) {
                for (IMediaModel extModel : model.getExtraStreams()) {
                    if (extModel.isVideoOn()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean hasAnyAudioOn(List<IMediaModel> mediaModels) {
        for (IMediaModel model : mediaModels) {
            if (model.isAudioOn()) {
                return true;
            } else if (model.hasExtraStreams()) {
                for (IMediaModel extModel : model.getExtraStreams()) {
                    if (extModel.isAudioOn()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The three identity converters upcast LPResRoomMediaControlModel to IMediaControlModel so
     * they fit as method references in the stream chains.
     */
    private static IMediaControlModel toMediaControlModel(LPResRoomMediaControlModel model) {
        return model;
    }

    private static IMediaControlModel toSpeakApplyResResultModel(LPResRoomMediaControlModel model) {
        return model;
    }

    private static IMediaControlModel toSpeakApplyResModel(LPResRoomMediaControlModel model) {
        return model;
    }
}

/*
 * Keeps the live room's online roster, active (speaking) users, blocked users and online count in
 * step with room-server, media and speak-queue events. The constructor subscribes to every source
 * stream; almost every handler is moved to the Android main thread and then updates shared state:
 * the activeUserSet/activeUserList pair, blockedUserList, onlineUserCount and the roster held by
 * GroupUserManager. GroupUserManager emits into userListSubject and groupItemSubject, which it
 * receives at construction. Each emission that a subscriber of getObservableOfOnlineUser receives
 * refreshes the studentList/otherUserList snapshots, and the index-based getters read those
 * snapshots. destroy completes the subjects and disposes every subscription.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants.LPEndType;
import com.baijiayun.livecore.context.LPConstants.LPUserState;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBlockedUserListMOdel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBlockedUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserMoreModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

/**
 * Reached through the OnlineUserVM interface; all state is built and subscribed in the
 * constructor, so an instance is live as soon as it exists and stays live until destroy.
 */
public class LPOnlineUsersViewModel extends LPBaseViewModel implements OnlineUserVM {
    /**
     * Page size sent with every user-more request; it is public, static and mutable, so changing
     * it affects every instance.
     */
    public static int pageSize = 30;
    /**
     * Set and list are always updated together: the set answers isActiveUser, the list keeps
     * arrival order, and every add path checks the set before appending so the list gets no
     * duplicates.
     */
    private Set<IUserModel> activeUserSet = new HashSet<>();
    private List<IUserModel> activeUserList = new ArrayList<>();
    /**
     * The same list instance is emitted on every change, so subscribers holding it also see later
     * in-place changes.
     */
    private List<IUserModel> blockedUserList = new ArrayList<>();


    /**
     * Zero means no server count has been computed yet, and getAllCount then falls back to
     * counting the local roster.
     */
    private int onlineUserCount = 0;


    /**
     * Handed to GroupUserManager, which emits roster changes into it; the load-more timers also
     * push empty lists into it.
     */
    private PublishSubject<List<IUserModel>> userListSubject = PublishSubject.create();

    private PublishSubject<List<LPGroupItem>> groupItemSubject = PublishSubject.create();

    private PublishSubject<Integer> userCountSubject = PublishSubject.create();
    /**
     * Completed in destroy together with the other subjects; emits after the active-user
     * collections have already been updated.
     */
    private io.reactivex.subjects.PublishSubject<LPResRoomUserInModel> activeUserAddSubject = io.reactivex.subjects.PublishSubject.create();
    private PublishSubject<LPResRoomUserInModel> activeUserRemoveSubject = PublishSubject.create();
    private PublishSubject<LPResRoomUserInModel> activeUserAddDenySubject = PublishSubject.create();
    private PublishSubject<List<IUserModel>> blockedUserListSubject = PublishSubject.create();
    /**
     * Fed by the user-out handler with the full model found before removal, so observers get more
     * than a bare id.
     */
    private PublishSubject<IUserModel> userOutSubject = PublishSubject.create();

    private io.reactivex.disposables.Disposable userMoreDisposable;
    private io.reactivex.disposables.Disposable loadMoreDisposable;
    private io.reactivex.disposables.Disposable activeUsersDisposable;
    private io.reactivex.disposables.Disposable userInOutDisposable;
    private io.reactivex.disposables.Disposable activeUserAddDisposable;
    private io.reactivex.disposables.Disposable activeUserAddDenyDisposable;
    private io.reactivex.disposables.Disposable activeUserRemoveDisposable;
    private io.reactivex.disposables.Disposable mediaDisposable;
    private io.reactivex.disposables.Disposable speakApplyDisposable;
    private io.reactivex.disposables.Disposable groupInfoDisposable;
    private io.reactivex.disposables.Disposable userCountDisposable;
    private io.reactivex.disposables.Disposable blockedUserDisposable;
    private io.reactivex.disposables.Disposable blockedUserListDisposable;
    private io.reactivex.disposables.Disposable blockedUserFreeDisposable;
    private io.reactivex.disposables.Disposable blockedUserFreeAllDisposable;
    private GroupUserManager groupUserManager;
    /**
     * Snapshots of the manager's students and other users, refreshed only in updateOnlineUsers;
     * copy-on-write lists let the index getters iterate while a refresh replaces the contents.
     */
    private List<LPUserModel> studentList;
    private List<LPUserModel> otherUserList;

    /**
     * speakQueueVM may be null, in which case active users come only from the room-server, media
     * and speak-reply streams.
     */
    public LPOnlineUsersViewModel(LPSDKContext lpSDKContext, LPGlobalViewModel lpGlobalViewModel, SpeakQueueVM speakQueueVM) {
        super(lpSDKContext);

        groupUserManager = new GroupUserManager(lpSDKContext, userListSubject, groupItemSubject);
        studentList = Collections.synchronizedList(new CopyOnWriteArrayList<LPUserModel>());
        otherUserList = Collections.synchronizedList(new CopyOnWriteArrayList<LPUserModel>());

        userMoreDisposable = registerUserAdd();

        if (speakQueueVM != null) {
            activeUsersDisposable = registerActiveUser(speakQueueVM);
        }

        userInOutDisposable = registerRoomUserInOut(lpGlobalViewModel);

        activeUserAddDisposable = registerActiveUserAdd();

        activeUserRemoveDisposable = registerActiveUserRemove();

        activeUserAddDenyDisposable = registerActiveUserAddDeny();

        mediaDisposable = registerMediaChange();

        speakApplyDisposable = registerSpeakApplyRes();

        groupInfoDisposable = registerGroupInfo();

        userCountDisposable = registerUserCount();

        blockedUserDisposable = registerBlockedUser();

        blockedUserFreeDisposable = registerBlockFreeUser();

        blockedUserListDisposable = registerBlockUserList();

        blockedUserFreeAllDisposable = registerBlockUserFreeAll();

        // The current user is added by hand because isOtherOnlineUser drops it from every
        // user-more page.
        if (enableGroupUserPublic()) {
            groupUserManager.enqueueUserIn(getLPSDKContext().getCurrentUser());
        }
        // Issued after registerBlockUserList has subscribed, so the reply is handled by
        // onBlockedUserList.
        getLPSDKContext().getRoomServer().requestBlockUserList();
    }

    /**
     * Each user-more page is split into single users; only online users other than the current one
     * pass, get defaults filled, and are added to GroupUserManager on the main thread, with errors
     * only printed.
     */
    private io.reactivex.disposables.Disposable registerUserAdd() {
        return getLPSDKContext().getRoomServer().getObservableOfUserMore()
                .flatMap(LPOnlineUsersViewModel::toUserObservable)
                .filter(this::isOtherOnlineUser)
                .doOnNext(LPOnlineUsersViewModel::fillUserDefaults)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::addUserToManager, LPOnlineUsersViewModel::logError);
    }

    private static ObservableSource<LPUserModel> toUserObservable(LPResRoomUserMoreModel userMoreModel) {
        return Observable.fromIterable(userMoreModel.userList);
    }

    /**
     * Example: a page entry with the current user's id is dropped even when online, and any entry
     * whose status is not Online is dropped too.
     */
    private boolean isOtherOnlineUser(LPUserModel userModel) {
        boolean isCurrentUser = getLPSDKContext().getCurrentUser().getUserId().equals(userModel.getUserId());
        return userModel.status == LPUserState.Online && !isCurrentUser;
    }

    /**
     * joinTime is always overwritten with the time the page arrives, not taken from the server;
     * type and endType are filled only when null.
     */
    private static void fillUserDefaults(LPUserModel userModel) {
        userModel.joinTime = new Date();

        userModel.type = userModel.type == null ? LPUserType.Visitor : userModel.type;

        userModel.endType = userModel.endType == null ? LPEndType.PC_HTML : userModel.endType;
    }

    private void addUserToManager(LPUserModel userModel) {
        groupUserManager.enqueueUserIn(userModel);
    }

    private static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Each active-user list from the speak queue is split into media models, each is reduced to
     * its user, and handleActiveUser runs on the main thread.
     */
    private io.reactivex.disposables.Disposable registerActiveUser(SpeakQueueVM speakQueueVM) {
        return speakQueueVM.getObservableOfActiveUsers()
                .flatMap(LPOnlineUsersViewModel::listToObservable)
                .map(LPOnlineUsersViewModel::getMediaUser)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleActiveUser);
    }

    private static Observable<IMediaModel> listToObservable(List<? extends IMediaModel> list) {
        return Observable.fromIterable(list);
    }

    private static IUserModel getMediaUser(IMediaModel mediaModel) {
        return mediaModel.getUser();
    }

    /**
     * User-in and user-out events are merged into one stream with buffering; null models are
     * dropped, and handleRoomUserChange tells the two kinds apart with instanceof.
     */
    private io.reactivex.disposables.Disposable registerRoomUserInOut(LPGlobalViewModel lpGlobalViewModel) {

        return Flowable.merge(
                lpGlobalViewModel.getPublishSubjectUserIn().toFlowable(BackpressureStrategy.BUFFER),
                lpGlobalViewModel.getPublishSubjectUserOut().toFlowable(BackpressureStrategy.BUFFER))
                .filter(LPOnlineUsersViewModel::isRoomModelPresent)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleRoomUserChange);
    }

    private static boolean isRoomModelPresent(LPResRoomModel userModel) {
        return userModel != null;
    }

    private void handleActiveUser(IUserModel activeUser) {
        // Skipped only when publishing is limited to the viewer's own group, the viewer is not
        // teacher or assistant, and the user sits in another nonzero group; example: viewer in
        // group 2, user in group 3 is just logged, while a group-0 user is always taken.
        if (enableGroupUserPublic() && getLPSDKContext().enableMyGroupUsersPublish() && !getLPSDKContext().isTeacherOrAssistant() && activeUser.getGroup() != 0 && activeUser.getGroup() != getLPSDKContext().getGroupId()) {
            LPLogger.d("******LPOnlineUsersViewModel", "getObservableOfActiveUsers");
        } else {
            // Assumes speak-queue users are LPUserModel instances; the cast fails otherwise.
            groupUserManager.enqueueUserIn((LPUserModel) activeUser);
            if (!isActiveUser(activeUser)) {
                activeUserList.add(activeUser);
            }
            activeUserSet.add(activeUser);
        }
    }

    private void handleRoomUserChange(LPResRoomModel roomModel) {
        // Any model that is not a user-in model is treated as a user-out event.
        if (roomModel instanceof LPResRoomUserInModel) {
            LPResRoomUserInModel userInModel = (LPResRoomUserInModel) roomModel;
            // A joining teacher is recorded in the SDK context, which the getters use to put the
            // teacher at position 0.
            if (userInModel.getUser().getType() == LPUserType.Teacher) {
                getLPSDKContext().setTeacherUser(userInModel.getUser());
            }
            groupUserManager.enqueueUserIn(userInModel.user);
        } else {
            // A fresh model carrying only the leaving user's id is used as the removal key for the
            // manager and the active collections, so removal depends on how the models compare.
            LPUserModel userModel = new LPUserModel();
            userModel.userId = roomModel.userId;
            // The lookup must run before the removals below; users no longer known emit nothing on
            // userOutSubject.
            IUserModel user = getUserById(roomModel.userId);
            if (user != null) {
                userOutSubject.onNext(user);
            }
            // Clears the context's teacher when the teacher leaves, which drops the teacher slot
            // from getUserCount and getUser.
            if (getLPSDKContext().getTeacherUser() != null && userModel.userId.equals(getLPSDKContext().getTeacherUser().getUserId())) {
                getLPSDKContext().setTeacherUser(null);
            }
            groupUserManager.enqueueUserOut(userModel);
            activeUserList.remove(userModel);
            activeUserSet.remove(userModel);
        }
    }

    private io.reactivex.disposables.Disposable registerActiveUserAdd() {
        return getLPSDKContext().getRoomServer().getObservableOfActiveUserAdd()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onActiveUserAdd);
    }

    private io.reactivex.disposables.Disposable registerActiveUserRemove() {
        return getLPSDKContext().getRoomServer().getObservableOfActiveUserRemove()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onActiveUserRemove);
    }

    private io.reactivex.disposables.Disposable registerActiveUserAddDeny() {
        return getLPSDKContext().getRoomServer().getObservableOfActiveUserAddDeny()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onActiveUserAddDeny);
    }

    /**
     * State is updated before the event is emitted, so a subscriber calling isActiveUser already
     * sees the user as active.
     */
    private void onActiveUserAdd(LPResRoomUserInModel userModel) {
        if (!isActiveUser(userModel.getUser())) {
            activeUserList.add(userModel.getUser());
        }
        activeUserSet.add(userModel.getUser());
        activeUserAddSubject.onNext(userModel);
    }

    /**
     * Mirrors onActiveUserAdd: the user leaves both collections before removal observers are
     * notified.
     */
    private void onActiveUserRemove(LPResRoomUserInModel userModel) {
        LPLogger.d("wtf", "remove user " + userModel.getUser().toString());
        activeUserSet.remove(userModel.getUser());
        activeUserList.remove(userModel.getUser());
        activeUserRemoveSubject.onNext(userModel);
        LPLogger.d("wtf", "activeUserList " + activeUserSet.size());
    }

    /**
     * A denied request is only forwarded; active state is not touched.
     */
    private void onActiveUserAddDeny(LPResRoomUserInModel userModel) {
        activeUserAddDenySubject.onNext(userModel);
    }

    private io.reactivex.disposables.Disposable registerMediaChange() {
        return getLPSDKContext().getMediaVM().getObservableOfMediaChange()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMediaChanged);
    }

    /**
     * A user stays active while any of audio, video or keepAlive is on; example: audio off, video
     * off, keepAlive on keeps the user active, and only all three off removes them.
     */
    private void onMediaChanged(LPMediaModel mediaModel) {
        if (!mediaModel.audioOn && !mediaModel.videoOn && !mediaModel.keepAlive) {
            activeUserSet.remove(mediaModel.getUser());
            activeUserList.remove(mediaModel.getUser());
        } else {
            if (!isActiveUser(mediaModel.getUser())) {
                activeUserList.add(mediaModel.getUser());
            }
            activeUserSet.add(mediaModel.getUser());
        }
    }

    /**
     * Like the other registrations this chain moves to the main thread; each reply is upcast and
     * passed to onSpeakApplyRes.
     */
    private io.reactivex.disposables.Disposable registerSpeakApplyRes() {
        return getLPSDKContext().getRoomServer().getObservableOfSpeakApplyRes()
                .map(LPOnlineUsersViewModel::toMediaControl)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSpeakApplyRes);
    }

    private static IMediaControlModel toMediaControl(LPResRoomMediaControlModel mediaControl) {
        return mediaControl;
    }

    private void onSpeakApplyRes(IMediaControlModel mediaControlModel) {
        // Only the current user's own speak reply marks it active; replies about other users are
        // ignored.
        if (getLPSDKContext().getCurrentUser().getUserId().equals(mediaControlModel.getUser().getUserId())) {
            if (!isActiveUser(mediaControlModel.getUser())) {
                activeUserList.add(mediaControlModel.getUser());
            }
            activeUserSet.add(mediaControlModel.getUser());
        }
    }

    private io.reactivex.disposables.Disposable registerGroupInfo() {
        return getLPSDKContext().getRoomServer().getObservableOfGroupInfo()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function<LPResRoomGroupInfoModel, ArrayList<LPResRoomGroupInfoModel.GroupItem>>() {
                    @Override
                    public ArrayList<LPResRoomGroupInfoModel.GroupItem> apply(LPResRoomGroupInfoModel groupInfoModel) {
                        ArrayList<LPResRoomGroupInfoModel.GroupItem> groupList = new ArrayList<>();
                        // A response without groups yields an empty list, which updateGroupInfo
                        // then ignores.
                        if (groupInfoModel.groups == null) {
                            return groupList;
                        }
                        for (int i = 0; i < groupInfoModel.groups.length; i++) {
                            // only keep the user's own group when just that group may be published
                            if (getLPSDKContext().enableMyGroupUsersPublish()) {
                                if (groupInfoModel.groups[i].id == getLPSDKContext().getGroupId()) {
                                    groupList.add(groupInfoModel.groups[i]);
                                }
                            } else {
                                groupList.add(groupInfoModel.groups[i]);
                            }
                        }
                        return groupList;
                    }

                })
                .subscribe(this::updateGroupInfo);
    }

    /**
     * Ignored unless group users are public, and an empty list is ignored so an empty response
     * cannot wipe the groups already known.
     */
    private void updateGroupInfo(ArrayList<LPResRoomGroupInfoModel.GroupItem> list) {
        if (!enableGroupUserPublic()) {
            return;
        }

        if (list.size() <= 0) {
            return;
        }
        groupUserManager.enqueueGroupInfo(list);
    }

    private io.reactivex.disposables.Disposable registerUserCount() {
        return getLPSDKContext().getRoomServer().getObservableOfUserCountChange()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateUserCount);
    }

    /**
     * The count is reset first so sums never pile up across messages. Example with groupCnt {0:3,
     * 1:5, 2:4} and own group 1: group-public with own-group publishing gives 3+5=8, group-public
     * without it gives 12, group live without public groups gives 8 (group 0 plus own group),
     * otherwise userCount is used as sent.
     */
    private void updateUserCount(LPResRoomUserCountModel countModel) {
        onlineUserCount = 0;
        if (enableGroupUserPublic()) {
            // The manager gets the raw per-group counts before this method filters them for the
            // total.
            groupUserManager.setGroupCounts(countModel.groupCnt);
            for (Map.Entry<Integer, Integer> entry : countModel.groupCnt.entrySet()) {

                if (getLPSDKContext().enableMyGroupUsersPublish()) {
                    if (entry.getKey() == getLPSDKContext().getGroupId() || entry.getKey() == 0) {
                        onlineUserCount = onlineUserCount + entry.getValue();
                    }
                } else {
                    onlineUserCount = onlineUserCount + entry.getValue();
                }
            }
        } else if (getLPSDKContext().isGroupLive()) {
            for (Map.Entry<Integer, Integer> entry : countModel.groupCnt.entrySet()) {

                if (entry.getKey() == 0 || entry.getKey() == getLPSDKContext().getCurrentUser().groupId) {
                    onlineUserCount = onlineUserCount + entry.getValue();
                }
            }
        } else {
            onlineUserCount = countModel.userCount;
        }
        // Emitted even when unchanged; getObservableOfOnLineUserCount passes it through its 1000
        // ms f step before delivery.
        userCountSubject.onNext(onlineUserCount);
    }

    private io.reactivex.disposables.Disposable registerBlockedUser() {
        return getLPSDKContext().getRoomServer().getObservableOfBlockedUser()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBlockedUser);
    }

    private io.reactivex.disposables.Disposable registerBlockFreeUser() {
        return getLPSDKContext().getRoomServer().getObservableOfBlockedUserFree()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBlockedUserFree);
    }

    private io.reactivex.disposables.Disposable registerBlockUserList() {
        return getLPSDKContext().getRoomServer().getObservableOfBlockedUserList()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBlockedUserList);
    }

    private io.reactivex.disposables.Disposable registerBlockUserFreeAll() {
        return getLPSDKContext().getRoomServer().getObservableOfBlockedUserFreeAll()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onBlockedUserFreeAll);
    }

    /**
     * A block event does not edit the list locally; the whole list is re-requested and replaced by
     * onBlockedUserList.
     */
    private void onBlockedUser(LPResRoomBlockedUserModel lpResRoomBlockedUserModel) {
        getLPSDKContext().getRoomServer().requestBlockUserList();
    }

    /**
     * The payload must carry a "number" field, otherwise the event is ignored; only the first
     * blocked user with that number is removed, and nothing is emitted when none matches.
     */
    private void onBlockedUserFree(LPJsonModel blockJson) {
        if (blockJson.data == null || blockJson.data.get("number") == null) return;
        String number = blockJson.data.get("number").getAsString();
        IUserModel tempRestoreUser = null;
        for (IUserModel blockUser : blockedUserList) {
            if (blockUser.getNumber().equals(number)) {
                tempRestoreUser = blockUser;
                break;
            }
        }
        if (tempRestoreUser != null) {
            blockedUserList.remove(tempRestoreUser);
            blockedUserListSubject.onNext(blockedUserList);
        }
    }

    /**
     * Replaces the contents in place, so the instance returned by getBlockedUserList stays
     * current.
     */
    private void onBlockedUserList(LPResRoomBlockedUserListMOdel lpResRoomBlockedUserListMOdel) {
        if (lpResRoomBlockedUserListMOdel == null) return;
        blockedUserList.clear();
        blockedUserList.addAll(Arrays.asList(lpResRoomBlockedUserListMOdel.blockedUserList));
        blockedUserListSubject.onNext(blockedUserList);
    }

    /**
     * Clears locally and emits the now-empty list without waiting for a fresh list from the
     * server.
     */
    private void onBlockedUserFreeAll(LPResRoomModel lpResRoomModel) {
        blockedUserList.clear();
        blockedUserListSubject.onNext(blockedUserList);
    }

    /**
     * Subjects are completed before the subscriptions are disposed, so observers see completion;
     * the manager is destroyed first since it also emits into userListSubject.
     */
    @Override
    public void destroy() {

        groupUserManager.stop();
        userListSubject.onComplete();
        activeUserAddSubject.onComplete();
        activeUserRemoveSubject.onComplete();
        activeUserAddDenySubject.onComplete();
        blockedUserListSubject.onComplete();
        userOutSubject.onComplete();

        LPRxUtils.dispose(userMoreDisposable);
        LPRxUtils.dispose(userInOutDisposable);
        LPRxUtils.dispose(loadMoreDisposable);
        LPRxUtils.dispose(activeUsersDisposable);
        LPRxUtils.dispose(activeUserAddDisposable);
        LPRxUtils.dispose(activeUserAddDenyDisposable);
        LPRxUtils.dispose(activeUserRemoveDisposable);
        LPRxUtils.dispose(mediaDisposable);
        LPRxUtils.dispose(groupInfoDisposable);
        LPRxUtils.dispose(userCountDisposable);
        LPRxUtils.dispose(blockedUserDisposable);
        LPRxUtils.dispose(blockedUserListDisposable);
        LPRxUtils.dispose(blockedUserFreeDisposable);
        LPRxUtils.dispose(blockedUserFreeAllDisposable);
        LPRxUtils.dispose(speakApplyDisposable);

        if (activeUserSet != null) {
            activeUserSet.clear();
            activeUserList.clear();
        }
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAdd() {
        return activeUserAddSubject;

    }

    @Override
    public void requestAddActiveUser(IUserModel activeUser) {
        getLPSDKContext().getRoomServer().requestAddActiveUser(activeUser);
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserRemove() {
        return activeUserRemoveSubject;

    }

    @Override
    public void requestRemoveActiveUser(IUserModel activeUser) {
        getLPSDKContext().getRoomServer().requestRemoveActiveUser(activeUser);
    }

    @Override
    public Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAddDeny() {
        return activeUserAddDenySubject;
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfBlockedUserList() {
        return blockedUserListSubject;
    }

    @Override
    public boolean isActiveUser(IUserModel userModel) {
        return activeUserSet.contains(userModel);
    }

    @Override
    public List<IUserModel> getActiveUserList() {
        return activeUserList;
    }

    @Override
    public List<IUserModel> getUnActiveUserList() {
        List<IUserModel> unActiveList = new ArrayList<>();
        if (activeUserSet.size() == getUserCount()) {
            return unActiveList;
        }
        if (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getCurrentUser().type != LPUserType.Teacher) {
            if (!isActiveUser(getLPSDKContext().getTeacherUser())) {
                unActiveList.add(getLPSDKContext().getTeacherUser());
            }
        }
        if (!isActiveUser(getLPSDKContext().getCurrentUser())) {
            unActiveList.add(getLPSDKContext().getCurrentUser());
        }
        if (!otherUserList.isEmpty()) {
            for (IUserModel user : otherUserList) {
                if (!isActiveUser(user)) {
                    unActiveList.add(user);
                }
            }
        }
        if (!studentList.isEmpty()) {
            for (IUserModel user : studentList) {
                if (!isActiveUser(user)) {
                    unActiveList.add(user);
                }
            }
        }
        return unActiveList;
    }

    @Override
    public List<IUserModel> getBlockedUserList() {
        return blockedUserList;
    }

    @Override
    public Set<LPUserModel> getStudentList() {
        return groupUserManager.getStudents();
    }

    @Override
    public void loadMoreUser() {
        getLPSDKContext().getRoomServer().requestUserMore(pageSize, -1);
        // push an empty list two seconds later so observers get refreshed
        loadMoreDisposable = Flowable.timer(2, TimeUnit.SECONDS).subscribe(this::onLoadMoreTimeout);
    }

    private void onLoadMoreTimeout(Long aLong) {
        userListSubject.onNext(new ArrayList<>());
    }

    @Override
    public void loadMoreUser(int startIndex) {
        getLPSDKContext().getRoomServer().requestUserMore(pageSize, startIndex);
        loadMoreDisposable = Flowable.timer(2, TimeUnit.SECONDS).subscribe(this::onLoadMoreWithIndexTimeout);
    }

    private void onLoadMoreWithIndexTimeout(Long aLong) {
        userListSubject.onNext(new ArrayList<>());
    }

    @Override
    public Observable<List<LPGroupItem>> getObservableOfOnGroupItem() {
        return groupItemSubject.throttleLast(1000, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return userListSubject.throttleLast(1000, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(this::updateOnlineUsers);
    }

    private void updateOnlineUsers(List<IUserModel> lpUserModels) {
        studentList.clear();
        studentList.addAll(groupUserManager.getStudents());
        otherUserList.clear();
        otherUserList.addAll(groupUserManager.getAssistants());
    }

    @Override
    public Observable<Integer> getObservableOfOnLineUserCount() {
        return userCountSubject.throttleLast(1000, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public int getUserCount() {
        int size = 0;
        if (enableGroupUserPublic()) {
            if (groupUserManager.getGroupSnapshot().size() > 0) {
                if (groupUserManager.getGroupSnapshot().get(0).userModelList.size() > 0) {
                    if (groupUserManager.getGroupSnapshot().get(0).userModelList.get(0).groupId == 0) {
                        size = groupUserManager.getGroupSnapshot().get(0).userModelList.size();
                    }
                }
            }
        } else {
            boolean showTeacher = getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getCurrentUser().type != LPUserType.Teacher;

            boolean isOnline = getLPSDKContext().getCurrentUser().status == LPUserState.Online;

            size += showTeacher ? 1 : 0;
            size += isOnline ? 1 : 0;
            size += studentList.size();
            size += otherUserList.size();
        }
        return size;
    }

    // Order: teacher (if shown), other users, current user (if online), students.
    @Override
    public IUserModel getUser(int position) {
        // Example with the teacher shown, 2 other users and the viewer online: position 0 is the
        // teacher, 1 and 2 the other users, 3 the viewer, and 4 maps to studentList.get(4-2-2),
        // the first student.
        if (position >= getUserCount()) return null;
        if (enableGroupUserPublic()) {
            // In group-public mode positions index straight into the first group's users, matching
            // getUserCount.
            return groupUserManager.getGroupSnapshot().get(0).userModelList.get(position);
        } else {
            int otherUserCount = otherUserList.size();
            boolean showTeacher = getLPSDKContext().getTeacherUser() != null;
            boolean isOnline = getLPSDKContext().getCurrentUser().status == LPUserState.Online;
            if (showTeacher && getLPSDKContext().getCurrentUser().type != LPUserType.Teacher) {
                if (position == 0) {
                    return getLPSDKContext().getTeacherUser();
                } else if (position - 1 < otherUserCount) {
                    return otherUserList.get(position - 1);
                } else if (position - otherUserCount - 1 == 0 && isOnline) {
                    return getLPSDKContext().getCurrentUser();
                } else {
                    if (position - otherUserCount - 1 == 0 && isOnline) {
                        return studentList.get(0);
                    } else if (isOnline) {
                        return studentList.get(position - otherUserCount - 2);
                    } else {
                        return studentList.get(position - otherUserCount - 1);
                    }
                }
            } else {
                // Without the teacher slot: with 2 other users and the viewer online, position 2
                // is the viewer and position 3 is studentList.get(0).
                if (position < otherUserCount) {
                    return otherUserList.get(position);
                } else if (position - otherUserCount == 0 && isOnline) {
                    return getLPSDKContext().getCurrentUser();
                } else if (position - otherUserCount == 0 && !isOnline) {
                    return studentList.get(0);
                } else if (isOnline) {
                    return studentList.get(position - otherUserCount - 1);
                } else {
                    return studentList.get(position - otherUserCount);
                }

            }
        }
    }

    @Override
    public IUserModel getUserById(String userId) {
        if (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getUserId().equals(userId)) {
            return getLPSDKContext().getTeacherUser();
        } else if (getLPSDKContext().getCurrentUser() != null && getLPSDKContext().getCurrentUser().getUserId().equals(userId)) {
            return getLPSDKContext().getCurrentUser();
        } else {
            // Iterates copies so roster changes during the search do not affect it.
            Set<LPUserModel> otherUserList = new CopyOnWriteArraySet<>(groupUserManager.getAssistants());
            Set<LPUserModel> studentList = new CopyOnWriteArraySet<>(groupUserManager.getStudents());
            for (LPUserModel user : otherUserList) {
                if (user.getUserId().equals(userId)) {
                    return user;
                }
            }
            for (LPUserModel user : studentList) {
                if (user.getUserId().equals(userId)) {
                    return user;
                }
            }
            return null;
        }
    }

    @Override
    public IUserModel getUserByNumber(String number) {
        if (getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getTeacherUser().getNumber().equals(number)) {
            return getLPSDKContext().getTeacherUser();
        } else if (getLPSDKContext().getCurrentUser() != null && getLPSDKContext().getCurrentUser().getNumber().equals(number)) {
            return getLPSDKContext().getCurrentUser();
        } else {
            Set<LPUserModel> otherUserList = new HashSet<>(groupUserManager.getAssistants());
            Set<LPUserModel> studentList = new HashSet<>(groupUserManager.getStudents());
            for (LPUserModel user : otherUserList) {
                if (user.getNumber().equals(number)) {
                    return user;
                }
            }
            for (LPUserModel user : studentList) {
                if (user.getNumber().equals(number)) {
                    return user;
                }
            }
            return null;
        }
    }

    @Override
    public int getAllCount() {
        if (onlineUserCount != 0) {
            return onlineUserCount;
        } else {
            int size = 0;
            if (enableGroupUserPublic()) {
                for (LPGroupItem item : groupUserManager.getGroupSnapshot()) {
                    size = size + item.userModelList.size();
                }
            } else {
                boolean showTeacher = getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getCurrentUser().type != LPUserType.Teacher;

                boolean isOnline = getLPSDKContext().getCurrentUser().status == LPUserState.Online;

                size += showTeacher ? 1 : 0;
                size += isOnline ? 1 : 0;
                size += studentList.size();
                size += otherUserList.size();
            }
            return size;
        }


    }

    @Override
    public void requestGroupInfoReq() {
        getLPSDKContext().getRoomServer().requestGroupInfoReq();
    }

    @Override
    public List<IUserModel> getPrivateUser() {
        List<IUserModel> chatUserList = new ArrayList<>();

        if (enableGroupUserPublic()) {
            for (LPGroupItem item : groupUserManager.getGroupSnapshot()) {
                chatUserList.addAll(item.userModelList);
            }
        } else {
            boolean showTeacher = getLPSDKContext().getTeacherUser() != null && getLPSDKContext().getCurrentUser().type != LPUserType.Teacher;
            if (showTeacher) {
                chatUserList.add(getLPSDKContext().getTeacherUser());
                chatUserList.addAll(otherUserList);
                chatUserList.addAll(studentList);
            } else {
                chatUserList.addAll(otherUserList);
                chatUserList.addAll(studentList);
            }
        }

        // the current user cannot chat privately with themselves
        IUserModel student = null;
        for (int i = 0; i < chatUserList.size(); i++) {
            IUserModel user = chatUserList.get(i);
            if (getLPSDKContext().getCurrentUser().getUserId().equals(user.getUserId())) {
                student = user;
                break;
            }
        }
        // Only the first entry with the current user's id is removed.
        if (student != null) {
            chatUserList.remove(student);
        }

        return chatUserList;
    }

    @Override
    public boolean enableGroupUserPublic() {
        return getLPSDKContext().enableGroupUsersPublic();
    }

    @Override
    public Observable<IUserModel> getObservableOfUserOut() {
        return userOutSubject;
    }

    @Override
    public void freeBlockedUser(String number) {
        getLPSDKContext().getRoomServer().requestBlockedUserFree(number);
    }

    @Override
    public void freeAllBlockedUser() {
        getLPSDKContext().getRoomServer().requestBlockUserFreeAll();
    }
}

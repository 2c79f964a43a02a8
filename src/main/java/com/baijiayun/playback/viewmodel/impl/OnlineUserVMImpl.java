/*
 * Keeps the room's online user list. The room server sends batches of user messages: user_in and
 * user_out change a student list (students and visitors) and an assistant list, and each batch
 * ends by publishing a newly built, ordered list plus the batch's last user count, if it has one.
 * The teacher and the current user are held in the context, not in these lists, so getUserCount,
 * getUser and notifyOnlineUsers each add them back around the lists. A clear-cache event empties
 * both lists. destroy empties them, completes both subjects and disposes both registrations.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomUserListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.OnlineUserVM;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class OnlineUserVMImpl extends BaseViewModel implements OnlineUserVM {

    /**
     * Page size sent with the first requestUserMore call in the constructor. It is static and not
     * final, so every instance shares the same value.
     */
    private static int userPageSize = 30;
    private io.reactivex.subjects.PublishSubject<List<IUserModel>> onlineUserSubject = io.reactivex.subjects.PublishSubject.create();
    private io.reactivex.subjects.PublishSubject<Integer> userCountSubject = io.reactivex.subjects.PublishSubject.create();
    /**
     * Only users from room-server messages go here, grouped by type. Lookups and removals rely on
     * LPUserModel's equals, through remove and the uid loops in getUserById.
     */
    private List<LPUserModel> studentList = Collections.synchronizedList(new Vector<>()),
            assistantList = Collections.synchronizedList(new Vector<>());
    private io.reactivex.disposables.Disposable userListDisposable, clearCacheDisposable;

    public OnlineUserVMImpl(LPSDKContext context, RoomEventViewModel roomEventVM) {
        super(context);
        // Both handlers are registered before the first page is requested. The handles are kept so
        // destroy can dispose them.
        userListDisposable = getContext().getRoomServer().getObservableOfUserList().subscribe(this::handleUserList);
        clearCacheDisposable = roomEventVM.getMockClearSubject().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::onClearCache);

        getContext().getRoomServer().requestUserMore(userPageSize);
    }


    private void handleUserList(List<LPResRoomUserListModel> list) {
        LPResRoomUserListModel userCountModel = null;
        for (LPResRoomUserListModel item : list) {
            switch (item.messageType) {
                case "user_in":
                    // Visitors are counted as students. User types other than student, visitor and
                    // assistant are ignored, so a teacher is never added to either list.
                    if (item.user.getType() == PBConstants.LPUserType.Student ||
                            item.user.getType() == PBConstants.LPUserType.Visitor) {
                        studentList.add(item.user);
                    } else if (item.user.getType() == PBConstants.LPUserType.Assistant) {
                        assistantList.add(item.user);
                    }
                    break;
                case "user_out":
                    // The type is not checked on the way out, so the user is removed from both
                    // lists. Removing a user who is absent has no effect.
                    studentList.remove(item.user);
                    assistantList.remove(item.user);
                    break;
                case "user_count_change":
                    // Each count change overwrites the last one, so only the final count in a
                    // batch is emitted.
                    userCountModel = item;
                    break;
                default:
                    break;
            }
        }

        if (userCountModel != null) {
            userCountSubject.onNext(userCountModel.userCount);
        }


        // Runs for every batch, even one with no user_in or user_out, so subscribers always get a
        // full new list.
        notifyOnlineUsers();
    }

    @Override
    public Observable<Integer> getPublishSubjectUserCount() {
        return getUserCountSubject();
    }


    private void onClearCache(LPMockClearCacheModel model) {
        studentList.clear();
        assistantList.clear();
    }

    @Override
    public void destroy() {
        studentList.clear();
        assistantList.clear();
        onlineUserSubject.onComplete();
        userCountSubject.onComplete();
        LPRxUtils.dispose(clearCacheDisposable);
        LPRxUtils.dispose(userListDisposable);
    }

    @Override
    public Observable<List<IUserModel>> getObservableOfOnlineUser() {

        return onlineUserSubject;
    }

    @Override
    public int getUserCount() {
        // Example: the teacher is present, the current user is an online student, and there are 2
        // assistants and 5 students, giving 1 + 1 + 2 + 5 = 9. If the current user is the teacher,
        // the teacher slot is not counted.
        boolean hasTeacher = getContext().getTeacherUser() != null
                && getContext().getCurrentUser().type != PBConstants.LPUserType.Teacher;
        int count = hasTeacher ? 1 : 0;
        if (getContext().getCurrentUser().status == PBConstants.LPUserState.Online)
            count++;

        return count + studentList.size() + assistantList.size();

    }

    public io.reactivex.subjects.PublishSubject<Integer> getUserCountSubject() {
        return userCountSubject;
    }

    @Override
    public IUserModel getUser(int position) {
        if (position >= getUserCount())
            return null;

        // Positions follow notifyOnlineUsers' order: teacher (only when the current user is not
        // the teacher), then assistants, then the current user if online, then students.
        int assistantCount = assistantList.size();
        boolean hasTeacher = getContext().getTeacherUser() != null;
        boolean isOnline = getContext().getCurrentUser().status == PBConstants.LPUserState.Online;

        boolean teacherAtFirst = hasTeacher && getContext().getCurrentUser().type != PBConstants.LPUserType.Teacher;
        if (teacherAtFirst) {
            if (position == 0)
                return getContext().getTeacherUser();
            else if (position - 1 < assistantCount)
                return assistantList.get(position - 1);
            else {
                // Example: there are 2 assistants and position 4. Subtracting 2 and then 1 leaves
                // 1. If online, that is studentList.get(0), since index 0 is the current user. If
                // offline, it is studentList.get(1).
                position -= assistantCount;
                position -= 1;
                if (position == 0 && isOnline)
                    return getContext().getCurrentUser();
                else if (position == 0 && isOnline)
                    return studentList.get(0);
                else if (isOnline)
                    return studentList.get(position - 1);
                else return studentList.get(position);
            }
        } else {
            if (position < assistantCount)
                return assistantList.get(position);
            else {
                position -= assistantCount;
                // Example: there are 2 assistants, the user is online and position is 2. That
                // leaves 0, which is the current user. Position 3 leaves 1 and returns
                // studentList.get(0).
                if (position == 0 && isOnline)
                    return getContext().getCurrentUser();
                else if (position == 0 && !isOnline)
                    return studentList.get(0);
                else if (isOnline)
                    return studentList.get(position - 1);
                else return studentList.get(position);
            }
        }
    }

    @Override
    public IUserModel getUserById(String uid) {
        // With no teacher in the context, only the assistant and student lists are searched.
        if (getContext().getTeacherUser() != null && getContext().getTeacherUser().getUserId().equals(uid)) return getContext().getTeacherUser();

        for (LPUserModel assistant : assistantList) {
            if (assistant.getUserId().equals(uid))
                return assistant;
        }

        for (LPUserModel student : studentList) {
            if (student.getUserId().equals(uid))
                return student;
        }

        return null;
    }

    private void notifyOnlineUsers() {
        List<IUserModel> list = new ArrayList<>();
        // The teacher goes first unless the current user is the teacher, who is left out of the
        // list entirely.
        if (getContext().getTeacherUser() != null && getContext().getCurrentUser().type != PBConstants.LPUserType.Teacher) {
            list.add(getContext().getTeacherUser());
        }

        list.addAll(assistantList);

        // The current user is added after the assistants whatever their online status. getUser and
        // getUserCount, by contrast, only count them when they are Online.
        if (getContext().getCurrentUser().type != PBConstants.LPUserType.Teacher) {
            list.add(getContext().getCurrentUser());
        }

        // Drops the current user from the shared student list, so a user_in for yourself does not
        // appear twice. This changes the stored list and not just this copy.
        studentList.remove(getContext().getCurrentUser());
        list.addAll(studentList);

        onlineUserSubject.onNext(list);
    }
}

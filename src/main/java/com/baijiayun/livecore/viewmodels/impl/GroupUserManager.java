/*
 * Keeps the room's user and group lists and publishes them. Users coming in or going out and group
 * info arrive as tasks on a blocking deque and are applied in order on one worker thread. When the
 * context enables public group users, users are kept in per-group lists. Otherwise they go into
 * synchronized student and assistant sets. After each handled task both the flat user list and a
 * copied group list are published. setGroupCounts queues new counts, which are applied and
 * published on the worker thread.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import com.baijiayun.livecore.utils.LPLogger;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;

class GroupUserManager {


    /**
     * One queued event; groupInfo is typed Object and is cast back to the payload's type when
     * handled.
     */
    private final static class UserTask {
        int type;
        LPUserModel user;
        Object groupInfo;
    }

    private final static int WHAT_USER_IN = 0;
    private final static int WHAT_USER_OUT = 1;
    private final static int WHAT_POUT_USER = 2;
    private final static int WHAT_GROUP_INFO = 3;
    private final static int WHAT_GROUP_COUNTS = 4;

    private PublishSubject<List<IUserModel>> userListSubject;
    private PublishSubject<List<LPGroupItem>> groupListSubject;
    private LPSDKContext sdkContext;
    /**
     * Optional per-group counts that, when present for a group, replace that group's member count
     * in published items.
     */
    private Map<Integer, Integer> groupCounts;
    private LinkedBlockingDeque<UserTask> queue = new LinkedBlockingDeque<>();
    private UserWorker updateThread;

    /**
     * Synchronized because callers can read them through getStudents and getAssistants while the
     * worker changes them.
     */
    private Set<LPUserModel> students = Collections.synchronizedSet(new HashSet<LPUserModel>());
    private Set<LPUserModel> assistants = Collections.synchronizedSet(new HashSet<LPUserModel>());
    private List<LPGroupItem> groupItems = new ArrayList<>();
    /**
     * Copy of every group from the last notifyGroupChange, including group 0, which is dropped
     * from the published list.
     */
    private List<LPGroupItem> groupSnapshot = new ArrayList<>();


    public GroupUserManager(LPSDKContext sdkContext, PublishSubject<List<IUserModel>> userListSubject,
                            PublishSubject<List<LPGroupItem>> groupListSubject) {
        this.userListSubject = userListSubject;
        this.groupListSubject = groupListSubject;
        this.sdkContext = sdkContext;

        startThread();
    }

    public void enqueueUserIn(LPUserModel user) {
        UserTask task = new UserTask();
        task.type = WHAT_USER_IN;
        task.user = user;
        queue.offer(task);
    }

    public void enqueueUserOut(LPUserModel user) {
        UserTask task = new UserTask();
        task.type = WHAT_USER_OUT;
        task.user = user;
        queue.offer(task);
    }

    /**
     * Group info only attaches metadata to groups, creating any that are missing; it never moves
     * users.
     */
    public void enqueueGroupInfo(ArrayList<LPResRoomGroupInfoModel.GroupItem> groupInfo) {
        UserTask task = new UserTask();
        task.type = WHAT_GROUP_INFO;
        task.groupInfo = groupInfo;
        queue.offer(task);
    }

    /**
     * Queues the counts; the worker applies them and republishes the groups.
     */
    public void setGroupCounts(Map<Integer, Integer> groupCounts) {
        UserTask task = new UserTask();
        task.type = WHAT_GROUP_COUNTS;
        task.groupInfo = groupCounts;
        queue.offer(task);
    }

    public Set<LPUserModel> getStudents() {
        return students;
    }

    public Set<LPUserModel> getAssistants() {
        return assistants;
    }

    private void startThread() {
        if (updateThread != null && updateThread.getState() != Thread.State.NEW)
            updateThread.interrupt();
        updateThread = new UserWorker();
        updateThread.start();
    }

    /**
     * Interrupting ends the worker, and clearing the sets empties what getStudents and
     * getAssistants return.
     */
    public void stop() {
        if (updateThread != null) {
            updateThread.interrupt();
        }
        students.clear();
        assistants.clear();
    }

    private class UserWorker extends Thread {
        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    UserTask task = queue.take();
                    if (task == null) {
                        continue;
                    }
                    switch (task.type) {
                        case WHAT_USER_IN:
                            // continue skips the notify calls below as well, so a filtered user
                            // causes no publish.
                            if ("-1".equals(task.user.userId))//队列列表用户过滤
                                continue;

                            LPLogger.d("******LPUerHandler", "run : WHAT_USER_IN : " + task.user.getName());
                            if (sdkContext.enableGroupUsersPublic()) {
                                // Removing the user from that group first keeps a repeated join
                                // from adding a second copy there; copies in other groups are left
                                // alone.
                                removeUserFromGroup(task.user.groupId, task.user.userId);
                                LPGroupItem groupItem = getOrCreateGroup(task.user.groupId);

                                if (task.user.getType() == LPConstants.LPUserType.Teacher || task.user.getType() == LPConstants.LPUserType.Assistant) {
                                    // Teachers and assistants go to the front of their group, and
                                    // everyone else to the end.
                                    groupItem.userModelList.add(0, task.user);
                                } else {
                                    groupItem.userModelList.add(task.user);
                                }
                            } else {
                                // In flat mode students and visitors are kept, and assistants are
                                // kept only if they are not the current user and share the current
                                // user's group or are in group 0. Other types are not stored.
                                if (task.user.getType() == LPConstants.LPUserType.Student || task.user.getType() == LPConstants.LPUserType.Visitor) {
                                    students.add(task.user);
                                } else if (task.user.getType() == LPConstants.LPUserType.Assistant && !sdkContext.getCurrentUser().getUserId().equals(task.user.getUserId())) {
                                    if ((sdkContext.getCurrentUser().groupId == task.user.groupId || task.user.groupId == 0)) {
                                        assistants.add(task.user);
                                    }
                                }
                            }
                            break;
                        case WHAT_USER_OUT:
                            LPLogger.d("******LPUserHandler", "run : WHAT_USER_OUT");
                            if (sdkContext.enableGroupUsersPublic()) {
                                // In group mode the user is found by userId in any group; in flat
                                // mode removal depends on the set's equality for LPUserModel.
                                removeUser(task.user);
                            } else {
                                students.remove(task.user);
                                assistants.remove(task.user);
                            }
                            break;
                        // Clears every member from both sets and all groups but keeps the groups
                        // and their metadata.
                        case WHAT_POUT_USER:
                            students.clear();
                            assistants.clear();
                            for (int i = 0; i < groupItems.size(); i++) {
                                LPGroupItem groupItem = groupItems.get(i);
                                groupItem.userModelList.clear();
                            }
                            break;
                        case WHAT_GROUP_INFO:
                            ArrayList<LPResRoomGroupInfoModel.GroupItem> groupInfo = (ArrayList<LPResRoomGroupInfoModel.GroupItem>) task.groupInfo;
                            for (int i = 0; i < groupInfo.size(); i++) {
                                LPResRoomGroupInfoModel.GroupItem groupItem = groupInfo.get(i);
                                LPGroupItem gp = getOrCreateGroup(groupItem.id);
                                gp.groupItemModel = groupItem;
                            }
                            break;
                        case WHAT_GROUP_COUNTS:
                            groupCounts = (Map<Integer, Integer>) task.groupInfo;
                            break;
                    }
                    // Both lists are published after every handled task, even when nothing
                    // changed.
                    notifyUserList();
                    notifyGroupChange();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Stops at the first group holding a user with the same userId and removes only that entry.
     */
    private void removeUser(LPUserModel user) {
        LPUserModel foundUser = null;
        LPGroupItem lpGroupItem = null;
        for (int i = 0; i < groupItems.size(); i++) {
            lpGroupItem = groupItems.get(i);
            for (int j = 0; j < lpGroupItem.userModelList.size(); j++) {
                LPUserModel groupUser = lpGroupItem.userModelList.get(j);
                if (groupUser.userId.equals(user.userId)) {
                    foundUser = groupUser;
                    break;
                }

            }
            if (foundUser != null) {
                break;
            }
        }
        if (foundUser != null) {
            lpGroupItem.userModelList.remove(foundUser);
        }
    }

    /**
     * Looks only in the given group, creating it if absent; the removed user, or null if none
     * matched, is returned.
     */
    private LPUserModel removeUserFromGroup(int groupId, String userId) {
        LPGroupItem lpGroupItem = getOrCreateGroup(groupId);
        LPUserModel foundUser = null;
        for (int j = 0; j < lpGroupItem.userModelList.size(); j++) {
            LPUserModel groupUser = lpGroupItem.userModelList.get(j);
            if (groupUser.userId.equals(userId)) {
                foundUser = groupUser;
                break;
            }

        }
        lpGroupItem.userModelList.remove(foundUser);
        return foundUser;
    }

    /**
     * Scans the whole list, so if ids repeat the last match is returned; a missing id is appended
     * as a new empty group.
     */
    public LPGroupItem getOrCreateGroup(int groudId) {
        LPGroupItem gp = null;
        for (int i = 0; i < groupItems.size(); i++) {
            LPGroupItem groupItem = groupItems.get(i);
            if (groupItem.id == groudId) {
                gp = groupItem;
            }
        }
        if (gp == null) {
            gp = new LPGroupItem(groudId);
            groupItems.add(gp);
        }

        return gp;
    }

    private void notifyGroupChange() {
        // An empty group list is still published, so subscribers always get an update.
        List<LPGroupItem> list = new ArrayList<>();
        if (groupItems.size() == 0) {
            LPLogger.d("******LPUserHandler", "notifyGroupChange 01");
            groupListSubject.onNext(list);
            return;
        }
        // Group ids are compared with the current user's group id.
        int currentGroupId = sdkContext.getCurrentUser().groupId;
        for (int i = 0; i < groupItems.size(); i++) {
            // Each published item is a fresh LPGroupItem with its own copy of the member list, so
            // later changes to groupItems do not alter lists already sent.
            LPGroupItem item = new LPGroupItem(groupItems.get(i).id);
            item.groupItemModel = groupItems.get(i).groupItemModel;
            item.userModelList.addAll(groupItems.get(i).userModelList);
            list.add(item);

            // A count from groupCounts wins when present for the group; otherwise the count is the
            // number of members held, e.g. 3 members and no entry gives count 3.
            Integer userModelListSize = groupCounts == null ? null : groupCounts.get(item.id);
            if (groupCounts == null || userModelListSize == null) {
                item.count = item.userModelList.size();
            } else {
                item.count = groupCounts.get(item.id);
            }

            if (currentGroupId == item.id) {
                item.isCurr = true;
            } else {
                item.isCurr = false;
            }
        }
        // Sorts the list to publish by id ascending, so group 0, when present, comes first.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((LPGroupItem) o1, (LPGroupItem) o2);
            }


            public int compareItems(LPGroupItem g1, LPGroupItem g2) {
                if (g1.id > g2.id) {
                    return 1;
                } else {
                    return -1;
                }

            }
        });
        groupSnapshot.clear();
        groupSnapshot.addAll(list);
        // Group 0 is dropped only when it is the first entry; the snapshot above still includes
        // it.
        if (list.get(0).id == 0) {
            list.remove(0);
        }

        //通知更新队列数据
        groupListSubject.onNext(list);
    }

    public List<LPGroupItem> getGroupSnapshot() {
        return groupSnapshot;
    }

    /**
     * Order of the published list: the teacher when the current user is not the teacher, then
     * assistants, then the current user when not the teacher, then students.
     */
    private void notifyUserList() {
        List<IUserModel> list = new ArrayList<>();
        if (sdkContext.getTeacherUser() != null && sdkContext.getCurrentUser().type != LPConstants.LPUserType.Teacher) {
            list.add(sdkContext.getTeacherUser());
        }
        list.addAll(assistants);

        if (sdkContext.getCurrentUser().type != LPConstants.LPUserType.Teacher) {
            list.add(sdkContext.getCurrentUser());
        }
        // The current user is taken out of the students set itself, not only out of this list, so
        // it is never listed twice.
        students.remove(sdkContext.getCurrentUser());
        list.addAll(students);
        userListSubject.onNext(list);
    }
}

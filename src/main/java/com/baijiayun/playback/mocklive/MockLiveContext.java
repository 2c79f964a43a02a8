/*
 * Supplies the shared objects that the mock playback room's view models use: the Android context,
 * one room server built over the given signal engine, fixed placeholder users for the viewer and
 * the teacher, a global event view model and an error listener. The room server, the users and the
 * global view model are created on first request and then reused. onDestroy releases the global
 * view model and drops the Android context.
 */
package com.baijiayun.playback.mocklive;

import android.content.Context;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.context.OnLiveRoomListener;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.mockserver.ChatServer;
import com.baijiayun.playback.mockserver.RoomServerImpl;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.viewmodel.impl.RoomEventViewModel;

/**
 * MockLiveRoom的上下文
 */
public class MockLiveContext implements LPSDKContext {

    private Context mContext;
    private RoomEventViewModel globalVM;
    private LPUserModel currentUser;
    private LPUserModel teacherUser;
    private OnLiveRoomListener errorListener;
    /**
     * A single instance serves as both the room server and the chat server. Whichever of
     * getRoomServer or getChatServer runs first creates it with the signal engine.
     */
    private RoomServerImpl roomServer;
    private SAEngine signalEngine;

    public MockLiveContext(Context context,SAEngine signalEngine) {
        mContext = context;
        this.signalEngine=signalEngine;
        // Built eagerly here, but getGlobalVM builds a new one if onDestroy has cleared it.
        globalVM = new RoomEventViewModel(this);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public RoomServer getRoomServer() {
        if (roomServer == null)
            roomServer = new RoomServerImpl(signalEngine);
        return roomServer;
    }

    @Override
    public LPUserModel getCurrentUser() {
        if (currentUser == null) {
            currentUser = new LPUserModel();
            currentUser.endType = PBConstants.LPEndType.Android;
            currentUser.type = PBConstants.LPUserType.Assistant;
            // Integer.MIN_VALUE gives the id "-2147483648", one below the teacher's "-2147483647",
            // so the two placeholder ids differ.
            currentUser.userId = String.valueOf(Integer.MIN_VALUE);
            currentUser.status = PBConstants.LPUserState.Invisible;
        }
        return currentUser;
    }

    @Override
    public LPUserModel getTeacherUser() {
        if (teacherUser == null) {
            teacherUser = new LPUserModel();
            teacherUser.endType = PBConstants.LPEndType.Android;
            teacherUser.type = PBConstants.LPUserType.Teacher;
            teacherUser.name = "老师";
            teacherUser.userId = String.valueOf(-Integer.MAX_VALUE);
            teacherUser.status = PBConstants.LPUserState.Online;
        }
        return teacherUser;
    }

    @Override
    public ChatServer getChatServer() {
        if (roomServer == null)
            roomServer = new RoomServerImpl(signalEngine);
        return roomServer;
    }

    @Override
    public void onDestroy() {
        if (globalVM != null) {
            globalVM.onDestroy();
            globalVM = null;
        }
        // After this getContext returns null, while getGlobalVM would build a new view model.
        mContext = null;
    }

    @Override
    public RoomEventViewModel getGlobalVM() {
        if (globalVM == null)
            globalVM = new RoomEventViewModel(this);
        return globalVM;
    }

    @Override
    public OnLiveRoomListener getRoomErrorListener() {
        return errorListener;
    }

    @Override
    public String getVersion() {
        return "2.0.0";
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return false;
    }

    @Override
    public void setErrorListener(OnLiveRoomListener errorListener) {
        this.errorListener = errorListener;
    }

}

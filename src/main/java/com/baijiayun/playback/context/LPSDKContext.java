/*
 * Declares the room context that playback parts share: the SDK version, teacher and current user,
 * room event view model, chat and room servers, Android context, role check and error listener,
 * with onDestroy to release them.
 */
package com.baijiayun.playback.context;

import android.content.Context;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.baijiayun.playback.mockserver.ChatServer;
import com.baijiayun.playback.mockserver.RoomServer;
import com.baijiayun.playback.viewmodel.impl.RoomEventViewModel;

public interface LPSDKContext {

    String getVersion();

    LPUserModel getTeacherUser();

    RoomEventViewModel getGlobalVM();

    ChatServer getChatServer();

    RoomServer getRoomServer();

    Context getContext();

    LPUserModel getCurrentUser();

    boolean isTeacherOrAssistant();

    OnLiveRoomListener getRoomErrorListener();

    void setErrorListener(OnLiveRoomListener errorListener);

    void onDestroy();
}

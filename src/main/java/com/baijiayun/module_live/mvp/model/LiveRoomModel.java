/*
 * Live-room model whose getLiveRoomData has an empty body, so it fetches nothing.
 */
package com.baijiayun.module_live.mvp.model;

import com.baijiayun.module_live.mvp.contract.LiveRoomContract;

public class LiveRoomModel implements LiveRoomContract.ILiveRoomModel {
    @Override
    public void getLiveRoomData() {
    }
}

/*
 * Lets MyFansListAdapter report follow and avatar taps to its host.
 */
package com.baijiayun.module_liveroom.callback;

public interface FollowCallBack {
    void follow(int teacherId);
    void avatar(String related_name,String related_id);
}

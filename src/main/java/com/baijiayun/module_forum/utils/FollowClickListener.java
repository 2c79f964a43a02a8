/*
 * Single-method callback interface; implementers receive one string id.
 */
package com.baijiayun.module_forum.utils;

public interface FollowClickListener {
    void follow(String id);
}

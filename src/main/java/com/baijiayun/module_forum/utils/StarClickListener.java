/*
 * One-method callback interface; implementers receive a single string id.
 */
package com.baijiayun.module_forum.utils;

public interface StarClickListener {
    void star(String id);
}

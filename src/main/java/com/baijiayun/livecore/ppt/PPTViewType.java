/*
 * Which PPT view is in use: not yet set, STATIC or ANIM.
 */
package com.baijiayun.livecore.ppt;

public enum PPTViewType {
    NOT_INIT, STATIC, ANIM
}

/*
 * Callback interface whose single method receives a parent id and a comment id, both as strings.
 */
package com.baijiayun.module_forum.utils;

public interface CommentListClickListener {
    void click(String parentId,String commentId);

}

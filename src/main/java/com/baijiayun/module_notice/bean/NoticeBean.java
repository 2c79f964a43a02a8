/*
 * Holds one message as sent by the server and carries it between screens as a Parcelable. The
 * nested constants give meaning to three int fields: type picks the message category, is_read the
 * read state, and circle_type the kind of forum post. NoticeListFragment switches on type and
 * circle_type to route a tap, NoticeAdapter checks is_read for the unread marker, and
 * NoticeDetailActivity receives the whole bean through its intent.
 */
package com.baijiayun.module_notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * NoticeBean
 * 消息实体类
 */

public class NoticeBean implements Parcelable{
    /**
     * Values of the type field; NoticeListFragment's item click maps each of them to a
     * destination.
     */
    public static final int TYPE_SYS = 1;    //系统消息
    public static final int TYPE_COURSE = 2; //课程消息
    public static final int TYPE_TASK = 3; //任务相关消息
    public static final int TYPE_REVIEW = 4; //审评消息
    public static final int TYPE_FORUM = 5; //社区消息

    /**
     * Values of is_read; an unset field reads as 0, which matches neither.
     */
    public static final int READ = 1; //已读
    public static final int UNREAD = 2; //未读

    /**
     * Values of circle_type, consulted only when type is TYPE_FORUM.
     */
    public static final int VIDEO = 1; //视频类型动态
    public static final int DYNAMICS = 2; //动态
    public static final int ARTICLE = 3; //文章


    private int id;
    private int type;
    private int is_read;//1  2
    private int user_message_id;

    private String message_title;
    private String message_desc;
    private String created_at;
    private int relevance_id;
    private int circle_type;

    /**
     * Reads fields in exactly the order writeToParcel writes them, with created_at last.
     * Reordering either side alone would shift every later value into the wrong field.
     */
    protected NoticeBean(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        is_read = in.readInt();
        user_message_id = in.readInt();
        message_title = in.readString();
        message_desc = in.readString();
        relevance_id = in.readInt();
        circle_type = in.readInt();
        created_at = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(is_read);
        dest.writeInt(user_message_id);
        dest.writeString(message_title);
        dest.writeString(message_desc);
        dest.writeInt(relevance_id);
        dest.writeInt(circle_type);
        dest.writeString(created_at);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild beans from a parcel, as getParcelableExtra does in
     * NoticeDetailActivity.
     */
    public static final Creator<NoticeBean> CREATOR = new Creator<NoticeBean>() {
        @Override
        public NoticeBean createFromParcel(Parcel in) {
            return new NoticeBean(in);
        }

        @Override
        public NoticeBean[] newArray(int size) {
            return new NoticeBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getUser_message_id() {
        return user_message_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUser_message_id(int user_message_id) {
        this.user_message_id = user_message_id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_desc() {
        return message_desc;
    }

    public void setMessage_desc(String message_desc) {
        this.message_desc = message_desc;
    }

    public int getCircle_type() {
        return circle_type;
    }

    public void setCircle_type(int circle_type) {
        this.circle_type = circle_type;
    }

    public int getRelevance_id() {
        return relevance_id;
    }

    public void setRelevance_id(int relevance_id) {
        this.relevance_id = relevance_id;
    }
}

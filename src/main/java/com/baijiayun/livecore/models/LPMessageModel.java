/*
 * One chat message. Gson fills the sender, content, id, two dates, channel, optional rich data and
 * the private target. parse runs the content through LPChatMessageParser to set type, key and url,
 * then lets the data field override them for emoji or image messages. The JSON key "time" fills
 * the deprecated timestamp, returned by getTime. The key "timestamp" fills newTime, read and
 * written by getTimestamp and setTimestamp.
 */
package com.baijiayun.livecore.models;

import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.utils.LPChatMessageParser;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LPMessageModel extends LPDataModel implements IMessageModel {

    @SerializedName(value = "from")
    public LPMessageUserModel from;
    @SerializedName(value = "content")
    public String content;
    @SerializedName(value = "id")
    public String id;
    /**
     * The annotation maps JSON "time" to the deprecated field below. setTimestamp writes newTime,
     * not this field.
     */
    @SerializedName(value = "time")
    /**
     * @Deprecated use newTime
     */
    @Deprecated
    public Date timestamp;
    @SerializedName(value = "message_type")
    public String messageType;
    @SerializedName(value = "timestamp")
    public Date newTime;

    public String channel;
    public String fromUserId;
    public LPMessageDataModel data;
    /**
     * Stays null until parse is called.
     */
    public LPConstants.MessageType type;
    public String key;
    public String url;

    public String to;
    @SerializedName(value = "to_user")
    public LPMessageUserModel toUser;

    public double alpha = 1;

    public LPMessageModel() {
    }

    public LPMessageModel(String id) {
        this.id = id;
    }

    /**
     * Sets only the deprecated timestamp, so getTimestamp returns null for such a message until
     * setTimestamp is called.
     */
    public LPMessageModel(String id, String content, String fromId, Date time) {
        this.id = id;
        this.content = content;
        fromUserId = fromId;
        timestamp = time;
    }

    /**
     * Content is parsed first and data is applied second, so data wins. For example, with
     * data.type "image" and data.url "u", the type becomes Image, url becomes "u" and key becomes
     * data.key, even when the content read as Text. Parser codes are 0 text, 1 emoji, 2 named
     * emoji and 3 image; unknown codes give Text.
     */
    public void parse(LPChatMessageParser parser) {
        parser.parseMessage(content);
        switch (parser.getType()) {
            case 0:
                type = LPConstants.MessageType.Text;
                break;
            case 1:
                type = LPConstants.MessageType.Emoji;
                key = parser.getKey();
                url = parser.getUrl();
                break;
            case 2:
                type = LPConstants.MessageType.EmojiWithName;
                key = parser.getKey();
                url = parser.getUrl();
                break;
            case 3:
                type = LPConstants.MessageType.Image;
                url = parser.getUrl();
                break;
            default:
                type = LPConstants.MessageType.Text;
                break;
        }
        // 含有 data 字段时按其类型处理
        if (data != null) {
            if ("emoji".equals(data.type)) {
                type = LPConstants.MessageType.Emoji;
            } else if ("image".equals(data.type)) {
                type = LPConstants.MessageType.Image;
            } else {
                // Data of any other type leaves the result derived from the content unchanged,
                // including key and url.
                return;
            }
            // An empty data.url keeps the url the parser found. key, by contrast, is always
            // replaced, and may become null.
            url = TextUtils.isEmpty(data.url) ? url : data.url;
            key = data.key;
        }
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public LPMessageUserModel getFrom() {
        return from;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public IUserModel getToUser() {
        return toUser;
    }

    public void setFrom(LPMessageUserModel from) {
        this.from = from;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    public void setId(String messageId) {
        this.id = messageId;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return type;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Image size comes only from data; messages without data report 0.
     */
    @Override
    public int getImageWidth() {
        return data != null ? data.width : 0;
    }

    @Override
    public int getImageHeight() {
        return data != null ? data.height : 0;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public Date getTimestamp() {
        return newTime;
    }

    public void setTimestamp(Date timestamp) {
        this.newTime = timestamp;
    }

    @Override
    public Date getTime() {
        return timestamp;
    }

    /**
     * Private only when to is set to something other than "-1": to "123" is private, while null or
     * "-1" is a public message.
     */
    @Override
    public boolean isPrivateChat() {
        return this.to != null && !"-1".equals(this.to);
    }
}

/*
 * Gson model of one chat message that classifies itself as text, emoji, named emoji or image and
 * fills key and url for display. parse runs the chat parser over content and then lets an attached
 * data block override the result, so the type returned by getMessageType is set by parse. The two
 * dates are crossed: the deprecated timestamp field is read from "time" and returned by getTime,
 * while newTime is read from "timestamp" and returned by getTimestamp.
 */
package com.baijiayun.playback.bean.models;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.bean.models.imodels.IUserModel;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.util.LPChatMessageParser;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LPMessageModel extends LPDataModel implements IMessageModel {
    @SerializedName("id")
    public String id;

    @SerializedName("content")
    public String content;

    public String fromUserId;

    @SerializedName("time")
    @Deprecated
    public Date timestamp;

    @SerializedName("timestamp")
    public Date newTime;

    public String to;

    @SerializedName("to_user")
    public LPMessageUserModel toUser;

    @SerializedName("message_type")
    public String messageType;

    public String channel;

    @SerializedName("from")
    public LPMessageUserModel from;

    public String key;

    public String url;

    public double alpha = 1;

    public PBConstants.MessageType type;

    public LPMessageDataModel data;

    public LPMessageModel() {

    }

    public LPMessageModel(String id) {
        this.id = id;
    }

    public LPMessageModel(String id, String content, String fromUserId, Date timestamp) {
        this.id = id;
        this.content = content;
        this.fromUserId = fromUserId;
        this.timestamp = timestamp;
    }

    /**
     * Parses content first and maps the parser's type code; a data block, if present, is applied
     * afterwards and can override type, url and key.
     */
    public void parse(LPChatMessageParser chatMessageParser) {
        // 格式化message
        chatMessageParser.parseMessage(content);

        int type = chatMessageParser.getType();
        switch (type) {
            // Codes 0 to 3 map to text, emoji, named emoji and image, and any other code falls
            // back to text; only the two emoji kinds take a key, while image takes just a url.
            case 0:
                this.type = PBConstants.MessageType.Text;
                break;
            case 1:
                this.type = PBConstants.MessageType.Emoji;
                this.key = chatMessageParser.getKey();
                url = chatMessageParser.getUrl();
                break;
            case 2:
                this.type = PBConstants.MessageType.EmojiWithName;
                this.key = chatMessageParser.getKey();
                url = chatMessageParser.getUrl();
                break;
            case 3:
                this.type = PBConstants.MessageType.Image;
                url = chatMessageParser.getUrl();
                break;
            default:
                this.type = PBConstants.MessageType.Text;
                break;
        }

        // A data block of type "emoji" or "image" overrides the parsed type: content parsed as
        // code 0 text but with data.type "image" ends as Image. Any other data.type returns here
        // and leaves the parser's result untouched.
        if (data != null) {
            if ("emoji".equals(data.type)) {
                this.type = PBConstants.MessageType.Emoji;
            } else if ("image".equals(data.type)) {
                this.type = PBConstants.MessageType.Image;
            } else {
                return;
            }
            // Keeps the parser's url when data.url is empty, but always replaces key with
            // data.key, even when that is null.
            this.url = TextUtils.isEmpty(data.url) ? this.url : data.url;
            this.key = data.key;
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

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public PBConstants.MessageType getMessageType() {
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

    @Override
    public int getImageWidth() {
        // Image width and height come only from data and are 0 without it.
        return data != null ? data.width : 0;
    }

    @Override
    public int getImageHeight() {
        return data != null ? data.height : 0;
    }

    /**
     * Sets the raw messageType string, not the parsed type that getMessageType returns.
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    public Date getTimestamp() {
        return newTime;
    }

    @Override
    public Date getTime() {
        return timestamp;
    }

    @Override
    public boolean isPrivateChat() {
        // A message counts as private only when to is non-null and not "-1"; both null and "-1"
        // mean public.
        return to != null && !"-1".equals(to);
    }

    /**
     * Writes newTime, the field getTimestamp reads, not the deprecated timestamp field that the
     * four-argument constructor fills.
     */
    public void setTimestamp(Date newTime) {
        this.newTime = newTime;
    }
}

/*
 * Read access to a message: text, sender, recipient, channel, type, attachment key, url and image
 * size, two Date values and whether the chat is private. getTo gives the recipient as a string,
 * while getToUser gives the user model.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMessageUserModel;
import java.util.Date;

public interface IMessageModel {
    String getContent();
    LPMessageUserModel getFrom();
    String getTo();
    IUserModel getToUser();
    String getId();
    String getChannel();
    LPConstants.MessageType getMessageType();
    String getKey();
    String getUrl();
    int getImageWidth();
    int getImageHeight();
    Date getTimestamp();
    Date getTime();
    boolean isPrivateChat();
}

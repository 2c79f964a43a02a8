/*
 * A read-only view of a chat message: its text, sender and receiver, channel, type, and an emoji
 * key or image url with the image size. It also gives two dates, and isPrivateChat tells private
 * messages apart.
 */
package com.baijiayun.playback.bean.models.imodels;

import com.baijiayun.playback.context.PBConstants;

import java.util.Date;

public interface IMessageModel {
    String getContent();

    IUserModel getFrom();

    String getTo();

    IUserModel getToUser();

    String getId();

    String getChannel();

    PBConstants.MessageType getMessageType();

    String getKey();

    String getUrl();

    int getImageWidth();

    int getImageHeight();

    Date getTimestamp();

    Date getTime();

    boolean isPrivateChat();
}

/*
 * An empty type with no fields, so its instances carry no data.
 */
package com.baijiayun.playback.bean.models;

public class LPSpeakInviteModel {
}

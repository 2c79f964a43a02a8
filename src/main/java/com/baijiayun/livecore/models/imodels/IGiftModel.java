/*
 * Read access to sender and receiver ids, an int type and a float money amount.
 */
package com.baijiayun.livecore.models.imodels;

public interface IGiftModel {
    String getFromUserId();
    String getToUserId();
    int getType();
    float getMoney();
}

/*
 * A gift record: an amount, a type code and a timestamp.
 */
package com.baijiayun.livecore.models;

public class LPGiftModel {
    public float amount;
    public int type;
    public long timestamp;
}

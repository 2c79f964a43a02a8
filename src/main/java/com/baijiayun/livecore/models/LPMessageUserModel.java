/*
 * Message sender type adding nothing to LPUserModel, so it holds the same fields.
 */
package com.baijiayun.livecore.models;

public class LPMessageUserModel extends LPUserModel {
}

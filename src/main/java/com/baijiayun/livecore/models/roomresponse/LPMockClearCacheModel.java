/*
 * Has no fields; it maps to and from an empty JSON object.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPMockClearCacheModel {
}

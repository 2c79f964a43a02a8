/*
 * Declares no fields of its own, so Gson writes it as an empty object.
 */
package com.baijiayun.livecore.models;

public class LPMessageTranslateModel {
}

package com.baijiayun.basic.mvp;

/**
 * Marks the model half of a contract: the requests that its presenter sends.
 */
public interface BaseModel {
}

/*
 * Holds a single count, total, which is 0 when the JSON omits it.
 */
package com.baijiayun.livecore.models;

public class LPQuestionCategoryModel {
    public int total;
}

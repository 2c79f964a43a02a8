/*
 * Keeps an Integer status per quiz id string, plus the id last updated.
 */
package com.baijiayun.livecore.models;

import java.util.HashMap;

public class LPQuizCacheModel {
    public HashMap<String, Integer> quizStatusList;
    public String updatedQuizId;
}

package com.baijiayun.livecore.models;

import java.util.HashMap;

public class LPQuizCacheModel {
    public HashMap<String, String> quizStatusList;
    public String updatedQuizId;
}

package com.baijiayun.xydx.api;

public interface TaskHttpConfig {
    String TASKINFO_URL = "api/app/task/index/id={id}";
    // 考试结果、问卷统计 (no caller names these addresses; inferred)
    String COUNT_URL = "api/app/task/examCount/id={id}";
    String WJ_COUNT_URL = "api/app/task/questionnaireCount/id={id}";
}

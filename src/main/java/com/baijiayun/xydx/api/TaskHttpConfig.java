package com.baijiayun.xydx.api;

public interface TaskHttpConfig {
    String TASKINFO_URL = "api/app/task/index/id={id}";
}

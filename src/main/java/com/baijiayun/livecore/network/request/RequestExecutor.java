package com.baijiayun.livecore.network.request;

public class RequestExecutor {
}

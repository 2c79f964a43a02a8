/*
 * Numeric status codes: 200, 201 to 205 and 301 are compared against the status in server
 * responses, while 1000 to 1003 are the categories ApiException.handleCommonError assigns to
 * client-side failures.
 */
package com.baijiayun.basic.libwapper.http.exception;

public interface ApiErrorCode {
    /**
     * page 已经没有数据
     */
    int NOT_ENOUGH = 301;
    /**
     * 请求成功
     */
    int SUCCESS_CLIENT = 200;
    /**
     * 退出app code
     */
    int EXIT_APP_CODE = 201;
    /**
     * BaseObserver posts a login event on the RxBus for 202 through 205, but not for 201.
     */
    int EXIT_APP_CODE1 = 202;
    int EXIT_APP_CODE2 = 203;
    int EXIT_APP_CODE3 = 204;
    int EXIT_APP_CODE4 = 205;

    /**
     * 未知错误
     */
    int UNKNOWN = 1000;
    /**
     * 解析错误
     */
    int PARSE_ERROR = 1001;
    /**
     * 网络错误
     */
    int NETWORK_ERROR = 1002;
    /**
     * 协议出错
     */
    int HTTP_ERROR = 1003;
}

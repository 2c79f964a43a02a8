/*
 * Wraps every failure seen by the HTTP layer in one unchecked exception that carries an
 * ApiErrorCode value and two texts. originMessage keeps the raw text from the server or library,
 * and message holds a short user-facing label that only handleCommonError sets. getMessage picks
 * between them, and BaseObserver reads the code to decide on a login event.
 */
package com.baijiayun.basic.libwapper.http.exception;

import android.net.ParseException;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.logger.log.Logger;
import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ApiException extends RuntimeException {

    public String originMessage;

    public ApiException(int resultCode, String detailMessage) {
        super(detailMessage);
        originMessage = detailMessage;
        errorCode = resultCode;
    }

    /**
     * super is not given a message here, so message stays null and getMessage falls back to the
     * server's msg text.
     */
    public ApiException(HttpResult httpResult) {
        errorCode = httpResult.getStatus();
        originMessage = httpResult.getMsg();
    }

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    private String message;

    @Override
    public String getMessage() {

        // The label wins only when one was set and the code is not 201; for example, a
        // ConnectException yields code 1002, and getMessage returns the connection-failure label
        // while logging the raw text.
        if (message != null && errorCode != ApiErrorCode.EXIT_APP_CODE) {
            Logger.e(originMessage);
            return message;
        } else {
            return originMessage;
        }
    }


    /**
     * 对服务器的错误进行包装
     */
    public static ApiException handleCommonError(Throwable e) {
        e.printStackTrace();
        ApiException ex;
        if (e instanceof HttpException) {             //HTTP错误
            ex = new ApiException(ApiErrorCode.HTTP_ERROR, ((HttpException) e).message());
            ex.message = "网络错误";
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ex = new ApiException(ApiErrorCode.PARSE_ERROR, e.getMessage());
            ex.message = "解析错误";            //均视为解析错误
        } else if (e instanceof ConnectException) {
            ex = new ApiException(ApiErrorCode.NETWORK_ERROR, e.getMessage());
            ex.message = "连接失败";  //连接失败
        } else if (e instanceof ApiException) {
            // An existing ApiException passes through unchanged, keeping the server status it was
            // built with, such as one thrown by the converter for a non-200 response.
            ex = (ApiException) e;
        } else {
            // Anything unmatched, including null-pointer or timeout errors, becomes code 1000 with
            // the generic label.
            ex = new ApiException(ApiErrorCode.UNKNOWN, e.getMessage());
            ex.message = "未知错误"; //未知错误
        }
        return ex;
    }

}

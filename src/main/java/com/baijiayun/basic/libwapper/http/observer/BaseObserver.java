/*
 * Base Rx observer that splits results into onSuccess and onFail for subclasses. An HttpResult
 * whose status is not 200 is rerouted into onError. Every error is normalized through
 * ApiException.handleCommonError, logged, checked for login-expiry codes and then handed to
 * onFail. onSubscribe and onComplete are left to concrete subclasses, which must implement them.
 */
package com.baijiayun.basic.libwapper.http.observer;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxLoginBean;

import io.reactivex.Observer;

public abstract class BaseObserver<T> implements Observer<T> {

    protected BaseObserver() {
    }

    @Override
    public void onNext(T value) {
        // Values that are not HttpResult are passed to onSuccess without any status check.
        if (value instanceof HttpResult) {
            HttpResult httpResult = (HttpResult) value;
            if (httpResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                onSuccess(value);
            } else {
                onError(new ApiException(httpResult));
            }
        } else {
            onSuccess(value);
        }

    }

    @Override
    public void onError(Throwable t) {
        ApiException apiException = ApiException.handleCommonError(t);
        Logger.e(apiException.originMessage);
        // The login check runs before onFail, so the bus event is posted whatever the subclass
        // does with the failure.
        checkLogin(apiException.getErrorCode());
        onFail(apiException);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    private void checkLogin(int errcode) {
        // Only codes 202 to 205 trigger the RxLoginBean post; 201 and all other codes do not.
        if (errcode == ApiErrorCode.EXIT_APP_CODE1 || errcode == ApiErrorCode.EXIT_APP_CODE2 ||
                errcode == ApiErrorCode.EXIT_APP_CODE3 || errcode == ApiErrorCode.EXIT_APP_CODE4) {
            RxBus.getInstanceBus().post(new RxLoginBean(777));
        }
    }

    public abstract void onSuccess(T value);

    public abstract void onFail(ApiException t);

}

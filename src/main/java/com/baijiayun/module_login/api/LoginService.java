/*
 * Retrofit interface for the login module's form-encoded POST calls. Each method sends its
 * arguments as form fields to a path from LoginUrlConfig and returns an Observable of the server's
 * HttpResult. No request is made until that Observable is subscribed. The Map-based calls send
 * each entry as one form field, using its key as the field name.
 */
package com.baijiayun.module_login.api;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_login.bean.LoginBean;
import com.baijiayun.module_login.bean.SigninBean;
import com.baijiayun.module_login.bean.SmsCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    @POST(LoginUrlConfig.SMS_CODE)
    @FormUrlEncoded
    Observable<HttpResult<SmsCodeBean>> getSmsCode(@Field("mobile") String mobile, @Field("sms_type") String smsType, @Field("openid") String openid);

    @POST(LoginUrlConfig.VERIFY_CODE)
    @FormUrlEncoded
    Observable<HttpResult<SmsCodeBean>> verifySmsCode(@Field("sms_code") String smsCode, @Field("sms_type") String smsType, @Field("mobile") String mobile);

    /**
     * Uses the same path as verifySmsCode but returns an untyped HttpResult, so only the envelope
     * can be read. Its argument order is mobile, type, code, unlike verifySmsCode.
     */
    @POST(LoginUrlConfig.VERIFY_CODE)
    @FormUrlEncoded
    Observable<HttpResult> verify(@Field("mobile") String mobile, @Field("sms_type") String smsType, @Field("sms_code") String smsCode);

    @POST(LoginUrlConfig.LOGIN)
    @FormUrlEncoded
    Observable<HttpResult<LoginBean>> login(@FieldMap Map<String, String> map);

    @POST(LoginUrlConfig.SMS_LOGIN)
    @FormUrlEncoded
    Observable<HttpResult<LoginBean>> smsLogin(@FieldMap Map<String, String> map);

    @POST(LoginUrlConfig.OAUTHS_LOGIN)
    @FormUrlEncoded
    Observable<HttpResult<LoginBean>> oauthsLogin(@FieldMap Map<String, String> map);

    @POST(LoginUrlConfig.REGISTER)
    @FormUrlEncoded
    Observable<HttpResult<SigninBean>> register(@FieldMap Map<String, String> map);

    @POST(LoginUrlConfig.CHANGE_PWD)
    @FormUrlEncoded
    Observable<HttpResult> changePwd(@FieldMap Map<String, String> map);
}

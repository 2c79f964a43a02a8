/*
 * Backs a page that serves four flows chosen by a page type: setting a password after
 * registration, binding a phone for third-party login, resetting a forgotten password by SMS code,
 * and setting an initial password. initPageType must run first, because it stores the type, phone,
 * code, openId and third-party type that later sends and submits read. Network calls go through a
 * LoginModel, while the contract's own model is empty; each request reports back through a
 * BJYNetObserver that drives the countdown and toasts on the view.
 */
package com.baijiayun.module_login.mvp.presenter;

import android.text.TextUtils;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_login.bean.SmsCodeBean;
import com.baijiayun.module_login.mvp.contract.LoginController;
import com.baijiayun.module_login.mvp.contract.PasswordSettingsContract;
import com.baijiayun.module_login.mvp.model.LoginModel;
import com.baijiayun.module_login.mvp.model.PasswordSettingsModel;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class PasswordSettingsPresenter extends PasswordSettingsContract.PasswordSettingsPresenter {

	private String mCode;
	private String mPhone;
	private int mPageType;
	private String mOpenId;
	private String mThirdType;
	/**
	 * Separate LoginModel used for every request, since PasswordSettingsModel has no methods.
	 */
	private final LoginController.LoginModel mLoginModel;

	public PasswordSettingsPresenter(PasswordSettingsContract.IPasswordSettingsView mView) {
		this.mView = mView;
		mModel = new PasswordSettingsModel();
		mLoginModel = new LoginModel();
	}

	@Override
	public void initPageType(int pageType, String code, String phone, String openId, String thirdType) {
		mPageType = pageType;
		mCode = code;
		mPhone = phone;
		mOpenId = openId;
		mThirdType = thirdType;

		// Only the matching form is shown; a page type outside 0 to 3 is stored but leaves the
		// view unchanged.
		switch (pageType) {
			case 0://新注册页面，设置密码
				mView.showSetPwdView();
				break;
			case 1://绑定手机号/复用登录接口
				mView.showBindPhoneView();
				break;
			case 2://通过验证码获取密码并设置
				mView.showFindPwdView();
				break;
			case 3://设置初始密码
				mView.showSetPwdViewFirst();
				break;
			default:
				break;
		}

	}

	@Override
	public void handleSendCode(String phone) {
		// The code type follows the page: 1 gives "loginOauths", 2 gives "findpassword", and 0, 3
		// or any other value keeps "login".
		String type = "login";
		if (mPageType == 1) {
			//绑定手机号/复用登录接口,复用smsCode的接口
			type = "loginOauths";
		}
		if (mPageType == 2) {
			type = "findpassword";
		}

		HttpManager.newInstance()
				   .commonRequest(mLoginModel.sendCode(phone, type), new BJYNetObserver() {
					   @Override
					   public void onSuccess(Object o) {
						   handleSendCodeResult((HttpResult<SmsCodeBean>) o);

					   }

					   @Override
					   public void onPreRequest() {
						   mView.beginCountDown();
					   }

					   public void handleSendCodeResult(HttpResult<SmsCodeBean> result) {
						   mView.showToastMsg(result.getMsg());
					   }

					   @Override
					   public void onFail(ApiException e) {
						   // The countdown started in onPreRequest is stopped before the message
						   // is shown.
						   mView.endCountDown();
						   mView.showToastMsg(e.getMessage());
						   if (e.getErrorCode() == 201) {
							   //未注册过，手机号跳转到注册界面
							   mView.startRegisterActivity();
						   }
					   }

					   @Override
					   public void onSubscribe(Disposable d) {
						   addSubscribe(d);
					   }

					   @Override
					   public void onComplete() {

					   }
				   });
	}

	@Override
	public void handleChangePsdSendCode(String phone) {
		// Always requests a "findpassword" code, whatever page type is stored.
		HttpManager.newInstance()
				   .commonRequest(mLoginModel.sendCode(phone, "findpassword"), new BJYNetObserver() {
					   @Override
					   public void onSuccess(Object o) {
						   handleChangePsdCodeResult((HttpResult<SmsCodeBean>) o);
					   }

					   @Override
					   public void onPreRequest() {
						   mView.beginCountDown();
					   }

					   public void handleChangePsdCodeResult(HttpResult<SmsCodeBean> result) {
						   mView.showToastMsg(result.getMsg());
					   }

					   @Override
					   public void onFail(ApiException e) {
						   mView.endCountDown();
						   mView.showToastMsg(e.getMessage());
					   }

					   @Override
					   public void onSubscribe(Disposable d) {
						   addSubscribe(d);
					   }

					   @Override
					   public void onComplete() {

					   }
				   });
	}

	@Override
	public void handleSubmit(String phone, String code, String password, String frimPassword) {
		// Validates inputs per page type before any request; an empty field or a mismatch shows a
		// toast and returns without a network call, and a page type outside 0 to 3 does nothing.
		switch (mPageType) {
			case 0://新注册页面，设置密码
				if (TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
					mView.showPasswordAndCodeEmptyToast();
					return;
				}
				changePassword(password, phone, code);
				break;
			case 1://绑定手机号/复用登录接口
				if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
					mView.showPasswordAndCodeEmptyToast();
					return;
				}
				verify(phone, code);
				break;
			case 2://通过验证码获取密码并设置
				if (TextUtils.isEmpty(password) || TextUtils.isEmpty(code)) {
					mView.showPasswordAndCodeEmptyToast();
					return;
				}
				changePassword(password, phone, code);
				break;
			case 3://设置初始密码
				// Only the two password fields are checked here, because phone and code come from
				// initPageType rather than the arguments; for example "abc" and "abd" stop at the
				// not-equal toast.
				if (TextUtils.isEmpty(password) || TextUtils.isEmpty(frimPassword)) {
					mView.showPasswordEmptyToast();
					return;
				}
				if (!password.equals(frimPassword)) {
					mView.showPasswordNotEqualsToast();
					return;
				}
				changePassword(password, mPhone, mCode);
				break;
		}


	}


	private void changePassword(String password, String phone, String code) {
		// Sends the new password as user_pass with mobile and sms_code; success shows the server
		// message and ends the page, and failure stops the countdown that onPreRequest started.
		HashMap<String, String> resetMap = new HashMap<>();
		//password
		resetMap.put("user_pass", password);
		//phone
		resetMap.put("mobile", phone);
		//sms_code
		resetMap.put("sms_code", code);

		HttpManager.newInstance()
				   .commonRequest(mLoginModel.changePwd(resetMap), new BJYNetObserver() {
					   @Override
					   public void onSuccess(Object o) {
						   handleChangePasswordResult((HttpResult) o);
					   }

					   @Override
					   public void onPreRequest() {
						   mView.beginCountDown();
					   }

					   public void handleChangePasswordResult(HttpResult result) {
						   mView.showToastMsg(result.getMsg());
						   mView.finishWork();
					   }

					   @Override
					   public void onFail(ApiException e) {
						   mView.endCountDown();
						   mView.showToastMsg(e.getMessage());
					   }

					   @Override
					   public void onSubscribe(Disposable d) {
						   addSubscribe(d);
					   }

					   @Override
					   public void onComplete() {

					   }
				   });
	}


	/**
	 * 绑定手机号复用此接口
	 */
	public void verify(String phone, String code) {
		// Checks the code with the fixed type "loginOauths", the same type handleSendCode uses for
		// page type 1.
		HttpManager.newInstance()
				   .commonRequest(mLoginModel.verify(phone, "loginOauths", code), new BJYNetObserver() {
					   @Override
					   public void onSuccess(Object o) {
						   handleVerifyResult((HttpResult) o);
					   }

					   public void handleVerifyResult(HttpResult result) {
						   // Binding proceeds only when the returned status equals SUCCESS_CLIENT;
						   // any other status that reaches onSuccess changes nothing on the view.
						   if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
							   //成功后开始绑定
							   mView.bindPhone(phone, code, mOpenId, mThirdType);
						   }
					   }

					   @Override
					   public void onFail(ApiException e) {
						   mView.showToastMsg(e.getMessage());
					   }

					   @Override
					   public void onSubscribe(Disposable d) {
						   addSubscribe(d);
					   }

					   @Override
					   public void onComplete() {

					   }

					   @Override
					   public void onPreRequest() {

					   }
				   });
	}

}

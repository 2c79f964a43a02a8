/*
 * Drives the login screen: it tracks whether password or SMS-code login is active, builds request
 * maps for password, SMS and third-party login, and runs them through HttpManager with a
 * BJYNetObserver that updates the view. Every successful login ends in loginSuccess, which stores
 * the user profile, posts a bus message and tells the view. Each subscription is handed to
 * addSubscribe, and for password and SMS login the view shows a loading state from onPreRequest
 * until completion or failure.
 */
package com.baijiayun.module_login.mvp.presenter;

import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.SharedPrefsHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.module_login.bean.LoginBean;
import com.baijiayun.module_login.bean.SmsCodeBean;
import com.baijiayun.module_login.mvp.contract.LoginController;
import com.baijiayun.module_login.mvp.model.LoginModel;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxMessageBean;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LoginPresent extends LoginController.LoginPresenter {


	/**
	 * Starts in password mode; changeLoginType flips it and login reads it to pick the request, so
	 * this field and the visible form stay in step only through changeLoginType.
	 */
	private int mCurrentLoginType = LoginPresent.LOGIN_TYPE_PWD;

	private static final int LOGIN_TYPE_PWD = 0;
	private static final int LOGIN_TYPE_CODE = 1;

	public LoginPresent(LoginController.LoginView mView) {
		this.mView = mView;
		mModel = new LoginModel();
	}


	@Override
	public void changeLoginType() {
		// Toggles between the two modes, switching the visible form first and then reporting the
		// new value; for example 0 becomes 1 and the code form is shown.
		if (mCurrentLoginType == LOGIN_TYPE_PWD) {
			mCurrentLoginType = LOGIN_TYPE_CODE;
			mView.showCodeLoginView();
		} else {
			mCurrentLoginType = LOGIN_TYPE_PWD;
			mView.showPwdLoginView();
		}
		mView.updateLoginType(mCurrentLoginType);
	}

	@Override
	public void handleRegisterClick() {
		mView.startRegisterActivity();
	}

	@Override
	public void handleForgetClick() {
		mView.startForgetActivity();
	}

	@Override
	public void sendCode(String phone) {
		// Uses the fixed type "login" for the code request; the countdown starts in onPreRequest
		// before any reply, and a failure only shows the error message.
		HttpManager.newInstance()
				   .commonRequest(mModel.sendCode(phone, "login"),
						   new BJYNetObserver() {
							   @Override
							   public void onSuccess(Object o) {
								   handleCodeSent((HttpResult<SmsCodeBean>) o);
							   }

							   @Override
							   public void onPreRequest() {
								   mView.beginCountDown();
							   }

							   public void handleCodeSent(HttpResult<SmsCodeBean> result) {
								   mView.showToastMsg(result.getMsg());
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
						   });
	}

	@Override
	public void login(String phone, String pwd) {
		// The second argument is a password in password mode and an SMS code in code mode.
		if (mCurrentLoginType == LOGIN_TYPE_PWD) {
			pwdLogin(phone, pwd);
		} else {
			smsLogin(phone, pwd);
		}
	}


	@Override
	public void pwdLogin(final String phone, String pwd) {
		// The stored device token falls back to an empty default, so device_id is sent even when
		// no token was saved.
		final String fcmToken = SharedPrefsHelper
				.getCommonInfo(AppUtils.getContext(),
						"deviceToken", "");
		HashMap<String, String> loginMap = new HashMap<>();
		loginMap.put("mobile", phone);
		loginMap.put("password", pwd);
		loginMap.put("device_id", fcmToken);
		loginMap.put("device_type", "2");

		HttpManager.newInstance()
				   .commonRequest(mModel.login(loginMap), new BJYNetObserver() {
					   @Override
					   public void onSuccess(Object o) {
						   handlePwdLoginResult((HttpResult<LoginBean>) o);
					   }

					   @Override
					   public void onPreRequest() {
						   mView.showLoadV();
					   }

					   public void handlePwdLoginResult(HttpResult<LoginBean> loginBeanHttpResult) {
						   // The phone is saved on the view before the login data is stored and
						   // the screen is told.
						   mView.savePhone(phone);
						   loginSuccess(loginBeanHttpResult);
					   }

					   @Override
					   public void onFail(ApiException e) {
						   mView.closeLoadV();
						   mView.showToastMsg(e.getMessage());
					   }

					   @Override
					   public void onSubscribe(Disposable d) {
						   addSubscribe(d);
					   }

					   @Override
					   public void onComplete() {
						   mView.closeLoadV();
					   }
				   });


	}

	@Override
	public void smsLogin(final String phone, final String sms) {

		final String fcmToken = SharedPrefsHelper
				.getCommonInfo(AppUtils.getContext(),
						"deviceToken", "");
		HashMap<String, String> map = new HashMap<>();
		map.put("mobile", phone);
		map.put("sms_code", sms);
		map.put("device_id", fcmToken);
		map.put("device_type", "2");

		HttpManager.newInstance()
				   .commonRequest(mModel.smslogin(map), new BJYNetObserver() {
					   @Override
					   public void onSuccess(Object o) {
						   handleSmsLoginResult((HttpResult<LoginBean>) o);
					   }

					   @Override
					   public void onPreRequest() {
						   mView.showLoadV();
					   }

					   public void handleSmsLoginResult(HttpResult<LoginBean> loginBeanHttpResult) {
						   mView.savePhone(phone);
						   // A new user is sent to the password page and loginSuccess still runs
						   // afterwards, so both the page jump and the finish callback happen in
						   // that case.
						   if (loginBeanHttpResult.getData()
												  .getIs_new_user() == 1) {
							   //是新用户，跳转新页面设置密码
							   mView.jumpToPasswordPage(phone, sms);
						   }

						   loginSuccess(loginBeanHttpResult);
					   }

					   @Override
					   public void onFail(ApiException e) {
						   mView.closeLoadV();
						   mView.showToastMsg(e.getMessage());
					   }

					   @Override
					   public void onSubscribe(Disposable d) {
						   addSubscribe(d);
					   }

					   @Override
					   public void onComplete() {
						   mView.closeLoadV();
					   }
				   });
	}

	@Override
	public void oauthLogin(final String type, final String openId) {
		// Delegates with no phone or code; openId and type swap places in the four-argument call.
		oauthLogin(null, null, openId, type);

	}

	@Override
	public void oauthLogin(String phone, String sms, final String openId, final String type) {


		final String fcmToken = SharedPrefsHelper
				.getCommonInfo(AppUtils.getContext(),
						"deviceToken", "");
		Map<String, String> oauthMap = new HashMap<>();
		oauthMap.put("openid", openId);
		oauthMap.put("type", type);
		oauthMap.put("device_id", fcmToken);
		oauthMap.put("device_type", "2");
		// Phone and code are added only when given, so the two-argument call sends just openid,
		// type and the device fields.
		if (phone != null) {
			oauthMap.put("mobile", phone);
		}
		if (sms != null) {
			oauthMap.put("sms_code", sms);
		}

		HttpManager.newInstance()
				   .commonRequest(mModel.oauthsLogin(oauthMap), new BJYNetObserver() {
					   @Override
					   public void onSuccess(Object o) {
						   handleOauthLoginResult((HttpResult<LoginBean>) o);
					   }

					   @Override
					   public void onPreRequest() {
						   mView.showLoadV("验证中...");
					   }

					   public void handleOauthLoginResult(HttpResult<LoginBean> loginBeanHttpResult) {
						   // The loading view closes here because onComplete does nothing for this
						   // request; the view receives the raw result before the shared success
						   // steps run.
						   mView.closeLoadV();
						   mView.oauthLoginSuccess(loginBeanHttpResult);
						   loginSuccess(loginBeanHttpResult);
					   }

					   @Override
					   public void onFail(ApiException e) {
						   mView.closeLoadV();

						   // Error code 210 is passed to oauthLoginFails together with openId and
						   // type; any other failure is only shown as a toast.
						   if (e.getErrorCode() == 210) {
							   mView.oauthLoginFails(e.getMessage(), e.getErrorCode(), openId, type);
						   } else {
							   mView.showToastMsg(e.getMessage());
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

	/**
	 * Shared tail of every successful login: saving comes first, then bus message 3302 goes out
	 * with null payloads, and the view's loginFinish is called last.
	 */
	private void loginSuccess(HttpResult<LoginBean> loginBeanHttpResult) {
		saveData(loginBeanHttpResult);

		// notify bus subscribers of the login
		RxBus.getInstanceBus()
			 .post(new RxMessageBean(3302, null, null));
		//登录成功
		mView.loginFinish(loginBeanHttpResult);
	}

	/**
	 * Copies the LoginBean into a UserLoginBean and hands it to AppUserInfoHelper; id, sex and
	 * is_type are turned into strings by concatenation, so an id of 42 is stored as "42". getData
	 * is used without a check, so a success result must carry data.
	 */
	private void saveData(HttpResult<LoginBean> loginBeanHttpResult) {
		LoginBean loginBean = loginBeanHttpResult.getData();
		UserLoginBean loginInfoModel = new UserLoginBean();
		loginInfoModel.setUid(loginBean.getId() + "");
		//userAcc为登录账号
		loginInfoModel.setUserAcc(loginBean.getMobile());
		// The name fills both the name and nickname fields, and the mobile number fills both the
		// account and phone fields.
		loginInfoModel.setUserName(loginBean.getName());
		loginInfoModel.setUserNiceName(loginBean.getName());
		loginInfoModel.setUserSex(loginBean.getSex() + "");
		loginInfoModel.setUserAva(loginBean.getAvatar());
		loginInfoModel.setUserPhone(loginBean.getMobile());
		loginInfoModel.setEmail(loginBean.getWorkEmail());
		loginInfoModel.setCompanyId(loginBean.getCompany_id());
		loginInfoModel.setCompanyName(loginBean.getCompany_name());
		loginInfoModel.setUserToken(loginBean.getRemember_token());
		loginInfoModel.setUserType(loginBean.getIs_type() + "");
		loginInfoModel.setUserExt(loginBean.getGrade_name());
		AppUserInfoHelper.getInstance()
						 .saveLoginInfo(loginInfoModel);
	}

}

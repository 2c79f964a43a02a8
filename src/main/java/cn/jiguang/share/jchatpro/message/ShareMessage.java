/*
 * Builds the Intent that carries a share request and checks the request before it is sent. A
 * caller sets the public fields, may call validate, then calls buildIntent. The optional
 * ShareDelegate adds its own extras and share type, and it has the final say in validate. The
 * request id is fixed when the object is constructed, so every Intent built from one instance
 * carries the same rid.
 */
package cn.jiguang.share.jchatpro.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Set;

import cn.jiguang.share.android.api.ErrorCodeEnum;
import cn.jiguang.share.android.utils.DeviceInfo;
import cn.jiguang.share.android.utils.Logger;

// 分享消息类
public class ShareMessage {

	private long requestId;
	public String auth;
	public String pkgNameOnClick;
	public String classNameOnClick;
	public String extraOnClick;
	public String callbackUrlOnFail;
	public String appUrlOnClick;
	public String appName;
	private String callerPackage;

	private ShareDelegate delegate;

	public ShareMessage(ShareDelegate delegate) {
		this.delegate = delegate;
		long currentTime = System.currentTimeMillis();
		// Whole seconds since the epoch: 5,999 ms gives 5, so instances created within the same
		// second share an id.
		requestId = currentTime / 1000;
	}

	/**
	 * 分享请求intent对象
	 */
	public Intent buildIntent(final Context context) {
		Intent intent = new Intent();
		int shareType = 0;
		if (delegate != null) {
			// Delegate extras go in first, so any fixed key written below with the same name
			// replaces the delegate's value.
			delegate.putExtras(intent);
			shareType = delegate.getShareType();
		}
		intent.putExtra("version", 1);
		intent.putExtra("rid", requestId);
		intent.putExtra("auth", auth);
		intent.putExtra("share_type", shareType);
		if (!TextUtils.isEmpty(pkgNameOnClick)) {
			intent.putExtra("pkg_name_onclick", pkgNameOnClick);
		}
		if (!TextUtils.isEmpty(classNameOnClick)) {
			intent.putExtra("class_name_onclick", classNameOnClick);
		}
		if (!TextUtils.isEmpty(extraOnClick)) {
			intent.putExtra("extra_onclick", extraOnClick);
		}
		if (!TextUtils.isEmpty(callbackUrlOnFail)) {
			intent.putExtra("callback_url_onfail", callbackUrlOnFail);
		}
		if (!TextUtils.isEmpty(appUrlOnClick)) {
			intent.putExtra("app_url_onclick", appUrlOnClick);
		}
		if (TextUtils.isEmpty(this.appName)) {
			// The default is stored in the field itself, so later builds reuse the first value
			// found.
			appName = DeviceInfo.getInstance().getAppname();
		}
		intent.putExtra("app_name", appName);
		callerPackage = context.getPackageName();
		intent.putExtra("request_callback_pkg_name", callerPackage);

		Logger.d("JCMessage", "intent data:" + intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			for (String key : keys) {
				// auth 为敏感信息，不输出到日志
				Object content = "auth".equals(key) ? "***" : bundle.get(key);
				Logger.dd("Bundle Content", "Key=" + key + ", content=" + content);
			}
		}
		return intent;
	}

	public ErrorCodeEnum validate() {
		// auth is checked first, and when it is empty the delegate's own check never runs.
		if (TextUtils.isEmpty(auth)) {
			Logger.ee("JCMessage", "miss arg auth.");
			return ErrorCodeEnum.SHARE_FAIL;
		}
		if (delegate != null) {
			return delegate.validate();
		}
		return ErrorCodeEnum.OK;
	}

}

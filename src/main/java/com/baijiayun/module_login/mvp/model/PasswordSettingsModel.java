/*
 * Empty model for the password settings contract; requests go through LoginModel.
 */
package com.baijiayun.module_login.mvp.model;

import com.baijiayun.module_login.mvp.contract.PasswordSettingsContract;

public class PasswordSettingsModel implements PasswordSettingsContract.IPasswordSettingsModel {
}

/*
 * Read-only user record. It is the payload of login, smsLogin and oauthsLogin in LoginService and
 * of the matching LoginModel calls. LoginView receives it wrapped in HttpResult. The class has no
 * setters or constructor, so each field gets its value only from response parsing and otherwise
 * keeps Java's default of 0 or null.
 */
package com.baijiayun.module_login.bean;

public class LoginBean {
    private int id;
    private String mobile;
    private String name;
    private int sex;
    private String avatar;
    private String workEmail;
    private int company_id;
    private String company_name;
    private String remember_token;
    private int is_type;
    private String grade_name;
    private int is_new_user;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getWorkEmail() {
        return workEmail;
    }

    public int getCompany_id() {
        return company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getRemember_token() {
        return remember_token;
    }

    public int getIs_type() {
        return is_type;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public int getIs_new_user() {
        return is_new_user;
    }
}

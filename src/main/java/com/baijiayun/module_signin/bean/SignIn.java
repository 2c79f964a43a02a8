package com.baijiayun.module_signin.bean;

/**
 * 签到 (api/app/user/sign): the answer to a sign-in, with today's record (the points it gave) in data.
 */
public class SignIn {

    private int status;
    private String msg;
    private SignList.SignDataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SignList.SignDataBean getData() {
        return data;
    }

    public void setData(SignList.SignDataBean data) {
        this.data = data;
    }
}

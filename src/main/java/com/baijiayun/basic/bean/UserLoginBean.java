/*
 * Holds the logged-in user's profile and token as plain properties with getters and setters, plus
 * a public flag that marks the placeholder user. clone makes a field-by-field copy; because every
 * field is a String, an int or a boolean, the copy shares no mutable state with the original, and
 * either one can be changed without touching the other.
 */
package com.baijiayun.basic.bean;

/**
 * The logged-in user as the app keeps it (saved by AppUserInfoHelper; the token goes with every request).
 */
public class UserLoginBean implements Cloneable {
    private String uid;
    private String userAcc;
    private String userName;
    private String userNiceName;
    private String userSex;
    private String userAva;
    private String userPhone;
    private String email;
    /**
     * This is 0 until it is set.
     */
    private int companyId;
    private String companyName;
    private String userToken;
    private String userType;
    private String userExt;
    /**
     * This is false until it is set.
     */
    private boolean vip;
    /** True for the placeholder user of a logged-out app (getEmpty()). */
    public boolean empty;

    /** The user of a logged-out app: every property empty. */
    public static UserLoginBean getEmpty() {
        // Only empty is set here; the other fields keep their defaults, which are null for the
        // strings, 0 for companyId and false for vip.
        UserLoginBean bean = new UserLoginBean();
        bean.empty = true;
        return bean;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserAcc() {
        return userAcc;
    }

    public void setUserAcc(String userAcc) {
        this.userAcc = userAcc;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserAva() {
        return userAva;
    }

    public void setUserAva(String userAva) {
        this.userAva = userAva;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserExt() {
        return userExt;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public UserLoginBean clone() {
        try {
            // Object.clone copies each field. Because the class implements Cloneable, the
            // exception cannot happen, and the AssertionError marks that branch as unreachable.
            return (UserLoginBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Holds one coupon record, with a field, getter and setter for each value and int constants for
 * two coded values. STATE_NORMAL, STATE_USED and STATE_EXPIRED give the codes for states; they
 * share the numbers 0 to 2 with CouponFragment's TYPE_NORMAL, TYPE_USED and TYPE_EXPIRED, which
 * name the coupon list tabs. TYPE_DAY and TYPE_PERIOD give the codes for the validity period kind.
 * No code in this class reads the constants, and the setters store values without checking them.
 */
package com.baijiayun.module_user.coupon.bean;

public class CouponBean {
    /**
     * 正常
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 已使用
     */
    public static final int STATE_USED = 1;
    /**
     * 已过期
     */
    public static final int STATE_EXPIRED = 2;
    /**
     * 优惠券优惠期限类型   1:天，2：固定时间
     */
    public static final int TYPE_DAY = 1;
    /**
     * A fixed period is the counterpart to TYPE_DAY's day count; the two differ only by their
     * code, 2 against 1.
     */
    public static final int TYPE_PERIOD = 2;

    private int coupon_id;
    private int coupon_user_id;
    /**
     * Compare this with STATE_NORMAL, STATE_USED and STATE_EXPIRED rather than with bare numbers,
     * so the meanings stay in one place.
     */
    private int states;
    private String name;
    private int account;
    /**
     * The validity values valid_day, valid_start and valid_end are Strings, while the *_at fields
     * below are ints, so code that needs them as numbers must parse them first.
     */
    private String valid_day;
    private String valid_start;
    private String valid_end;
    /**
     * The ids and the names are held as single Strings, not as lists, so any splitting into
     * separate categories is left to the caller.
     */
    private String classfiy_ids;
    private String classfiy_name;
    private int type;
    private int scope_type;
    private int valid_type;
    private int dis_type;
    private int num;
    private int restrict_num;
    private int draw_num;
    /**
     * The four *_at values are plain ints, so each one must fit in the Java int range.
     */
    private int finish_at;
    private int employ_at;
    private int expire_at;
    private int created_at;
    private int effective;

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getCoupon_user_id() {
        return coupon_user_id;
    }

    public void setCoupon_user_id(int coupon_user_id) {
        this.coupon_user_id = coupon_user_id;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public String getValid_day() {
        return valid_day;
    }

    public void setValid_day(String valid_day) {
        this.valid_day = valid_day;
    }

    public String getValid_start() {
        return valid_start;
    }

    public void setValid_start(String valid_start) {
        this.valid_start = valid_start;
    }

    public String getValid_end() {
        return valid_end;
    }

    public void setValid_end(String valid_end) {
        this.valid_end = valid_end;
    }

    public String getClassfiy_ids() {
        return classfiy_ids;
    }

    public void setClassfiy_ids(String classfiy_ids) {
        this.classfiy_ids = classfiy_ids;
    }

    public String getClassfiy_name() {
        return classfiy_name;
    }

    public void setClassfiy_name(String classfiy_name) {
        this.classfiy_name = classfiy_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScope_type() {
        return scope_type;
    }

    public void setScope_type(int scope_type) {
        this.scope_type = scope_type;
    }

    public int getValid_type() {
        return valid_type;
    }

    public void setValid_type(int valid_type) {
        this.valid_type = valid_type;
    }

    public int getDis_type() {
        return dis_type;
    }

    public void setDis_type(int dis_type) {
        this.dis_type = dis_type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getRestrict_num() {
        return restrict_num;
    }

    public void setRestrict_num(int restrict_num) {
        this.restrict_num = restrict_num;
    }

    public int getDraw_num() {
        return draw_num;
    }

    public void setDraw_num(int draw_num) {
        this.draw_num = draw_num;
    }

    public int getFinish_at() {
        return finish_at;
    }

    public void setFinish_at(int finish_at) {
        this.finish_at = finish_at;
    }

    public int getEmploy_at() {
        return employ_at;
    }

    public void setEmploy_at(int employ_at) {
        this.employ_at = employ_at;
    }

    public int getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(int expire_at) {
        this.expire_at = expire_at;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public int getEffective() {
        return effective;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }
}

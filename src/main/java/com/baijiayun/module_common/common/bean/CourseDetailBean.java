/*
 * Course detail record that can travel between Android components as a Parcelable. It holds
 * integer flags, counts and ids, text fields, and four fields typed as Object for dates and
 * organisation scope. The Parcel constructor and writeToParcel must list the fields in the same
 * order, and CREATOR is what Android uses to rebuild instances and arrays. The remaining methods
 * are plain getters and setters with no checks.
 */
package com.baijiayun.module_common.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc 课程详情
 */
public class CourseDetailBean implements Parcelable {

    private int course_type;
    private int course_classify_id;
    private String course_classify;
    private String teacher_name;
    /**
     * 购物车状态 0未加入购物车 1已加入购物车
     */
    private int is_add;
    /**
     * 支付状态 0未支付 1成功 2付款等待中 3金额不足
     */
    private int is_buy;
    /**
     * 是否公开 0否 1是
     */
    private int is_public;
    /**
     * 0不需要直播口令 1需要直播口令
     */
    private int is_password;
    /*
     * 是否收藏
     * */
    private int is_collect;
    private int page_view;
    /**
     * 学习人数
     */
    private int study_count;

    private int id;
    /**
     * 0不限制 大于0则限制
     */
    private int limit_num;

    /**
     * Typed as Object, so any value may be assigned; it is parceled with writeValue, which accepts
     * only types Parcel supports, such as String, Integer or null, and throws on others.
     */
    private Object exp_date;
    /**
     * 0不限制 大于0则表示开课多少分钟后无法进入
     */
    private int advance_time;

    private String title;
    private String subtitle;
    /**
     * 简介
     */
    private String details;
    /**
     * 0不限 1本公司内部 2公开到下属公司
     */
    private Object to_organ;
    private int company_id;
    /**
     * 封面
     */
    private String cover;
    /**
     * 课程价格
     */
    private int price;
    /**
     * 上课时间
     */
    private Object start_date;
    /**
     * 下课时间
     */
    private Object end_date;

    /**
     * Reads fields in exactly the order writeToParcel wrote them, because a Parcel carries no
     * field names; swapping two reads, or adding a field to only one side, shifts every later
     * value, for example reading a string where an int was written.
     */
    protected CourseDetailBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        cover = in.readString();
        details = in.readString();
        company_id = in.readInt();
        price = in.readInt();
        course_type = in.readInt();
        course_classify_id = in.readInt();
        course_classify = in.readString();
        teacher_name = in.readString();
        is_add = in.readInt();
        is_buy = in.readInt();
        is_public = in.readInt();
        is_password = in.readInt();
        is_collect = in.readInt();
        page_view = in.readInt();
        study_count = in.readInt();
        limit_num = in.readInt();
        advance_time = in.readInt();
        // readValue needs a class loader to rebuild values that name their class; this class's own
        // loader is used for all four Object fields, and the type tag stored with each value
        // decides what comes back.
        ClassLoader loader = CourseDetailBean.class.getClassLoader();
        exp_date = in.readValue(loader);
        to_organ = in.readValue(loader);
        start_date = in.readValue(loader);
        end_date = in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and strings come first, in the same sequence the constructor reads them; the four
        // Object fields go last through writeValue, so each carries its own type tag.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(cover);
        dest.writeString(details);
        dest.writeInt(company_id);
        dest.writeInt(price);
        dest.writeInt(course_type);
        dest.writeInt(course_classify_id);
        dest.writeString(course_classify);
        dest.writeString(teacher_name);
        dest.writeInt(is_add);
        dest.writeInt(is_buy);
        dest.writeInt(is_public);
        dest.writeInt(is_password);
        dest.writeInt(is_collect);
        dest.writeInt(page_view);
        dest.writeInt(study_count);
        dest.writeInt(limit_num);
        dest.writeInt(advance_time);
        dest.writeValue(exp_date);
        dest.writeValue(to_organ);
        dest.writeValue(start_date);
        dest.writeValue(end_date);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name when unparceling; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<CourseDetailBean> CREATOR = new Creator<CourseDetailBean>() {
        @Override
        public CourseDetailBean createFromParcel(Parcel in) {
            return new CourseDetailBean(in);
        }

        @Override
        public CourseDetailBean[] newArray(int size) {
            return new CourseDetailBean[size];
        }
    };

    /**
     * Plain accessors follow; none of them validates its argument.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getCourse_classify_id() {
        return course_classify_id;
    }

    public void setCourse_classify_id(int course_classify_id) {
        this.course_classify_id = course_classify_id;
    }

    public String getCourse_classify() {
        return course_classify;
    }

    public void setCourse_classify(String course_classify) {
        this.course_classify = course_classify;
    }

    /**
     * Returned as Object, so callers must check or cast the stored type before reading the scope
     * code.
     */
    public Object getTo_organ() {
        return to_organ;
    }

    public void setTo_organ(Object to_organ) {
        this.to_organ = to_organ;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getIs_public() {
        return is_public;
    }

    public void setIs_public(int is_public) {
        this.is_public = is_public;
    }

    public int getPage_view() {
        return page_view;
    }

    public void setPage_view(int page_view) {
        this.page_view = page_view;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * start_date and end_date come back as whatever object was set or unparceled; no date parsing
     * happens here.
     */
    public Object getStart_date() {
        return start_date;
    }

    public void setStart_date(Object start_date) {
        this.start_date = start_date;
    }

    public Object getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Object end_date) {
        this.end_date = end_date;
    }

    public int getLimit_num() {
        return limit_num;
    }

    public void setLimit_num(int limit_num) {
        this.limit_num = limit_num;
    }

    public Object getExp_date() {
        return exp_date;
    }

    public void setExp_date(Object exp_date) {
        this.exp_date = exp_date;
    }

    public int getAdvance_time() {
        return advance_time;
    }

    public void setAdvance_time(int advance_time) {
        this.advance_time = advance_time;
    }

    public int getIs_password() {
        return is_password;
    }

    public void setIs_password(int is_password) {
        this.is_password = is_password;
    }

    public int getStudy_count() {
        return study_count;
    }

    public void setStudy_count(int study_count) {
        this.study_count = study_count;
    }

    public int getIs_add() {
        return is_add;
    }

    public void setIs_add(int is_add) {
        this.is_add = is_add;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(int is_buy) {
        this.is_buy = is_buy;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }
}

/*
 * Holds one course's descriptive, pricing, flag and counter fields and carries them between
 * Android components through a Parcel. CREATOR calls the Parcel constructor, which reads the
 * fields in exactly the order writeToParcel writes them, so those two methods together define one
 * fixed layout. The getters and setters read and replace single fields with no checks or
 * conversion.
 */
package com.baijiayun.module_course.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * There is no public constructor, so apart from a subclass, instances come from a Parcel via
 * CREATOR. Int flag fields hold whatever number they are given; nothing here limits them to the 1
 * and 0 their comments describe.
 */
public class CourseInfoData implements Parcelable {
    /**
     * The numeric id is the first value in the parcel layout, both when writing and when reading.
     */
    private int id;
    //课程标题
    private String title;
    //课程副标题
    private String subtitle;
    //课程类别，1代表训练营，2代表系列课，3代表单课，4代表大班课
    private int course_type;
    //课程所属的分类id
    private int course_classify_id;
    //原价(单位:分)
    private int price;
    //Vip价(单位:分)
    private int vip_price;
    //课程封面图片
    private String course_cover;
    //课程封面视频
    private String cover_video;
    //开课前多少天可以预先购买
    private int advance_time;
    //是否允许免费试听课程目录，1是0否
    private int is_free;
    //是否允许回放1是0否
    private int is_playback;
    //是否是创客产品 1是0否
    private int is_generated_class;
    //是否属于Vip产品
    private int is_vip_class;
    //浏览量（虚拟）
    private int watch_num;
    //有效期限（天数）
    private int validity_date;
    //开始播放时间
    private int start_play_date;
    //开始播放年份
    private int start_play_year;
    //销量（实际）
    private int sales_num;
    //销售基数（虚拟）
    private int sales_base;
    //浏览量基数（虚拟）
    private int browse_base;
    //0:下架，1:上架
    private int states;
    //浏览量
    private int browse_num;
    /**
     * Timestamps are kept as raw strings and pass through the parcel unchanged, with no parsing or
     * format check.
     */
    private String created_at;
    private String updated_at;
    //在课堂课程，直播课浏览量
    private int get_order_count;
    /**
     * The classify title is set independently of course_classify_id, so nothing here keeps the two
     * consistent.
     */
    private String classify_title;
    //老师名字
    private String teacher_name;

    /**
     * Reads each field in the same sequence writeToParcel uses: 28 values in all, ints through
     * readInt and strings through readString. A parcel is a plain stream with no field names.
     * Reordering, adding or removing a line here without the matching change in writeToParcel
     * shifts every later value, for example feeding subtitle's string data into course_type's
     * readInt.
     */
    protected CourseInfoData(Parcel in) {
        id = in.readInt();
        // A null string survives the round trip, because writeString records null and readString
        // returns null.
        title = in.readString();
        subtitle = in.readString();
        course_type = in.readInt();
        course_classify_id = in.readInt();
        price = in.readInt();
        vip_price = in.readInt();
        course_cover = in.readString();
        cover_video = in.readString();
        advance_time = in.readInt();
        is_free = in.readInt();
        is_playback = in.readInt();
        is_generated_class = in.readInt();
        is_vip_class = in.readInt();
        watch_num = in.readInt();
        validity_date = in.readInt();
        start_play_date = in.readInt();
        start_play_year = in.readInt();
        sales_num = in.readInt();
        sales_base = in.readInt();
        browse_base = in.readInt();
        states = in.readInt();
        browse_num = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
        get_order_count = in.readInt();
        classify_title = in.readString();
        teacher_name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeInt(course_type);
        dest.writeInt(course_classify_id);
        // Prices are written as raw fen counts, for example 9900 for 99.00 yuan, with no
        // conversion in either direction.
        dest.writeInt(price);
        dest.writeInt(vip_price);
        dest.writeString(course_cover);
        dest.writeString(cover_video);
        dest.writeInt(advance_time);
        dest.writeInt(is_free);
        dest.writeInt(is_playback);
        dest.writeInt(is_generated_class);
        dest.writeInt(is_vip_class);
        dest.writeInt(watch_num);
        dest.writeInt(validity_date);
        dest.writeInt(start_play_date);
        dest.writeInt(start_play_year);
        dest.writeInt(sales_num);
        dest.writeInt(sales_base);
        dest.writeInt(browse_base);
        dest.writeInt(states);
        dest.writeInt(browse_num);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeInt(get_order_count);
        dest.writeString(classify_title);
        dest.writeString(teacher_name);
    }

    @Override
    public int describeContents() {
        // Zero, because no field holds a file descriptor.
        return 0;
    }

    /**
     * The static factory Android requires to rebuild instances from a Parcel and to size typed
     * arrays.
     */
    public static final Creator<CourseInfoData> CREATOR = new Creator<CourseInfoData>() {
        @Override
        public CourseInfoData createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes exactly this object's fields
            // from the current parcel position.
            return new CourseInfoData(in);
        }

        @Override
        public CourseInfoData[] newArray(int size) {
            // Returns an array of nulls that the caller fills.
            return new CourseInfoData[size];
        }
    };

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

    /**
     * Returns the raw int; values outside 1 to 4 are not rejected.
     */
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

    /**
     * A raw amount in fen, so 1999 here corresponds to 19.99 yuan.
     */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getVip_price() {
        return vip_price;
    }

    public void setVip_price(int vip_price) {
        this.vip_price = vip_price;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public void setCourse_cover(String course_cover) {
        this.course_cover = course_cover;
    }

    public String getCover_video() {
        return cover_video;
    }

    public void setCover_video(String cover_video) {
        this.cover_video = cover_video;
    }

    public int getAdvance_time() {
        return advance_time;
    }

    public void setAdvance_time(int advance_time) {
        this.advance_time = advance_time;
    }

    /**
     * The flag is an int, not a boolean, so a test for "yes" means comparing the result to 1.
     */
    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getIs_playback() {
        return is_playback;
    }

    public void setIs_playback(int is_playback) {
        this.is_playback = is_playback;
    }

    public int getIs_generated_class() {
        return is_generated_class;
    }

    public void setIs_generated_class(int is_generated_class) {
        this.is_generated_class = is_generated_class;
    }

    public int getIs_vip_class() {
        return is_vip_class;
    }

    public void setIs_vip_class(int is_vip_class) {
        this.is_vip_class = is_vip_class;
    }

    public int getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(int watch_num) {
        this.watch_num = watch_num;
    }

    public int getValidity_date() {
        return validity_date;
    }

    public void setValidity_date(int validity_date) {
        this.validity_date = validity_date;
    }

    public int getStart_play_date() {
        return start_play_date;
    }

    public void setStart_play_date(int start_play_date) {
        this.start_play_date = start_play_date;
    }

    public int getStart_play_year() {
        return start_play_year;
    }

    public void setStart_play_year(int start_play_year) {
        this.start_play_year = start_play_year;
    }

    public int getSales_num() {
        return sales_num;
    }

    public void setSales_num(int sales_num) {
        this.sales_num = sales_num;
    }

    public int getSales_base() {
        return sales_base;
    }

    public void setSales_base(int sales_base) {
        this.sales_base = sales_base;
    }

    public int getBrowse_base() {
        return browse_base;
    }

    public void setBrowse_base(int browse_base) {
        this.browse_base = browse_base;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * The doubled "get" prefix comes straight from the field name get_order_count.
     */
    public int getGet_order_count() {
        return get_order_count;
    }

    public void setGet_order_count(int get_order_count) {
        this.get_order_count = get_order_count;
    }


    public String getClassify_title() {
        return classify_title;
    }

    public void setClassify_title(String classify_title) {
        this.classify_title = classify_title;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }
}

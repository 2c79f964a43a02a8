/*
 * Collects integer and string codes shared across modules: password and phone page modes, share
 * sources, request codes, circle, course and shop type ids, intent extra keys and main tab
 * indexes. getCourseName is the only logic here, turning a course type code into its display
 * label.
 */
package com.baijiayun.module_common;

public class CommonConstant {
    //登录密码操作(设置/找回)
    public static final int TYPE_SET_PWD = 0;
    //绑定手机
    public static final int TYPE_BIND_PHONE = 1;
    //找回密码
    public static final int TYPE_FIND_PWD = 2;
    public static final int TYPE_SET_PWD_FIRST = 3;
    //课程分享来源
    public static final int TYPE_SHARE_COURSE = 1;
    //资讯分享来源
    public static final int TYPE_SHARE_NEWS = 2;
    //视频分享来源
    public static final int TYPE_SHARE_VIDEO = 3;
    //活动分享来源
    public static final int TYPE_SHARE_ACTION = 4;
    //音频分享来源
    public static final int TYPE_SHARE_AUDIO = 5;
    //文章分享来源
    public static final int TYPE_SHARE_ARTCLE = 6;
    /**
     * Request codes 11 and 12 must stay distinct from any other request code used on the same
     * screen.
     */
    public static final int REQ_UPDATE_USER = 11;
    public static final int REQ_UPDATE_LEARN = 12;
    public static final int TYPE_CIRCLE_VIDEO = 0;
    public static final int TYPE_CIRCLE_PIC = 1;
    /**
     * Course type codes are sparse: 2, 3 and 6 are not defined. -1 stands for other and 0 for all,
     * and neither has a label in getCourseName.
     */
    public static final int COURSE_TYPE_OTHER = -1;
    public static final int COURSE_TYPE_ALL = 0;
    public static final int COURSE_TYPE_LIVE = 1;
    public static final int COURSE_TYPE_PUBLIC = 4;
    public static final int COURSE_TYPE_RECORDING = 5;
    public static final int COURSE_TYPE_FACE = 7;
    public static final int COURSE_TYPE_AUDIO = 8;
    public static final int COURSE_TYPE_SYSTEM = 9;

    /**
     * Shop type codes differ from course type codes for similar items. For example, face-to-face
     * is 7 as a course type but 6 as a shop type, so the two sets must not be mixed.
     */
    public static final int SHOP_TYPE_COURSE = 1;
    public static final int SHOP_TYPE_FACE = 6;
    public static final int SHOP_TYPE_SPELL = 8;
    public static final int SHOP_TYPE_SYSTEM = 7;
    public static final int SHOP_TYPE_VIP = 5;
    public static final int SHOP_TYPE_LIBRARY = 4;
    public static final int SHOP_TYPE_BOOKS = 3;

    public static final String EXTRA_SHOP_ID = "shop_id";
    public static final String EXTRA_SHOP_TYPE = "shop_type";
    public static final String EXTRA_SHOP_GROUP_ID = "shop_group_id";
    public static final String EXTRA_SHOP_SPELL_ID = "shop_spell_id";
    public static final String EXTRA_SHOP_PRICE = "shop_price";

    public static final String PASSWORD_PAGE_TYPE = "type";

    //主页面tab类型
    public static final String EXTRA_MAIN_TAB = "tabPosition";
    /**
     * -1 marks that no tab was chosen, and 0 to 3 index the main tabs in order.
     */
    public static final int MAIN_TAB_INVALID = -1;
    public static final int MAIN_TAB_MAIN = 0;
    public static final int MAIN_TAB_COURSE = 1;
    public static final int MAIN_TAB_LEARN = 2;
    public static final int MAIN_TAB_USER = 3;
    public static final int MAIN_TYPE_COURSE = 1;

    /**
     * Returns the label for live, public, recording, face-to-face, audio and system types. Any
     * other code, including ALL (0) and OTHER (-1), returns null, so callers must handle null. For
     * example, 5 gives the recording label and 2 gives null.
     */
    public static String getCourseName(int type) {
        switch (type) {
            case CommonConstant.COURSE_TYPE_LIVE:
                return "直播";
            case CommonConstant.COURSE_TYPE_PUBLIC:
                return "公开课";
            case CommonConstant.COURSE_TYPE_RECORDING:
                return "录播";
            case CommonConstant.COURSE_TYPE_FACE:
                return "面授";
            case CommonConstant.COURSE_TYPE_AUDIO:
                return "音频";
            case CommonConstant.COURSE_TYPE_SYSTEM:
                return "系统";
            default:
                return null;
        }
    }
}

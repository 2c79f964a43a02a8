/*
 * Holds the route path strings used to open screens, one constant per screen, in the form
 * "/group/page". Every value is distinct, and a new one must stay distinct. The values are
 * compile-time constants, so Java inlines them into calling classes, and a changed value needs
 * those callers recompiled. The first path segment is the group. It does not always match the
 * comment heading above the constant.
 */
package com.baijiayun.basic;

/**
 * description：ARouter 的path注册
 */
public class RouterConstant {

    //app
    public static final String MAIN_ACTIVITY = "/app/main";

    //signin
    public final static String SIGN_IN_ACTIVITY = "/signin/signin";

    //user
    public final static String USER_INFO_ACTIVITY = "/user/user_info";
    public final static String MEDAL_ACTIVITY = "/user/medal";
    public final static String COUPON_ACTIVITY = "/user/coupon";
    public final static String LEARNING_ACTIVITY = "/user/learningcard";
    /**
     * Address paths live in two groups: this one and add_edit_address under /user, and two more
     * under /address further down. They are different strings and can't stand in for each other.
     */
    public final static String PAGE_ADDRESS = "/user/address";
    public final static String ADDRESS_ADD_EDIT = "/user/add_edit_address";

    //setting
    public final static String SETTINGS_ACTIVITY = "/setting/setting_activity";
    public final static String CHANGE_PSW = "/setting/change_psw";
    public final static String SETTINGS_WEBVIEW_ACTIVITY = "/setting/webview_activity";


    //point
    public final static String POINT_ACTIVITY = "/point/point_flow";
    public final static String GOODS_DETAILS_ACTIVITY = "/point/goods_details";
    public final static String POINT_EXCHANGE_RECORD_ACTIVITY = "/point/point_exchangerecord";
    public final static String POINT_SHOPLIST_ACTIVITY = "/point/shop_list";
    /**
     * Listed under the point heading, but its group is /wallet.
     */
    public final static String WALLET_ACTIVITY = "/wallet/wallet";

    //login
    public final static String LOGIN_ACTIVITY = "/login/LoginActivity";

    //course
    public final static String COURSE_ACTIVITY = "/course/list";
    /**
     * The string, not the constant name, decides the target. This name resolves to /course/info,
     * and COURSE_INFO_ACTIVITY below resolves to /course/newinfo.
     */
    public final static String COURSE_NEW_INFO_ACTIVITY = "/course/info";
    public final static String COURSE_INFO_ACTIVITY = "/course/newinfo";
    /**
     * Filed with the course paths, but its group is /bigshot.
     */
    public final static String COURSE_AUDIO_ACTIVITY = "/bigshot/audio";
    public final static String COURSE_SEARCH_ACTIVITY = "/course/search";
    public final static String COURSE_TRAIN_INFO_ACTIVITY = "/course/train";
    public final static String PAGE_FACE_LIST = "/course/facelist";

    //noti
    public final static String NOTICE_ACTIVITY = "/notice/notice";

    //books
    public final static String PAGE_BOOKS_DETAIL = "/books/detail";

    //library
    public final static String PAGE_LIBRARY_DETAIL = "/library/detail";

    //guess
    public final static String GUESS_ME = "/guess/me";

    //teacher
    public final static String TEACHER_DETAIL = "/teacher/detail";
    public final static String TEACHER_LIST = "/teacher/list";

    //live
    public final static String LIVE_ACTIVITY = "/live/CourseActivity";
    /**
     * Live screens are spread over three groups: /live above, and /liveroom and /sdk_live here.
     */
    public static final String LIVE_ROOM = "/liveroom/main";
    public static final String OTHER_LIVE_ROOM = "/liveroom/others";
    public static final String LIVE_PLAY = "/sdk_live/live_room";

    //dynamic
    public final static String MY_DYNAMIC = "/dynamic/mydynamiclist";
    /**
     * Its group is /task, even though it sits under the dynamic heading.
     */
    public static final String TASK_INFO = "/task/taskinfo";

    //address
    public final static String ADDRESSLIST_ACTIVITY = "/address/address_list";
    public static final String ADDADDRESS_ACTIVITY = "/address/add_address";

    //order
    public final static String ORDER_ACTIVITY= "/order/order_list";
    public static final String ORDER_ADD_ACTIVITY= "/order/again";
    public static final String ORDER_PAY_ACTIVITY= "/order/pay";
    public static final String ORDER_DETAILS= "/order/orderdetails";

    //bigshot
    public final static String BIGSHOT_INFO_ACTIVITY = "/bigshot/bigshotinfo";
    public final static String BIGSHOT_LIST_ACTIVITY = "/bigshot/bigshotlist";

    //news
    public static final String NEWS_INFO_ACTIVITY = "/news/detail";
    public static final String NEWS_ACTIVITY = "/news/list";

    //forum
    public final static String FORUM_SEARCH_ACTIVITY = "/forum/search";
    /**
     * Its group is /coextrta, not /forum.
     */
    public final static String COEXTRTA_LIST_ACTIVITY = "/coextrta/coextrtalist";
    public final static String FORUM_DETAIL_ACTIVITY = "/forum/detail";
    public final static String FORUM_DETAIL_VIDEO_ACTIVITY = "/forum/detail_video";
    public final static String OSS_VIDEO_PLAY = "/forum/ossplay";
    public final static String FORUM_POST_TXT = "/forum/post_txt";
    public final static String FORUM_POST_VIDEO = "/forum/post_video";
    public final static String FORUM_POST_ARTICLE = "/forum/post_article";

    /**
     * Together with VIDEO_PLAY and PAGE_VIDEO_PROXY, these are the only groups with the sdk_
     * prefix.
     */
    public final static String BACK_PLAY = "/sdk_back/back_play";

    //video
    public final static String VIDEO_PLAY = "/sdk_video/video_play";

    public final static String PAGE_VIDEO_PROXY = "/sdk_bjy/proxy";

    /**
     * The group is /userinfo, which is separate from the /user group used by the other user
     * screens.
     */
    public final static String FANS_FOLLOW_LIST = "/userinfo/fansfollow";

    /**
     * Shares the /user group with the user paths near the top.
     */
    public final static String EDIT_EMAIL = "/user/email";

    //favor
    public final static String FAVORITES_ACTIVITY = "/favorites/favorite";

    //download
    public final static String DOWNLOAD_ACTIVITY = "/download/manager";

    /**
     * Stays in the /point group. It does not reuse any of the address paths above.
     */
    public final static String POINT_SELECT="/point/select_address";



}

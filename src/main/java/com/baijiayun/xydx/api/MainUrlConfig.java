/*
 * Holds relative path templates for MainApiService; with no leading slash, Retrofit resolves each
 * against the base URL's path. Braced names are filled from @Path arguments of the same name, and
 * renaming only one side makes Retrofit reject the method.
 */
package com.baijiayun.xydx.api;

public interface MainUrlConfig {
    //获取最新的未读消息通知数量
    String NOTICE_COUNT = "api/app/user_message_count";
    //最新的未读消息
    String NOTICE_INFO = "api/app/message/getMessage/getNewMessage";
    String START_PAGE = "api/app/home/startPage";
    String MYCOURSE = "api/app/user/course";
    String MYTRAINING = "api/app/course/myOfflineTraining";
    String TASKLIST = "api/app/task/index";
    String GET_INDEX_DATA = "api/app/company_home";
    String GET_LEARN_INDEX_DATA = "api/app/home";
    String GET_COMPANY_LIST = "api/app/home/companyTab";
    /**
     * The placeholder sits inside the id= text of one segment, so only the braced part is
     * replaced.
     */
    String SIGN_COURSEA = "api/app/attendanceCourse/id={id}";
    String GETLIVEMAINDATA = "api/app/getPlayList";
    String GETBJYVIDEOTOKEN = "api/app/getAppRoomCode/chapter_id={chapter_id}";
    String OFFLINE_SIGN = "api/app/attendance/basis_id={basis_id}/chapter_id={chapter_id}";
    String BIGSHO_LIST = "api/app/bigshotsay/index";
    String GUESS_YOU_LIKE = "api/app/home/classify";
    String CONFIRM_GUESS = "api/app/home/create_classify";
    String MYDYNAMIC = "api/app/life_circle/user/life_circle";
    String VIDEO_RECORD = "api/app/setWatchChapter";
}

/*
 * Relative endpoint paths with no leading slash, so Retrofit appends them to the client's base
 * URL; DELETE_COURSE holds an {id} path placeholder.
 */
package com.baijiayun.module_liveroom.api;

public interface HttpUrlConfig {
    String ACT_LIKE = "api/app/myCourse/actLike";
    String USER_LIKE = "api/app/myCourse/userLike";
    String APPLY_TEACHER = "api/app/teacher/examine";
    String PUSH_COMPANY = "api/app/coursePush/company";
    String DO_PUSH = "api/app/coursePush/doPush";
    String DELETE_COURSE = "api/app/myCourseBasis/{id}";
    String GET_TOKEN="api/app/course/getPlayToken";

}

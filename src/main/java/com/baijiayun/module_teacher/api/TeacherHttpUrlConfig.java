/*
 * Relative request paths; Retrofit fills {id} from the @Path("id") argument.
 */
package com.baijiayun.module_teacher.api;

public interface TeacherHttpUrlConfig {

    /**
     * 获取老师详情
     */
    String TEACHER_DETAIL = "api/app/bigshotcoming/{id}";

}

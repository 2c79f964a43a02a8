package com.baijiayun.module_course.api;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.CommentsBean;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.bean.CourseClassifyBean;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CourseService {

    String COURSE_CLASSIFY = "api/app/course/classify";
    String COURSE_LIST = "api/app/course";
    String COURSE_INFO = "api/app/course/{course_id}";
    String COURSE_COLLECT = "api/app/course/collect/{course_id}";
    String COURSE_STUDY = "api/app/course/study/{course_id}";
    String COURSE_FREE = "api/app/course/free";
    String COURSE_PASSWORD = "api/app/course/checkPassword";
    String COURSE_COMMENT = "api/app/course/comment/{course_id}";
    String ORDER_COMMENT = "api/app/course/comment";
    String PLAY_TOKEN = "api/app/course/playToken";
    String VIDEO_RECORD = "api/app/setWatchChapter";

    /**
     * 课程列表的分类、排序和筛选条件
     */
    @GET(COURSE_CLASSIFY)
    Observable<HttpResult<CourseClassifyBean>> getCourseClassify(@Query("company_id") int companyId);

    /**
     * 课程列表：公司、关键词、分类、排序、筛选、页码
     */
    @GET(COURSE_LIST)
    Observable<HttpListResult<CourseBean>> getCourseList(@Query("company_id") int companyId, @Query("keywords") String keywords, @Query("classify_id") int classifyId, @Query("order") int order, @Query("screen") int screen, @Query("page") int page);

    @GET(COURSE_INFO)
    Observable<HttpResult<CourseInfoDetailBean>> getNewourseInfo(@Path("course_id") String courseId);

    @GET(COURSE_INFO)
    Observable<HttpResult<CourseInfoBean>> getCourseInfo(@Path("course_id") String courseId);

    @GET(COURSE_COLLECT)
    Observable<HttpResult> collect(@Path("course_id") String courseId);

    @GET(COURSE_STUDY)
    Observable<HttpResult> study(@Path("course_id") String courseId);

    @FormUrlEncoded
    @POST(COURSE_FREE)
    Observable<HttpResult> freeCourse(@Field("course_id") String courseId, @Field("pay_device") String device);

    @FormUrlEncoded
    @POST(COURSE_PASSWORD)
    Observable<HttpResult> checkPassword(@Field("course_id") String courseId, @Field("password") String password);

    @GET(COURSE_COMMENT)
    Observable<HttpListResult<CommentsBean>> getComments(@Path("course_id") String courseId, @Query("page") int page);

    @FormUrlEncoded
    @POST(ORDER_COMMENT)
    Observable<HttpResult> postOrderComment(@Field("course_id") String courseId, @Field("content") String content, @Field("grade") String grade);

    @GET(PLAY_TOKEN)
    Observable<HttpResult<BjyToken>> getPlayToken(@Query("course_id") String courseId, @Query("chapter_id") String chapterId);

    @FormUrlEncoded
    @POST(VIDEO_RECORD)
    Observable<HttpResult> commitRecord(@Field("video_id") String videoId, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("watch_time") String watchTime, @Field("abort_time") String abortTime);
}

/*
 * Declares the app's main Retrofit endpoints: message counts, start page, home and learn-page
 * data, course, training, task and dynamic lists, attendance sign-in and watch-record upload.
 * Every method returns an RxJava Observable, so nothing is sent until a caller subscribes.
 * Addresses come from MainUrlConfig; @Path values fill braces, @Query values are appended to the
 * URL and @Field values go into a form body.
 */
package com.baijiayun.xydx.api;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.xydx.bean.AttendCourseBeaan;
import com.baijiayun.xydx.bean.BigshotListBean;
import com.baijiayun.xydx.bean.DynamicBean;
import com.baijiayun.xydx.bean.GuessBean;
import com.baijiayun.xydx.bean.IndexCompanyBean;
import com.baijiayun.xydx.bean.LearnIndexBean;
import com.baijiayun.xydx.bean.MyCourseBean;
import com.baijiayun.xydx.bean.MyTrainingBean;
import com.baijiayun.xydx.bean.NewHomeIndexBean;
import com.baijiayun.xydx.bean.NoticeMessageCount;
import com.baijiayun.xydx.bean.StartPageBean;
import com.baijiayun.xydx.bean.TaskBean;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import static com.baijiayun.xydx.api.MainUrlConfig.*;

public interface MainApiService {
    /**
     * Unlike most calls here, the body maps straight to NoticeMessageCount without the HttpResult
     * envelope.
     */
    @GET(value = NOTICE_COUNT)
    Observable<NoticeMessageCount> getMessageCount();

    //最新的未读消息
    @GET(value = NOTICE_INFO)
    Observable<JsonObject> getNoticeInfo();

    @GET(value = START_PAGE)
    Observable<HttpResult<StartPageBean>> getStartpage();

    /**
     * page is a primitive int, so it is always sent, e.g. page 1 gives ?page=1.
     */
    @GET(value = MYCOURSE)
    Observable<HttpResult<MyCourseBean>> getCourseList(@Query(value = "page") int page);

    @GET(value = MYTRAINING)
    Observable<HttpResult<MyTrainingBean>> getTrainingList(@Query(value = "page") int page);

    /**
     * Sends type, is_complete and page as a form-encoded POST body; Retrofit leaves out a String
     * field whose value is null.
     */
    @FormUrlEncoded
    @POST(value = TASKLIST)
    Observable<HttpResult<TaskBean>> getTaskList(@Field("type") String type, @Field("is_complete") String is_complete, @Field("page") int page);

    //获取首页数据
    @GET(value = GET_INDEX_DATA)
    Observable<HttpResult<NewHomeIndexBean>> getIndexData(@Query("company_id") String company_id);

    @GET(value = GET_COMPANY_LIST)
    Observable<HttpResult<List<IndexCompanyBean>>> getCompanyData();

    /**
     * The id fills the braces inside the id={id} segment, so 12 gives
     * api/app/attendanceCourse/id=12.
     */
    @GET(value = SIGN_COURSEA)
    Observable<HttpResult<AttendCourseBeaan>> getCourseId(@Path("id") int course_id);

    /**
     * Both ids go into one path; basis_id 3 and chapter_id 8 give
     * api/app/attendance/basis_id=3/chapter_id=8.
     */
    @GET(value = OFFLINE_SIGN)
    Observable<HttpResult> offlineSign(@Path("basis_id") int basis_id, @Path("chapter_id") int chapter_id);

    @GET(value = BIGSHO_LIST)
    Observable<HttpResult<BigshotListBean>> getBigShotList();
    //学习页数据
    @GET(value = GET_LEARN_INDEX_DATA)
    Observable<HttpResult<LearnIndexBean>> getLearnIndexData();
    //猜你喜欢
    @GET(value = GUESS_YOU_LIKE)
    Observable<HttpResultList<GuessBean>> getGuessList();

    /**
     * The whole ids string is sent under the single form key id.
     */
    @FormUrlEncoded
    @POST(value = CONFIRM_GUESS)
    Observable<HttpResultList> confirm(@Field("id") String ids);

    //校友录
    @GET(value = MYDYNAMIC)
    Observable<HttpListResult<DynamicBean>> getMyDynamic(@Query(value = "page") int page, @Query(value = "limit") int limit);

    //提交观看记录
    @FormUrlEncoded
    @POST(value = VIDEO_RECORD)
    Observable<HttpResult> commitRecord(@Field("video_id") String video_id, @Field("start_time") String start_time, @Field("end_time") String end_time, @Field("watch_time") String watch_time, @Field("abort_time") String abort_time);
}

/*
 * Contract for the course list screen with classify tabs and drop-down filters. The model loads
 * classify data, paged course lists, filter options and teacher lists. It can also query by an
 * arbitrary parameter map. The presenter offers several entry points that all feed course pages to
 * the view. The view receives classify data, course lists with a refresh flag, and a flag saying
 * whether more can load.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.bean.CourseClassifyBean;
import com.baijiayun.module_course.bean.CourseOptBean;
import com.baijiayun.module_course.bean.TeacherBean;
import com.baijiayun.module_course.view.dropdown.DropFilterResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface CourseContract {
    public interface CourseItemModel extends BaseModel {

        /**
         * 获取选班栏目分类
         * @param companyId
         */
        Observable<HttpResult<CourseClassifyBean>> getCourseClassify(int companyId);

        /**
         * 根据栏目分类获取到对应的课程数据
         * @param companyId   公司id
         * @param keywords  关键词
         * @param classifyId   分类id
         * @param order   排序
         * @param screen   筛选
         * @param page   页码
         * @return
         */
        Observable<HttpListResult<CourseBean>> getCourseData(int companyId, String keywords, int classifyId, int order, int screen, int page);

        /**
         * 获取筛选条件数据
         * @return 岗位
         */
        Observable<HttpResult<CourseOptBean>> getCourseOpt();

        /**
         * 获取筛选师资数据
         * @return 师资列表
         */
        Observable<HttpResult<List<TeacherBean>>> getTeacherList();

        /**
         * Same course-list response type as getCourseData, but query parameters arrive as a string
         * map rather than fixed arguments.
         */
        Observable<HttpListResult<CourseBean>> getItemData(Map<String, String> map);

    }

    /**
     * The getCourseData overloads take explicit classify, sort and screen values, or a refresh
     * flag, or a tab position with a DropFilterResult. Paging and the stored filter state are kept
     * by the implementation.
     */
    abstract class CourseItemPresenter extends IBasePresenter<CourseItemView, CourseItemModel> {
        public abstract void getCourseClassify(int companyId);
        public abstract void getCourseData(int companyId, int classify,int sort, int screen);
        public abstract void getCourseData(int companyId, boolean isRefresh);
        public abstract void getCourseData(int companyId, int position, DropFilterResult filterResult);
    }

    /**
     * Extends MultiStateView, so loading, empty and error states come from that base type.
     */
    public interface CourseItemView extends MultiStateView {
        /**
         * 返回课程栏目对应的分类数据
         * @param listBeans  分类内容
         */
        void showSuccessClassifyData(CourseClassifyBean.ListBean listBeans);

        /**
         * 课程数据刷新完成
         * @param beans
         * @param isRefresh
         */
        void showSuccessData(List<CourseBean> beans,boolean isRefresh);

        /**
         * 是否加载数据
         * @param canLoadMore
         */
        void loadFinish(boolean canLoadMore);
    }
}

/*
 * Course search screen built on the shared SearchActivity template. It supplies the course search
 * presenter, a vertical list with the same CourseAdapter as the course list, and a click handler
 * that opens the course detail route with the item's id. The two getters give the
 * shared-preferences file and key under which the template keeps search history.
 */
package com.baijiayun.module_course.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.module_common.template.search.SearchActivity;
import com.baijiayun.module_course.adapter.CourseAdapter;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.mvp.presenter.CourseSearchPresenter;

@Route(path = "/course/search")
public class CourseSearchActivity extends SearchActivity<CourseBean> {

    /**
     * These constants hold the same values as the literals returned by getSPFileName and
     * getSPKeyName below.
     */
    public static final String SP_FILE_NAME = "history_search";
    public static final String SP_KEY = "course";

    @Override
    protected CourseSearchPresenter onCreatePresenter() {
        return new CourseSearchPresenter(this);
    }

    @Override
    protected void initRecyclerStyle(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new CourseAdapter(this);
    }

    @Override
    protected void onListItemClick(int position, CourseBean item) {
        // Uses the same detail route and "course_id" extra as the course list screen.
        ARouter.getInstance().build("/course/newinfo").withString("course_id", item.getId()).navigation();
    }

    @Override
    protected String getSPFileName() {
        return "history_search";
    }

    @Override
    protected String getSPKeyName() {
        return "course";
    }
}

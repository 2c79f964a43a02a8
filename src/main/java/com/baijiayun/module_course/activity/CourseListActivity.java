/*
 * Shows a filterable, pageable course list under a three-tab drop-down menu of category, sort and
 * filter. initBundle turns the launch extras into ids (classify, sort, screen), and processLogic
 * asks the presenter for the filter options first. When they arrive, showSuccessClassifyData maps
 * those ids to list indices, builds and preselects the menu, sets the tab titles, and only then
 * requests the first page of courses. Pull-to-refresh, load-more and menu picks then go back to
 * the presenter, which answers through showSuccessData, loadFinish and the status-view callbacks.
 */
package com.baijiayun.module_course.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.adapter.CourseAdapter;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.bean.CourseClassifyBean;
import com.baijiayun.module_course.mvp.contract.CourseContract;
import com.baijiayun.module_course.mvp.presenter.CoursePresenter;
import com.baijiayun.module_course.view.dropdown.DropDownMenu;
import com.baijiayun.module_course.view.dropdown.DropFilterItem;
import com.baijiayun.module_course.view.dropdown.DropFilterResult;
import com.baijiayun.module_course.view.dropdown.DropMenuAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Route(path = "/course/list")
public class CourseListActivity extends MvpActivity<CoursePresenter> implements CourseContract.CourseItemView {

    private TopBarView course_tb;
    private DropDownMenu dropDownMenu;
    private SmartRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private CourseAdapter mAdapter;
    private DropMenuAdapter dropMenuAdapter;

    /**
     * Falls back to 1 both here and in initBundle when no company id extra is given; it is sent
     * with every presenter request and with the search navigation.
     */
    private int companyId = 1;

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TYPE_ID = "extra_type_id";
    public static final String EXTRA_SORT = "extra_sort";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_COMPANY_ID = "extra_companyid";

    //当前需要查询的数据
    private int classify;
    /**
     * These hold ids from the launch extras, while the *Index fields below hold positions in the
     * lists that the classify response returns.
     */
    private int sort, screen;
    /**
     * classifyIndex1 picks the top-level category and classifyIndex2 a child inside it; 0 for
     * classifyIndex1 is read later as the "all" choice.
     */
    private int classifyIndex1 = 0, classifyIndex2 = 0, sortIndex = 0, screenIndex = 0;

    private int courseType;

    private MultipleStatusView multipleStatusView;

    @Override
    protected CoursePresenter onCreatePresenter() {
        return new CoursePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.course_activity_course_list_type);

        initBundle();
        course_tb = (TopBarView) getViewById(R.id.course_tb);
        dropDownMenu = (DropDownMenu) getViewById(R.id.dropDownMenu);
        multipleStatusView = (MultipleStatusView) getViewById(R.id.mFilterContentView);
        multipleStatusView.setContentViewResId(R.layout.basic_layout_refresh);

        swipeRefreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        // Load-more stays off until showSuccessData has put a first page in place and turns it on.
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeRefreshLayout.setEnableLoadMore(false);
        RefreshUtils.getInstance().defaultRefreSh(this, swipeRefreshLayout);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        mAdapter = new CourseAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Course types 0 and 1 put the type id into screen, and any other type puts it into classify;
     * for example type 2 with type id 7 gives classify 7 and screen 0.
     */
    private void initBundle() {
        sort = getIntent().getIntExtra(EXTRA_SORT, 0);
        sort = 0;
        companyId = getIntent().getIntExtra(EXTRA_COMPANY_ID, 1);
        courseType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        switch (courseType) {
            case 0:
            case 1:
                screen = getIntent().getIntExtra(EXTRA_TYPE_ID, 0);
                classify = 0;
                break;
            default:
                classify = getIntent().getIntExtra(EXTRA_TYPE_ID, 0);
                screen = 0;
                break;
        }

    }

    @Override
    protected void registerListener() {
        course_tb.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case TopBarView.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                    case TopBarView.ACTION_RIGHT_BUTTON:
                        // The search screen gets the company id under the key "id".
                        ARouter.getInstance().build("/course/search").withInt("id", companyId).navigation();
                        break;
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The boolean tells the presenter whether this is a refresh (true) or a load-more
                // (false), with the current filter state left to the presenter.
                mPresenter.getCourseData(companyId, true);
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getCourseData(companyId, false);
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CourseBean>() {
            @Override
            public void onItemClick(int index, View v, CourseBean item) {
                openCourseInfo(index, v, item);
            }

            public void openCourseInfo(int index, View v, CourseBean item) {
                // The course id goes to the detail route as a string extra named "course_id".
                ARouter.getInstance().build("/course/newinfo").withString("course_id", item.getId()).navigation();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Only the filter options are fetched here; the course list is requested at the end of
        // showSuccessClassifyData.
        mPresenter.getCourseClassify(companyId);
    }

    @Override
    public void showSuccessClassifyData(CourseClassifyBean.ListBean data) {
        // With null data no menu is built and no course request is made, so the list stays in its
        // initial state.
        if (data == null) {
            return;
        }
        String titles[] = {"分类", "排序", "筛选"};
        List<DropFilterItem> items = new LinkedList<>();
        // If more than one entry matches, the last one wins; if none matches, sortIndex keeps its
        // value of 0, so the first sort option is shown.
        for (int i = 0; i < data.getSort().size(); i++) {
            if (data.getSort().get(i).getId() == sort) {
                sortIndex = i;
            }
        }
        for (int i = 0; i < data.getScreen().size(); i++) {
            if (data.getScreen().get(i).getId() == screen) {
                screenIndex = i;
            }
        }
        // Missing or empty child lists are replaced with empty lists, so the nested loop below and
        // the two-level menu can read getChild() without null checks.
        for (int i = 0; i < data.getClassify().size(); i++) {
            if (data.getClassify().get(i).getChild() == null || data.getClassify().get(i).getChild().size() == 0) {
                data.getClassify().get(i).setChild(new ArrayList<CourseClassifyBean.ClassifyChild>());
            }
        }
        // Starts at 1, so top-level entry 0 is never matched. If no child id equals classify, both
        // indices stay 0 and the title code below shows "全部".
        for (int i = 1; i < data.getClassify().size(); i++) {
            for (int j = 0; j < data.getClassify().get(i).getChild().size(); j++) {
                if (data.getClassify().get(i).getChild().get(j).getId() == classify) {
                    classifyIndex1 = i;
                    classifyIndex2 = j;
                }
            }
        }
        // The order of items has to match titles: position 0 is the two-level category menu, 1 is
        // sort and 2 is filter, the same positions used by onFilterDone and
        // setOneTab/setTwoTab/setThreeTab.
        items.add(new DropFilterItem(DropFilterItem.TYPE_DOUBLE, data.getClassify()));
        items.add(new DropFilterItem(DropFilterItem.TYPE_SINGLE, data.getSort()));
        items.add(new DropFilterItem(DropFilterItem.TYPE_SINGLE, data.getScreen()));
        dropMenuAdapter = new DropMenuAdapter(this, titles, items);
        //init adapter
        dropDownMenu.setMenuAdapter(dropMenuAdapter);

        dropDownMenu.setTabSelectedColor(R.color.color_ed8914);
        dropDownMenu.setTabDefaultColor(R.color.text_333333);
        dropMenuAdapter.setOnFilterDoneListener(new DropMenuAdapter.OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, DropFilterResult filterResult) {
                dropDownMenu.close();
                // The tab position and the chosen result go straight to the presenter, which
                // reloads the list for that filter.
                mPresenter.getCourseData(companyId, position, filterResult);
            }
        });
        dropMenuAdapter.setOnTitleListener(new DropMenuAdapter.OnTitleListener() {
            @Override
            public void onTitle(int position, String title, int positionTitle) {
                // The listener changes the shared titles array in place and pushes the whole array
                // again, so the other tabs keep their labels.
                titles[position] = title;
                dropDownMenu.setPositionTitle(titles);
            }
        });
        // Preselects the menu entries that match the ids from the launch extras.
        dropMenuAdapter.setOneTab(classifyIndex1, classifyIndex2);
        dropMenuAdapter.setTwoTab(sortIndex);
        dropMenuAdapter.setThreeTab(screenIndex);

        //修改类型显示
        if (classify == 0) { //0即为全部
            titles[0] = "全部";
        } else {
            // A non-zero classify that matched no child leaves classifyIndex1 at 0; for example
            // classify 9 with no child id 9 still shows "全部".
            if (classifyIndex1 == 0) {
                titles[0] = "全部";
            } else {
                titles[0] = data.getClassify().get(classifyIndex1).getChild().get(classifyIndex2).getTitle();
            }
        }

        //排序和筛选设置为相应的值
        titles[1] = data.getSort().get(sortIndex).getTitle();
        // Both lists need at least one entry, because an index left at 0 still reads get(0).
        titles[2] = data.getScreen().get(screenIndex).getTitle();

        dropDownMenu.setPositionTitle(titles);
        Logger.d(classify + "," + sort + "," + screen);
        // The first list request uses the raw ids from the extras, not the indices.
        mPresenter.getCourseData(companyId, classify, sort, screen);
    }

    @Override
    public void showSuccessData(List<CourseBean> data, boolean isRefresh) {
        multipleStatusView.showContent();
        // isRefresh is passed to the adapter, which takes it along with the new page; load-more is
        // then turned on for later pages.
        mAdapter.addAll(data, isRefresh);
        swipeRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void loadFinish(boolean success) {
        // Ends whichever refresh or load-more animation is running, passing along whether the
        // request succeeded.
        RefreshUtils.getInstance().finishLoading(success, swipeRefreshLayout);
    }

    @Override
    public void showLoadView() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();
    }
}

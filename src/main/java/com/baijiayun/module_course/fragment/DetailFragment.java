/*
 * Shows a course's rich-text description in a list header, with a list of related courses below
 * it; tapping a course opens that course's info screen. The factory puts the description and the
 * course list into the fragment arguments. On the lazy create path, the layout is set, then
 * initView reads those arguments into the header and adapter, then registerListener attaches the
 * click handler. The presenter is created, but no code here calls it, so the view callbacks from
 * the contract are left empty.
 */
package com.baijiayun.module_course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.activity.CourseInfoActivity;
import com.baijiayun.module_course.adapter.CourseRecomAdapter;
import com.baijiayun.module_course.bean.CommentsBean;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.mvp.contract.CourseDetailContract;
import com.baijiayun.module_course.mvp.presenter.CourseDetailPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:详情
 */
public class DetailFragment extends MvpFragment<CourseDetailPresenter> implements CourseDetailContract.ICourseDetailView {

    private RecyclerView mRvDetail;
    private CourseRecomAdapter mAdapter;

    public DetailFragment() {

    }

    /**
     * The description and list stored here are read back in initView under the same keys "content"
     * and "course". Any change to a key must be made in both places.
     */
    public static DetailFragment newInstance(String content, ArrayList<CourseInfoBean.CourseBean> list) {
        DetailFragment fragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putParcelableArrayList("course", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isLazyFragment() {
        // Opting into the lazy path means the view is built in onCreateViewLazy below, not in an
        // eager create method.
        return true;
    }

    @Override
    protected CourseDetailPresenter onCreatePresenter() {
        return new CourseDetailPresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView, which looks up rv_detail inside it.
        // registerListener must run after initView, because it uses mAdapter, which initView
        // creates.
        setContentView(R.layout.course_fragment_detail);
        initView();
        registerListener();
    }

    @Override
    public void initView() {
        super.initView();
        View headview = View.inflate(getActivity(), R.layout.course_layout_course_detail_header, null);
        final TextView txt = headview.findViewById(R.id.course_txt);
        mRvDetail = (RecyclerView) findViewById(R.id.rv_detail);
        mRvDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CourseRecomAdapter(new ArrayList<>());
        // The header holds the description text and sits above the course rows in the same
        // RecyclerView.
        mAdapter.addHeaderView(headview);
        mRvDetail.setAdapter(mAdapter);
        // This empty default means RichText renders an empty header when the fragment has no
        // arguments.
        String content = "";
        if (getArguments() != null) {
            content = getArguments().getString("content");
            ArrayList<CourseInfoBean.CourseBean> list = getArguments().getParcelableArrayList("course");
            mAdapter.setNewData(list);
        }
        // The cache directory is set before RichText.from(...).into(...) renders the description
        // into the header TextView.
        RichText.initCacheDir(mActivity);
        RichText.debugMode = true;
        RichText.from(content).into(txt);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter passes a position counted in the data list, with the header
                // excluded, so it indexes getData() directly. The id is turned into a string by
                // concatenation, so id 57 becomes "57".
                CourseInfoBean.CourseBean data = mAdapter.getData().get(position);
                CourseInfoActivity.newInstance(getActivity(), data.getId() + "");

            }
        });
    }

    /**
     * The presenter is never asked to load anything from this fragment, so these contract
     * callbacks do nothing.
     */
    @Override
    public void showNoNetWork() {

    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showErrorData() {
    }

    @Override
    public void showLoadView() {
    }

    @Override
    public void dataSuccess(List<CommentsBean> commentsBeen, boolean isRefresh) {
    }
}

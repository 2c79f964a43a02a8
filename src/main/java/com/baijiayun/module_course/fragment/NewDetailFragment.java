/*
 * Shows a course's rich-text description in a list header above related courses, and opens a
 * tapped course through the /course/newinfo route. A training flag in the arguments hides the
 * header tip and leaves the course list empty. The factories store the arguments. On the lazy
 * create path, the layout is set, then initView builds the header and fills the adapter, then
 * registerListener attaches the click handler. The presenter is created but not called here, so
 * the contract callbacks are empty.
 */
package com.baijiayun.module_course.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.adapter.NewCourseRecomAdapter;
import com.baijiayun.module_course.bean.CommentsBean;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.mvp.contract.CourseDetailContract;
import com.baijiayun.module_course.mvp.presenter.CourseDetailPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:详情
 */
public class NewDetailFragment extends MvpFragment<CourseDetailPresenter> implements CourseDetailContract.ICourseDetailView {

    private RecyclerView mRvDetail;
    private NewCourseRecomAdapter mAdapter;
    private boolean isTrain = false;

    public NewDetailFragment() {

    }

    /**
     * This factory stores no isTrain flag, so initView reads false and fills the course list.
     */
    public static NewDetailFragment newInstance(String content, ArrayList<CourseInfoDetailBean.CourseBean> list) {
        NewDetailFragment fragment = new NewDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putParcelableArrayList("course", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With isTrain true, initView hides the header tip and leaves the adapter empty, so only the
     * description shows.
     */
    public static NewDetailFragment newInstance(String content, ArrayList<CourseInfoDetailBean.CourseBean> list, boolean isTrain) {
        NewDetailFragment fragment = new NewDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putParcelableArrayList("course", list);
        bundle.putBoolean("isTrain", isTrain);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    protected CourseDetailPresenter onCreatePresenter() {
        return new CourseDetailPresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.course_fragment_detail);
        initView();
        registerListener();

    }

    @Override
    public void initView() {
        super.initView();
        View headview = View.inflate(getActivity(), R.layout.course_layout_course_detail_header, null);
        final TextView txt = headview.findViewById(R.id.course_txt);
        // The tip view is hidden in two cases: in training mode, and when the course list is
        // empty.
        TextView tvTips = headview.findViewById(R.id.tv_header_tips);

        isTrain = getArguments().getBoolean("isTrain");

        if(isTrain){
            tvTips.setVisibility(View.GONE);
        }

        mRvDetail = (RecyclerView) findViewById(R.id.rv_detail);
        mRvDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list. The header is added before the adapter is
        // attached, so it shows above any course rows.
        mAdapter = new NewCourseRecomAdapter(new ArrayList<>());
        mAdapter.addHeaderView(headview);

        String content = "";
        if (getArguments() != null) {
            // The adapter is attached only when arguments exist.
            mRvDetail.setAdapter(mAdapter);
            content = getArguments().getString("content");
            ArrayList<CourseInfoDetailBean.CourseBean> list = getArguments().getParcelableArrayList("course");
            // In training mode the adapter keeps its empty list, so no rows appear and no clicks
            // can reach the listener.
            if(!isTrain){
                mAdapter.setNewData(list);
                if (list.size() == 0) {
                    tvTips.setVisibility(View.GONE);
                }
            }
        }
        // The cache directory is set before the description is rendered into the header's
        // TextView. An empty content string leaves the header text blank.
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
                // The position counts data rows without the header, so it indexes getData()
                // directly. The numeric id goes to the route as a string, so id 57 becomes "57".
                CourseInfoDetailBean.CourseBean data = mAdapter.getData().get(position);
                ARouter.getInstance()
                        .build("/course/newinfo")
                        .withString("course_id", String.valueOf(data.getId()))
                        .navigation();

            }
        });
    }

    /**
     * None of the presenter's view callbacks are used by this fragment.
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

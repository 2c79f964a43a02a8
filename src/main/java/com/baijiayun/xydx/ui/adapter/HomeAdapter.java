/*
 * Drives a home screen of four fixed rows from one NewHomeIndexBean: a banner with a shortcut
 * grid, a news block, a subject block and a course block. setData stores the bean and refreshes
 * every row, and until a non-null bean is set the list has no rows. Each position is its own view
 * type, so onCreateViewHolder builds one holder class per row. onBindViewHolder casts that holder
 * back and calls the matching set method, which reads its section from mIndexBean. Listeners
 * registered through the setters are handed to child views during binding or read when a more
 * button is tapped.
 */
package com.baijiayun.xydx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.module_common.widget.CommonTipView;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexGridBean;
import com.baijiayun.xydx.bean.NewHomeIndexBean;
import com.baijiayun.xydx.ui.activity.BannerDetailActivity;
import com.baijiayun.xydx.utils.NewGlideImageLoader;
import com.baijiayun.xydx.view.NewMainCourseView;
import com.baijiayun.xydx.view.NewMainNewsView;
import com.baijiayun.xydx.view.NewMainSubjectView;
import com.baijiayun.xydx.view.listener.OnCourseClickListener;
import com.baijiayun.xydx.view.listener.OnMoreClickListener;
import com.baijiayun.xydx.view.listener.OnNewsClickListener;
import com.baijiayun.xydx.view.listener.OnSubjectClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each constant equals the row position it is drawn at, which getItemViewType relies on.
     */
    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_NEWS = 1;
    private static final int VIEW_TYPE_SUBJECT = 2;
    private static final int VIEW_TYPE_COURSE = 3;

    /**
     * Row count whenever data is present; positions 0 to 3 map one-to-one to the view types above.
     */
    private static final int INDEX_COUNT = 4;

    private final Context mContext;

    /**
     * Set only by setData. Every bind method dereferences it without a check, which works because
     * getItemCount returns 0 while it is null.
     */
    private NewHomeIndexBean mIndexBean;

    private OnNewsClickListener mOnNewsClickListener;
    private OnSubjectClickListener mOnSubjectClickListener;
    private OnCourseClickListener mOnCourseClickListener;
    private OnMoreClickListener mOnMoreClickListener;

    public HomeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the whole bean and redraws all four rows; passing null empties the list.
     */
    public void setData(NewHomeIndexBean data) {
        this.mIndexBean = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        switch (type) {
            case VIEW_TYPE_BANNER:
                // Views are inflated with no parent, so the XML root's layout params are not
                // applied. BannerHolder also takes the context so it can build its shortcut grid.
                return new BannerHolder(mContext, View.inflate(mContext, R.layout.item_home_banner, null));
            case VIEW_TYPE_NEWS:
                return new NewsHolder(View.inflate(mContext, R.layout.item_home_news_new, null));
            case VIEW_TYPE_SUBJECT:
                return new SubjectHolder(View.inflate(mContext, R.layout.item_home_subject_new,null));
            case VIEW_TYPE_COURSE:
                return new CourseHolder(View.inflate(mContext, R.layout.item_home_course_new, null));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatching on the view type rather than on the raw position keeps each cast matched to
        // the holder class that onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_BANNER:
                setBannerHolder((BannerHolder) holder);
                break;
            case VIEW_TYPE_NEWS:
                setNewsHolder((NewsHolder) holder);
                break;
            case VIEW_TYPE_SUBJECT:
                serSubjectHolder((SubjectHolder) holder);
                break;
            case VIEW_TYPE_COURSE:
                setCourseHolder((CourseHolder) holder);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Before setData, or after setData(null), this returns 0, so no bind method runs against a
        // null mIndexBean.
        return mIndexBean == null ? 0 : INDEX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < INDEX_COUNT) {
            return position;
        }
        return super.getItemViewType(position);
    }

    private void setBannerHolder(BannerHolder holder) {
        // Without banner data, the method returns before setting images, titles or a click
        // listener.
        List<NewHomeIndexBean.BannerBean> beanList = mIndexBean.getBanner();
        if(beanList == null)
            return;
        // Titles are collected in the same order as the banner beans, so title i labels image i.
        List<String> titles = new ArrayList<>();
        for(int i=0; i < beanList.size(); i++) {
            titles.add(beanList.get(i).getTitle());
        }

        // The bean list itself is passed as the image list, which leaves drawing each bean to the
        // loader set in BannerHolder.
        holder.bannerView.setImages(mIndexBean.getBanner()).setBannerTitles(titles)
                .start();

        holder.bannerView.setOnBannerClickListener(new com.youth.banner.listener.OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is shifted down by one before indexing, so a click reported
                // as 1 selects the first banner bean. The list is read again from mIndexBean at
                // click time, so it reflects the latest setData.
                NewHomeIndexBean.BannerBean bannerBean = mIndexBean.getBanner().get(position - 1);
                // The type picks the destination: 2 opens a course, 3 a news item and 4 a course
                // list, each keyed by jump_id. Any other type opens the link in
                // BannerDetailActivity, and nothing happens if the link is empty.
                if(bannerBean.getType() == 2) { //课程信息
                    ARouter.getInstance().build("/course/newinfo")
                            .withString("course_id", String.valueOf(bannerBean.getJump_id()))
                            .navigation();
                } else if(bannerBean.getType() == 3) { //资讯信息
                    ARouter.getInstance().build("/news/detail")
                            .withString("news_id", String.valueOf(bannerBean.getJump_id()))
                            .navigation();
                } else if(bannerBean.getType() == 4) { //课程分类id
                    // Type 4 also sends the company id from AppUserInfoHelper's user info and a
                    // fixed extra_type of 2, with jump_id as extra_type_id.
                    int company_id = AppUserInfoHelper.getInstance().getUserInfo().getCompanyId();
                    ARouter.getInstance().build("/course/list")
                            .withInt("extra_companyid", company_id)
                            .withInt("extra_type", 2)
                            .withInt("extra_type_id", bannerBean.getJump_id())
                            .navigation();
                } else {
                    if(!TextUtils.isEmpty(bannerBean.getLink())) {
                        Intent intent = new Intent(mContext, BannerDetailActivity.class);
                        intent.putExtra("url", bannerBean.getLink());
                        mContext.startActivity(intent);
                    }
                }
            }
        });

    }

    private void setNewsHolder(NewsHolder holder) {
        // The more button is wired before the null check, so it is set even when the news section
        // is missing; it forwards -1.
        holder.tipView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMoreClickListener != null) {
                    mOnMoreClickListener.onMoreClick(-1);
                }
            }
        });
        NewHomeIndexBean.InformationBean newsInfo = mIndexBean.getInformation();
        // With no news section, only the default title from resources is set, and the method
        // returns before touching the news views.
        if (newsInfo == null) {
            holder.tipView.setTipTitle(mContext.getString(R.string.main_home_news));
            return;
        }
        holder.tipView.setTipTitle(newsInfo.getTitle());
        List<NewHomeIndexBean.InformationBean.ListBean> beans = newsInfo.getList();
        // At most two entries are shown. Each slot is filled and made visible only when
        // CommonUtil.getItem returns non-null for its index, and is hidden otherwise, so a
        // one-item list shows news1View and hides news2View.
        if (CommonUtil.getItem(beans, 0) != null) {
            holder.news1View.setNewsInfo(beans.get(0));
            // The listener is handed over at bind time, so a listener set after this bind reaches
            // these views only when the row is bound again.
            holder.news1View.setOnNewsClickListener(mOnNewsClickListener);
            holder.news1View.setVisibility(View.VISIBLE);
        } else {
            holder.news1View.setVisibility(View.GONE);
        }
        if (CommonUtil.getItem(beans, 1) != null) {
            holder.news2View.setNewsInfo(beans.get(1));
            holder.news2View.setOnNewsClickListener(mOnNewsClickListener);
            holder.news2View.setVisibility(View.VISIBLE);
        } else {
            holder.news2View.setVisibility(View.GONE);
        }
    }

    private void serSubjectHolder(SubjectHolder holder) {
        // The more listener and kpbj are both checked again at tap time. The call forwards 1, the
        // section's course type, 0 and its classify type id.
        holder.tipView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMoreClickListener != null && mIndexBean.getKpbj() != null) {
                    mOnMoreClickListener.onMoreCourseClick(1, mIndexBean.getKpbj().getCourse_type(),0,
                            mIndexBean.getKpbj().getClassify_type_id());
                }
            }
        });
        NewHomeIndexBean.KpbjBean bean = mIndexBean.getKpbj();

        // Without a kpbj section, the default subject title is shown and subjectView is not
        // updated.
        if(bean == null) {
            holder.tipView.setTipTitle(mContext.getString(R.string.main_home_subject));
            return;
        }

        holder.tipView.setTipTitle(bean.getName());

        holder.subjectView.setDataInfo(bean);
        holder.subjectView.setOnSubjectClickListener(mOnSubjectClickListener);

    }

    private void setCourseHolder(CourseHolder holder) {
        // Follows the same more-button pattern as the subject row, but reads the lbbj section.
        holder.tipView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMoreClickListener != null && mIndexBean.getLbbj() != null) {
                    mOnMoreClickListener.onMoreCourseClick(1,mIndexBean.getLbbj().getCourse_type(),0,
                            mIndexBean.getLbbj().getClassify_type_id());
                }
            }
        });
        NewHomeIndexBean.LbbjBean bean = mIndexBean.getLbbj();

        // The course title falls back to the default string both when lbbj is missing and when its
        // name is empty.
        if(bean == null) {
            holder.tipView.setTipTitle(mContext.getString(R.string.main_home_course));
            return;
        }

        if(TextUtils.isEmpty(bean.getName())) {
            holder.tipView.setTipTitle(mContext.getString(R.string.main_home_course));
        } else {
            holder.tipView.setTipTitle(bean.getName());
        }

        List<NewHomeIndexBean.LbbjBean.ListBeanXX> list = bean.getList();

        // The four slots are filled in list order, and a slot with no item is hidden; a two-item
        // list shows course1View and course2View and hides the other two.
        if (CommonUtil.getItem(list, 0) != null) {
            holder.course1View.setCourseBean(list.get(0));
            holder.course1View.setOnCourseClickListener(mOnCourseClickListener);
            holder.course1View.setVisibility(View.VISIBLE);

        } else {
            holder.course1View.setVisibility(View.GONE);
        }
        if (CommonUtil.getItem(list, 1) != null) {
            holder.course2View.setCourseBean(list.get(1));
            holder.course2View.setOnCourseClickListener(mOnCourseClickListener);
            holder.course2View.setVisibility(View.VISIBLE);
        } else {
            holder.course2View.setVisibility(View.GONE);
        }
        if (CommonUtil.getItem(list, 2) != null) {
            holder.course3View.setCourseBean(list.get(2));
            holder.course3View.setOnCourseClickListener(mOnCourseClickListener);
            holder.course3View.setVisibility(View.VISIBLE);
        } else {
            holder.course3View.setVisibility(View.GONE);
        }
        if (CommonUtil.getItem(list, 3) != null) {
            holder.course4View.setCourseBean(list.get(3));
            holder.course4View.setOnCourseClickListener(mOnCourseClickListener);
            holder.course4View.setVisibility(View.VISIBLE);
        } else {
            holder.course4View.setVisibility(View.GONE);
        }

    }

    /**
     * Stored for later binds. The news, subject and course listeners reach child views only when
     * their rows are bound, while the more listener is read on each tap.
     */
    public void setOnNewsClickListener(OnNewsClickListener l) {
        this.mOnNewsClickListener = l;
    }

    public void setOnSubjectClickListener(OnSubjectClickListener l) {
        this.mOnSubjectClickListener = l;
    }

    public void setOnCourseClickListener(OnCourseClickListener l) {
        this.mOnCourseClickListener = l;
    }

    public void setOnMoreClickListener(OnMoreClickListener l) {
        this.mOnMoreClickListener = l;
    }

    /**
     * Static holders keep no reference to the adapter. The banner and shortcut grid are configured
     * here once per holder, not on every bind.
     */
    private static class BannerHolder extends RecyclerView.ViewHolder {

        Banner bannerView;
        RecyclerView gridView;

        BannerHolder(Context context, View itemView) {
            super(itemView);
            bannerView = itemView.findViewById(R.id.home_banner);
            gridView = itemView.findViewById(R.id.home_rv_grid);
            // Sets the banner to auto-play with a 3000 ms delay and a depth-page transition;
            // setBannerHolder later supplies only images, titles and the click handler.
            bannerView.setBannerStyle(0).setImageLoader(new NewGlideImageLoader())
                    .setBannerAnimation(com.youth.banner.Transformer.DepthPage).setIndicatorGravity(6).isAutoPlay(true).setDelayTime(3000);
            // The grid shows four fixed shortcuts in four columns, built from string and mipmap
            // resources, so it does not depend on mIndexBean.
            gridView.setLayoutManager(new GridLayoutManager(context, 4));
            ArrayList<IndexGridBean> data = new ArrayList<>();
            data.add(new IndexGridBean(context.getString(R.string.main_home_sub_course), R.mipmap.home_course));
            data.add(new IndexGridBean(context.getString(R.string.main_home_sub_task), R.mipmap.home_task));
            data.add(new IndexGridBean(context.getString(R.string.main_home_sub_exam), R.mipmap.home_exam));
            data.add(new IndexGridBean(context.getString(R.string.main_home_sub_train), R.mipmap.home_train));

            HomeGridAdapter gridAdapter = new HomeGridAdapter(data);
            gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Position 0 opens the course list for the user's company. The other shortcuts
                    // share one route and differ only in the position extra.
                    if(position == 0) {
                        int company_id = AppUserInfoHelper.getInstance().getUserInfo().getCompanyId();
                        ARouter.getInstance().build("/course/list")
                                .withInt("extra_companyid", company_id)
                                .navigation();
                    } else {
                        // The initial 1 is always replaced: position 1 maps to 0, position 2 to 1,
                        // and position 3 to 3. Tapping the third shortcut, for example, sends
                        // position 1.
                        int type = 1;
                        if(position == 1) { //作业
                            type = 0;
                        } else if(position == 2) { //考试
                            type = 1;
                        } else {
                            type = 3;
                        }
                        ARouter.getInstance().build("/coextrta/coextrtalist")
                                .withInt("position", type)
                                .navigation();
                    }
                }
            });
            gridView.setAdapter(gridAdapter);
        }
    }

    /**
     * Holds the section header and two fixed news slots.
     */
    private static class NewsHolder extends RecyclerView.ViewHolder {

        CommonTipView tipView;
        NewMainNewsView news1View;
        NewMainNewsView news2View;

        NewsHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.news_tip_view);
            news1View = itemView.findViewById(R.id.mnv_news1);
            news2View = itemView.findViewById(R.id.mnv_news2);
        }
    }

    private static class SubjectHolder extends RecyclerView.ViewHolder {

        private CommonTipView tipView;
        private NewMainSubjectView subjectView;

        SubjectHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.subject_tip_view);
            subjectView = itemView.findViewById(R.id.subject_view);
        }
    }

    /**
     * Holds four fixed course slots under one header, each shown or hidden by setCourseHolder.
     */
    private static class CourseHolder extends RecyclerView.ViewHolder {

        CommonTipView tipView;
        NewMainCourseView course1View;
        NewMainCourseView course2View;
        NewMainCourseView course3View;
        NewMainCourseView course4View;

        CourseHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.course_tip_view);
            course1View = itemView.findViewById(R.id.mcv_course1);
            course2View = itemView.findViewById(R.id.mcv_course2);
            course3View = itemView.findViewById(R.id.mcv_course3);
            course4View = itemView.findViewById(R.id.mcv_course4);
        }
    }

}

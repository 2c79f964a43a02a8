/*
 * Builds a fixed list of seven home-page rows from one LearnIndexBean: a banner with an entrance
 * grid, then news, subject, teacher, teacher-say, free-course and course sections. setData stores
 * the bean and refreshes the list. getItemCount is 0 until a bean is set and 7 after, and each
 * position is used directly as its view type. onCreateViewHolder inflates the row layout, and each
 * holder looks up its child views once. onBindViewHolder then calls one set...Holder method per
 * type, which fills the row from its part of the bean and wires clicks. Clicks go to ARouter
 * paths, start BannerDetailActivity, or are passed to the listeners stored through the public
 * setters.
 */
package com.baijiayun.xydx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.module_common.widget.CommonTipView;
import com.baijiayun.module_news.bean.NewsListBean;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexBannerData;
import com.baijiayun.xydx.bean.IndexDkllBean;
import com.baijiayun.xydx.bean.IndexDksBean;
import com.baijiayun.xydx.bean.IndexDksListBean;
import com.baijiayun.xydx.bean.IndexEntranceBean;
import com.baijiayun.xydx.bean.IndexGgbjBean;
import com.baijiayun.xydx.bean.IndexGgbjListBean;
import com.baijiayun.xydx.bean.IndexGridBean;
import com.baijiayun.xydx.bean.IndexKpbjListBean;
import com.baijiayun.xydx.bean.IndexLbbjBean;
import com.baijiayun.xydx.bean.IndexLbbjListBean;
import com.baijiayun.xydx.bean.IndexNewsListBean;
import com.baijiayun.xydx.bean.LearnIndexBean;
import com.baijiayun.xydx.ui.activity.BannerDetailActivity;
import com.baijiayun.xydx.utils.GlideImageLoader;
import com.baijiayun.xydx.view.MainCourseFreeView;
import com.baijiayun.xydx.view.MainCourseView;
import com.baijiayun.xydx.view.MainNewsView;
import com.baijiayun.xydx.view.MainSubjectView;
import com.baijiayun.xydx.view.listener.OnCourseClickListener;
import com.baijiayun.xydx.view.listener.OnGuessClickListener;
import com.baijiayun.xydx.view.listener.OnMoreClickListener;
import com.baijiayun.xydx.view.listener.OnNewsClickListener;
import com.baijiayun.xydx.view.listener.OnSubjectClickListener;
import com.baijiayun.xydx.view.listener.onCourseFreeClickListener;
import com.baijiayun.xydx.view.listener.onTeacherClickListener;
import com.baijiayun.xydx.view.listener.onTeacherSayClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class LearnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each constant equals the adapter position of its row, because getItemViewType returns the
     * position itself for positions below INDEX_COUNT.
     */
    private static final int VIEW_TYPE_BANNER = 0;
    private static final int VIEW_TYPE_NEWS = 1;
    private static final int VIEW_TYPE_SUBJECT = 2;
    private static final int VIEW_TYPE_TEACHER = 3;
    private static final int VIEW_TYPE_TEACHER_SAY = 4;
    private static final int VIEW_TYPE_FREE = 5;
    private static final int VIEW_TYPE_COURSE = 6;

    private final Context mContext;
    /**
     * Null until setData is called. While it is null getItemCount returns 0, so the bind methods,
     * which read it without checks, are only reached once a bean is set.
     */
    private LearnIndexBean mIndexBean;
    /**
     * Fixed row count, one for each view type constant 0 through 6. The number of rows does not
     * depend on how many entries the bean holds.
     */
    private static final int INDEX_COUNT = 7;

    /**
     * Set through the public setters below. Handlers that read a field inside onClick see its
     * current value. The news, subject, free-course and course listeners are handed to child views
     * during binding, so one set later takes effect only at the next bind.
     */
    private OnNewsClickListener mOnNewsClickListener;
    private onTeacherClickListener mOnTeacherClickListener;
    private onTeacherSayClickListener mOnTeacherSayClickListener;
    private OnSubjectClickListener mOnSubjectClickListener;
    private onCourseFreeClickListener mOnCourseFreeClickListener; // 公开课
    private OnCourseClickListener mOnCourseClickListener; // 课程
    private OnMoreClickListener mOnMoreClickListener;
    private OnGuessClickListener mOnGuessClickListener;


    /**
     * The context is used to inflate rows, read string resources and start BannerDetailActivity.
     */
    public LearnAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the whole bean and calls notifyDataSetChanged, so all seven rows rebind. Passing
     * null empties the list, because getItemCount then returns 0.
     */
    public void setData(LearnIndexBean indexBean) {
        mIndexBean = indexBean;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each type inflates its own row layout with View.inflate and no parent. BannerHolder and
        // TeacherHolder also take the context to build the layout managers of their inner
        // RecyclerViews.
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                return new BannerHolder(mContext, View.inflate(mContext, R.layout.item_home_banner, null));
            case VIEW_TYPE_NEWS:
                return new NewsHolder(View.inflate(mContext, R.layout.item_home_news, null));
            case VIEW_TYPE_SUBJECT:
                return new SubjectHolder(View.inflate(mContext, R.layout.item_home_subject, null));
            case VIEW_TYPE_TEACHER:
                return new TeacherHolder(mContext, View.inflate(mContext, R.layout.item_home_teacher, null));
            case VIEW_TYPE_TEACHER_SAY:
                return new TeacherSayHolder(View.inflate(mContext, R.layout.item_home_teacher_say, null));
            case VIEW_TYPE_FREE:
                return new CourseFreeHolder(View.inflate(mContext, R.layout.item_home_course_free, null));
            case VIEW_TYPE_COURSE:
                return new CourseHolder(View.inflate(mContext, R.layout.item_home_course, null));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The position gives the view type, and the holder is cast to the class created for that
        // type in onCreateViewHolder, so the two switches must stay in step.
        int viewType = getItemViewType(i);
        switch (viewType) {
            case VIEW_TYPE_BANNER:
                setBannerHolder((BannerHolder) viewHolder);
                break;
            case VIEW_TYPE_NEWS:
                setNewsHolder((NewsHolder) viewHolder);
                break;
            case VIEW_TYPE_SUBJECT:
                serSubjectHolder((SubjectHolder) viewHolder);
                break;
            case VIEW_TYPE_TEACHER:
                setTeacherHolder((TeacherHolder) viewHolder);
                break;
            case VIEW_TYPE_TEACHER_SAY:
                setTeacherSayHolder((TeacherSayHolder) viewHolder);
                break;
            case VIEW_TYPE_FREE:
                setCourseFreeHolder((CourseFreeHolder) viewHolder);
                break;
            case VIEW_TYPE_COURSE:
                setCourseHolder((CourseHolder) viewHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mIndexBean == null ? 0 : INDEX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 6 return themselves as view types, e.g. position 4 gives
        // VIEW_TYPE_TEACHER_SAY. The fallback below only applies at or above INDEX_COUNT, which
        // getItemCount never exposes.
        if (position < INDEX_COUNT)
            return position;

        return super.getItemViewType(position);
    }

    /**
     * 设置Banner视图
     */
    private void setBannerHolder(BannerHolder bannerHolder) {
        // Without a banner list the method returns here, leaving the banner as it was and skipping
        // the entrance grid setup as well.
        List<IndexBannerData> bannerList = mIndexBean.getBanner();
        if (bannerList == null)
            return;

        // Titles are collected in banner list order, so title i belongs to image i.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            titles.add(bannerList.get(i).getTitle());
        }

        // The banner gets the bean list and titles and is restarted on every bind, while its
        // style, loader and timing were set once in BannerHolder.
        bannerHolder.banner.setImages(mIndexBean.getBanner()).setBannerTitles(titles).start();
        bannerHolder.banner.setOnBannerClickListener(new com.youth.banner.listener.OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // banner positions passed here start at 1
                IndexBannerData bannerData = mIndexBean.getBanner().get(position - 1);
                // The clicked entry is read from mIndexBean at click time, so a click on the first
                // image reads list index 0. Types 2, 3 and 4 open routes with the jump id. Any
                // other type opens BannerDetailActivity only when the link is non-empty; otherwise
                // the click does nothing.
                if (bannerData.getType() == 2) {//课程id
                    ARouter.getInstance().build("/course/newinfo")
                            .withString("course_id", String.valueOf(bannerData.getJump_id()))
                            .navigation();
                } else if (bannerData.getType() == 3) {//新闻资讯
                    ARouter.getInstance().build("/news/detail")
                            .withString("news_id", String.valueOf(bannerData.getJump_id()))
                            .navigation();
                } else if (bannerData.getType() == 4) {//课程分类列表
                    AppUserInfoHelper.getInstance().getUserInfo().getCompanyId();
                    // For this type extra_type is fixed at 2, and the banner's jump id becomes
                    // extra_type_id of the list screen.
                    ARouter.getInstance().build("/course/list")
                            .withInt("extra_type", 2)
                            .withInt("extra_type_id", bannerData.getJump_id())
                            .navigation();
                } else if (!TextUtils.isEmpty(bannerData.getLink())) {
                    // The activity is started from the context given to the constructor, with the
                    // link under the "url" extra.
                    Intent intent = new Intent(mContext, BannerDetailActivity.class);
                    intent.putExtra("url", bannerData.getLink());
                    mContext.startActivity(intent);
                }
            }
        });

        // 设置首页九宫格布局
        List<IndexEntranceBean> entranceList = mIndexBean.getEntrance();
        // A missing entrance list stops here after the banner is already set, so the grid keeps
        // its previous cells.
        if (entranceList == null)
            return;

        // Each entrance becomes one grid cell of title and image, in list order, so grid position
        // i matches entranceList index i in the click handler.
        List<IndexGridBean> gridData = new ArrayList<>();
        for (int i = 0; i < entranceList.size(); i++) {
            IndexEntranceBean entranceBean = entranceList.get(i);
            gridData.add(new IndexGridBean(entranceBean.getTitle(), entranceBean.getImage()));
        }

        bannerHolder.gridAdapter.setNewData(gridData);
        bannerHolder.gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads entranceList as captured in this bind, not the current bean. Its sort,
                // course type and classify type id are passed to the course list route.
                IndexEntranceBean indexEntranceBean = entranceList.get(position);
                ARouter.getInstance().build("/course/list")
                        .withInt("extra_sort", indexEntranceBean.getSort())
                        .withInt("extra_type", indexEntranceBean.getCourse_type())
                        .withInt("extra_type_id", indexEntranceBean.getClassify_type_id())
                        .navigation();
            }
        });
    }

    /**
     * 设置资讯视图
     */
    private void setNewsHolder(NewsHolder newsHolder) {
        // The more listener is attached before the null check, so it is set even when the header
        // ends up hidden.
        newsHolder.tipView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnMoreClickListener.onMoreClick(OnMoreClickListener.TYPE_NEWS);
            }
        });

        IndexNewsListBean indexNewsListBean = mIndexBean.getInformation();
        // With no news section the header gets the default title and is hidden, while the two news
        // views keep whatever state they had.
        if (indexNewsListBean == null) {
            newsHolder.tipView.setTipTitle(mContext.getString(R.string.main_home_news));
            newsHolder.tipView.setVisibility(View.GONE);
            return;
        }

        newsHolder.tipView.setVisibility(View.VISIBLE);
        newsHolder.tipView.setTipTitle(indexNewsListBean.getTitle());
        List<NewsListBean> newsList = indexNewsListBean.getList();

        // Slots 0 and 1 are each either shown with their entry and the news listener or set GONE
        // when CommonUtil.getItem gives null. A recycled holder therefore keeps no item from an
        // earlier bind; e.g. a one-item list shows newsView1 and hides newsView2.
        NewsListBean newsListBean = CommonUtil.getItem(newsList, 0);
        if (newsListBean != null) {
            newsHolder.newsView1.setVisibility(View.VISIBLE);
            newsHolder.newsView1.setNewsInfo(newsList.get(0));
            newsHolder.newsView1.setOnNewsClickListener(mOnNewsClickListener);
        } else {
            newsHolder.newsView1.setVisibility(View.GONE);
        }


        newsListBean = CommonUtil.getItem(newsList, 1);
        if (newsListBean != null) {
            newsHolder.newsView2.setVisibility(View.VISIBLE);
            newsHolder.newsView2.setNewsInfo(newsList.get(1));
            newsHolder.newsView2.setOnNewsClickListener(mOnNewsClickListener);
        } else {
            newsHolder.newsView2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置学科视图
     */
    private void serSubjectHolder(SubjectHolder subjectHolder) {

        // The first argument, 2, equals VIEW_TYPE_SUBJECT. The course type and classify type id
        // are read from mIndexBean when clicked, not when bound.
        subjectHolder.tipView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnMoreClickListener)
                    mOnMoreClickListener.onMoreCourseClick(2, mIndexBean.getKpbj().getCourse_type(), 0, mIndexBean.getKpbj().getClassify_type_id());
            }
        });

        IndexKpbjListBean indexKpbjListBean = mIndexBean.getKpbj();
        // Without the section the header is hidden with the default title, and the subject view is
        // left untouched.
        if (indexKpbjListBean == null) {
            subjectHolder.tipView.setTipTitle(mContext.getString(R.string.main_home_subject));
            subjectHolder.tipView.setVisibility(View.GONE);
            return;
        }

        subjectHolder.tipView.setVisibility(View.VISIBLE);
        subjectHolder.tipView.setTipTitle(indexKpbjListBean.getName());
        // The whole list goes to MainSubjectView, together with the subject listener current at
        // bind time.
        subjectHolder.subjectView.setDataInfo(indexKpbjListBean.getList());
        subjectHolder.subjectView.setOnSubjectClickListener(mOnSubjectClickListener);
    }

    /**
     * 设置老师视图
     */
    private void setTeacherHolder(TeacherHolder teacherHolder) {
        // The title always comes from a string resource, whereas the other tip-view headers take
        // their names from the bean.
        teacherHolder.tipView.setTipTitle(mContext.getString(R.string.main_learn_dkll));

        // A null list returns before setNewData, so the inner adapter keeps its earlier items.
        List<IndexDkllBean> data = mIndexBean.getDkll();
        if (data == null)
            return;

        teacherHolder.teacherAdapter.setNewData(data);
        teacherHolder.teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (null != mOnTeacherClickListener) {
                    // The item is taken from the inner adapter's own data by position, and only
                    // its id goes to the listener. Without a listener the click is ignored.
                    IndexDkllBean item = (IndexDkllBean) adapter.getData().get(position);
                    mOnTeacherClickListener.onTeacherItemClickListener(item.getId());
                }
            }
        });
    }

    /**
     * 设置大咖说
     */
    private void setTeacherSayHolder(TeacherSayHolder sayHolder) {
        // This row uses its own title text and arrow instead of a CommonTipView. Both the arrow
        // and the more text open the same list route.
        sayHolder.titleText.setText(mContext.getString(R.string.main_learn_dks));

        sayHolder.rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/bigshot/bigshotlist").navigation();
            }
        });

        IndexDksListBean sayBean = mIndexBean.getDks();
        // Without a section nothing below runs, so the more text and the three entries keep their
        // earlier state.
        if (sayBean == null)
            return;

        List<IndexDksBean> sayList = sayBean.getList();
        // A missing list hides only the more text and leaves the three entry layouts as they were.
        if (sayList == null) {
            sayHolder.moreText.setVisibility(View.GONE);
            return;
        }

        sayHolder.moreText.setVisibility(View.VISIBLE);
        sayHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/bigshot/bigshotlist").navigation();
            }
        });

        // Up to three entries fill layouts 1 to 3. Each item is held in a final local, so its
        // click handler sends that entry's id. An index for which CommonUtil.getItem gives null
        // hides its layout, e.g. two entries show layouts 1 and 2 and hide layout 3.
        final IndexDksBean sayData1 = CommonUtil.getItem(sayList, 0);
        if (sayData1 != null) {
            sayHolder.newsLayout1.setVisibility(View.VISIBLE);
            sayHolder.newsTitle1.setText(sayData1.getTitle());
            sayHolder.newsLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnTeacherSayClickListener.onTeacherSayItemClickListener(sayData1.getId());
                }
            });
        } else {
            sayHolder.newsLayout1.setVisibility(View.GONE);
        }

        final IndexDksBean sayData2 = CommonUtil.getItem(sayList, 1);
        if (sayData2 != null) {
            sayHolder.newsLayout2.setVisibility(View.VISIBLE);
            sayHolder.newsTitle2.setText(sayData2.getTitle());
            sayHolder.newsLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnTeacherSayClickListener.onTeacherSayItemClickListener(sayData2.getId());
                }
            });
        } else {
            sayHolder.newsLayout2.setVisibility(View.GONE);
        }

        final IndexDksBean sayData3 = CommonUtil.getItem(sayList, 2);
        if (sayData3 != null) {
            sayHolder.newsLayout3.setVisibility(View.VISIBLE);
            sayHolder.newsTitle3.setText(sayData3.getTitle());
            sayHolder.newsLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnTeacherSayClickListener.onTeacherSayItemClickListener(sayData3.getId());
                }
            });
        } else {
            sayHolder.newsLayout3.setVisibility(View.GONE);
        }
    }

    /**
     * 公开课
     */
    private void setCourseFreeHolder(CourseFreeHolder freeHolder) {

        // The first argument, 5, equals VIEW_TYPE_FREE, and the section values are read at click
        // time.
        freeHolder.tipView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnMoreClickListener)
                    mOnMoreClickListener.onMoreCourseClick(5, mIndexBean.getGgbj().getCourse_type(), 0, mIndexBean.getGgbj().getClassify_type_id());
            }
        });

        IndexGgbjListBean indexGgbjListBean = mIndexBean.getGgbj();
        // An absent section hides the header after setting the default title. The four course
        // views keep their earlier state.
        if (indexGgbjListBean == null) {
            freeHolder.tipView.setTipTitle(mContext.getString(R.string.main_learn_course_free));
            freeHolder.tipView.setVisibility(View.GONE);
            return;
        }

        freeHolder.tipView.setVisibility(View.VISIBLE);
        freeHolder.tipView.setTipTitle(indexGgbjListBean.getName());
        List<IndexGgbjBean> ggbjBeanList = indexGgbjListBean.getList();
        // A null list returns with the header visible and the four course views left from the
        // previous bind.
        if (ggbjBeanList == null) {
            return;
        }

        // Four slots are filled in order. The code toggles courseFreeLayout1 with views 1 and 2
        // and courseFreeLayout2 with views 3 and 4. An empty slot 0 hides layout 1, and a filled
        // slot 1 shows it again; an empty slot 3 hides layout 2. With two entries, views 1 and 2
        // and layout 1 show, while views 3 and 4 and layout 2 end hidden.
        IndexGgbjBean ggbjBean = CommonUtil.getItem(ggbjBeanList, 0);
        if (ggbjBean != null) {
            freeHolder.courseFreeLayout1.setVisibility(View.VISIBLE);
            freeHolder.courseFreeView1.setVisibility(View.VISIBLE);
            freeHolder.courseFreeView1.setCourseBean(ggbjBeanList.get(0));
            freeHolder.courseFreeView1.setOnCourseFreeClickListener(mOnCourseFreeClickListener);
        } else {
            freeHolder.courseFreeView1.setVisibility(View.GONE);
            freeHolder.courseFreeLayout1.setVisibility(View.GONE);
        }

        ggbjBean = CommonUtil.getItem(ggbjBeanList, 1);
        if (ggbjBean != null) {
            freeHolder.courseFreeLayout1.setVisibility(View.VISIBLE);
            freeHolder.courseFreeView2.setVisibility(View.VISIBLE);
            freeHolder.courseFreeView2.setCourseBean(ggbjBeanList.get(1));
            freeHolder.courseFreeView2.setOnCourseFreeClickListener(mOnCourseFreeClickListener);
        } else {
            freeHolder.courseFreeView2.setVisibility(View.GONE);
        }

        ggbjBean = CommonUtil.getItem(ggbjBeanList, 2);
        if (ggbjBean != null) {
            freeHolder.courseFreeLayout2.setVisibility(View.VISIBLE);
            freeHolder.courseFreeView3.setVisibility(View.VISIBLE);
            freeHolder.courseFreeView3.setCourseBean(ggbjBeanList.get(2));
            freeHolder.courseFreeView3.setOnCourseFreeClickListener(mOnCourseFreeClickListener);
        } else {
            freeHolder.courseFreeView3.setVisibility(View.GONE);
        }

        ggbjBean = CommonUtil.getItem(ggbjBeanList, 3);
        if (ggbjBean != null) {
            freeHolder.courseFreeLayout2.setVisibility(View.VISIBLE);
            freeHolder.courseFreeView4.setVisibility(View.VISIBLE);
            freeHolder.courseFreeView4.setCourseBean(ggbjBeanList.get(3));
            freeHolder.courseFreeView4.setOnCourseFreeClickListener(mOnCourseFreeClickListener);
        } else {
            freeHolder.courseFreeView4.setVisibility(View.GONE);
            freeHolder.courseFreeLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置课程视图
     */
    private void setCourseHolder(CourseHolder courseHolder) {

        // The guess text is wired on every bind, before the section check, so it responds even
        // when the course section is absent.
        courseHolder.guessMeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnGuessClickListener.onGuessClick();
            }
        });

        courseHolder.tipView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first argument, 6, equals VIEW_TYPE_COURSE, and the section values are read
                // at click time.
                if (null != mOnMoreClickListener)
                    mOnMoreClickListener.onMoreCourseClick(6, mIndexBean.getLbbj().getCourse_type(), 0, mIndexBean.getLbbj().getClassify_type_id());
            }
        });

        IndexLbbjListBean courseList = mIndexBean.getLbbj();
        // An absent section hides the header with the default title and leaves the four course
        // views untouched.
        if (courseList == null) {
            courseHolder.tipView.setTipTitle(mContext.getString(R.string.main_learn_course));
            courseHolder.tipView.setVisibility(View.GONE);
            return;
        }

        courseHolder.tipView.setVisibility(View.VISIBLE);
        courseHolder.tipView.setTipTitle(courseList.getName());
        List<IndexLbbjBean> list = courseList.getList();
        // Each of the four course views is shown with list entry 0 to 3, or hidden when
        // CommonUtil.getItem gives null, e.g. a three-item list hides only courseView4.
        IndexLbbjBean courseBean = CommonUtil.getItem(list, 0);
        if (courseBean != null) {
            courseHolder.courseView1.setVisibility(View.VISIBLE);
            courseHolder.courseView1.setCourseBean(list.get(0));
            courseHolder.courseView1.setOnCourseClickListener(mOnCourseClickListener);
        } else {
            courseHolder.courseView1.setVisibility(View.GONE);
        }

        courseBean = CommonUtil.getItem(list, 1);
        if (courseBean != null) {
            courseHolder.courseView2.setVisibility(View.VISIBLE);
            courseHolder.courseView2.setCourseBean(list.get(1));
            courseHolder.courseView2.setOnCourseClickListener(mOnCourseClickListener);
        } else {
            courseHolder.courseView2.setVisibility(View.GONE);
        }

        courseBean = CommonUtil.getItem(list, 2);
        if (courseBean != null) {
            courseHolder.courseView3.setVisibility(View.VISIBLE);
            courseHolder.courseView3.setCourseBean(list.get(2));
            courseHolder.courseView3.setOnCourseClickListener(mOnCourseClickListener);
        } else {
            courseHolder.courseView3.setVisibility(View.GONE);
        }

        courseBean = CommonUtil.getItem(list, 3);
        if (courseBean != null) {
            courseHolder.courseView4.setVisibility(View.VISIBLE);
            courseHolder.courseView4.setCourseBean(list.get(3));
            courseHolder.courseView4.setOnCourseClickListener(mOnCourseClickListener);
        } else {
            courseHolder.courseView4.setVisibility(View.GONE);
        }
    }

    //-----------------------------------监听事件---------------------------------------------------//

    public void setOnNewsClickListener(OnNewsClickListener listener) {
        // Each setter only stores its listener. Rows already bound keep any listener they were
        // handed until they rebind.
        mOnNewsClickListener = listener;
    }

    public void setOnSubjectClickListener(OnSubjectClickListener listener) {
        mOnSubjectClickListener = listener;
    }

    public void setTeacherClickListener(onTeacherClickListener listener) {
        mOnTeacherClickListener = listener;
    }

    public void setTeacherSayClickListener(onTeacherSayClickListener listener) {
        mOnTeacherSayClickListener = listener;
    }

    public void setOnCourseFreeClickListener(onCourseFreeClickListener listener) {
        mOnCourseFreeClickListener = listener;
    }

    public void setOnCourseClickListener(OnCourseClickListener listener) {
        mOnCourseClickListener = listener;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mOnMoreClickListener = listener;
    }

    public void setmOnGuessClickListener(OnGuessClickListener mOnGuessClickListener) {
        // Stores the listener that the course row's guess text calls; it is read when the text is
        // clicked.
        this.mOnGuessClickListener = mOnGuessClickListener;
    }

    //----------------------------------ViewHolder定义区---------------------------------------------//

    private static class BannerHolder extends RecyclerView.ViewHolder {
        Banner banner;
        RecyclerView gridRecyclerView;
        HomeGridAdapter gridAdapter;

        BannerHolder(Context context, View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.home_banner);
            gridRecyclerView = itemView.findViewById(R.id.home_rv_grid);
            // The banner is configured once per holder, with autoplay every 3000 ms. Binding only
            // supplies images and titles and restarts it.
            banner
                    .setBannerStyle(0)
                    .setImageLoader(new GlideImageLoader())
                    .setBannerAnimation(com.youth.banner.Transformer.DepthPage)
                    .setIndicatorGravity(6)
                    .isAutoPlay(true)
                    .setDelayTime(3000);

            // Entrance cells are laid out four per row, e.g. eight entries make two rows. The grid
            // adapter starts empty and is filled by setBannerHolder.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridRecyclerView.setLayoutManager(gridLayoutManager);
            gridAdapter = new HomeGridAdapter(new ArrayList<>());
            gridRecyclerView.setAdapter(gridAdapter);
        }
    }

    private static class NewsHolder extends RecyclerView.ViewHolder {
        CommonTipView tipView;
        /**
         * Two fixed news slots, which setNewsHolder fills from list indexes 0 and 1.
         */
        MainNewsView newsView1, newsView2;

        NewsHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.news_tip_view);
            newsView1 = itemView.findViewById(R.id.mnv_news1);
            newsView2 = itemView.findViewById(R.id.mnv_news2);
        }
    }

    private static class SubjectHolder extends RecyclerView.ViewHolder {
        private CommonTipView tipView;
        private MainSubjectView subjectView;

        SubjectHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.subject_tip_view);
            subjectView = itemView.findViewById(R.id.subject_view);
        }
    }

    private static class TeacherHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        CommonTipView tipView;
        LearnTeacherAdapter teacherAdapter;

        TeacherHolder(Context context, View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.detonation_recyclerview);
            tipView = itemView.findViewById(R.id.detonation_tipview);
            // Starts with an empty list that setTeacherHolder replaces. Items scroll horizontally,
            // separated by a 15 dp divider converted to pixels.
            teacherAdapter = new LearnTeacherAdapter(new ArrayList<>());
            recyclerView.addItemDecoration(new CommonLineDividerDecoration(context, 0).setLineWidthPx(DensityUtil.dp2px(15.0F)));
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(teacherAdapter);
        }
    }

    private static class TeacherSayHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once by id, and setTeacherSayHolder changes only their text,
         * visibility and click handlers.
         */
        TextView titleText, newsTitle1, newsTitle2, newsTitle3, moreText;
        ImageView rightArrow;
        LinearLayout newsLayout1, newsLayout2, newsLayout3;

        TeacherSayHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_tip_title);
            rightArrow = itemView.findViewById(R.id.iv_tip_right);
            newsLayout1 = itemView.findViewById(R.id.ll_news_1);
            newsLayout2 = itemView.findViewById(R.id.ll_news_2);
            newsLayout3 = itemView.findViewById(R.id.ll_news_3);
            newsTitle1 = itemView.findViewById(R.id.tv_title1);
            newsTitle2 = itemView.findViewById(R.id.tv_title2);
            newsTitle3 = itemView.findViewById(R.id.tv_title3);
            moreText = itemView.findViewById(R.id.tv_item_more);
        }
    }

    private static class CourseFreeHolder extends RecyclerView.ViewHolder {
        CommonTipView tipView;
        /**
         * setCourseFreeHolder toggles courseFreeLayout1 together with views 1 and 2, and
         * courseFreeLayout2 together with views 3 and 4.
         */
        LinearLayout courseFreeLayout1, courseFreeLayout2;
        MainCourseFreeView courseFreeView1, courseFreeView2, courseFreeView3, courseFreeView4;

        CourseFreeHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.course_free_tip_view);
            courseFreeLayout1 = itemView.findViewById(R.id.ll_course_free1);
            courseFreeLayout2 = itemView.findViewById(R.id.ll_course_free2);
            courseFreeView1 = itemView.findViewById(R.id.course_free1);
            courseFreeView2 = itemView.findViewById(R.id.course_free2);
            courseFreeView3 = itemView.findViewById(R.id.course_free3);
            courseFreeView4 = itemView.findViewById(R.id.course_free4);
        }
    }

    private static class CourseHolder extends RecyclerView.ViewHolder {
        TextView guessMeText;
        CommonTipView tipView;
        /**
         * Four fixed course slots, which setCourseHolder fills from list indexes 0 to 3.
         */
        MainCourseView courseView1, courseView2, courseView3, courseView4;

        CourseHolder(View itemView) {
            super(itemView);
            tipView = itemView.findViewById(R.id.course_tip_view);
            courseView1 = itemView.findViewById(R.id.mcv_course1);
            courseView2 = itemView.findViewById(R.id.mcv_course2);
            courseView3 = itemView.findViewById(R.id.mcv_course3);
            courseView4 = itemView.findViewById(R.id.mcv_course4);
            guessMeText = itemView.findViewById(R.id.tv_guess_me);
        }
    }
}

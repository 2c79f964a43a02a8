/*
 * Renders a mixed list in a RecyclerView, picking each row's layout and holder from the runtime
 * type of the item at that position. A String item gets a tips row, a list gets a news or dk row
 * depending on its first element, and single IndexKpbjListBean, IndexDksBean, IndexGgbjBean or
 * IndexLbbjBean items each get their own row. onCreateViewHolder and onBindViewHolder run matching
 * type tests, so the holder cast during binding fits the class created for that item. Each static
 * holder looks up its child views once, when it is created.
 */
package com.baijiayun.xydx.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.module_news.bean.NewsListBean;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexDkllBean;
import com.baijiayun.xydx.bean.IndexDksBean;
import com.baijiayun.xydx.bean.IndexGgbjBean;
import com.baijiayun.xydx.bean.IndexKpbjListBean;
import com.baijiayun.xydx.bean.IndexLbbjBean;
import com.baijiayun.xydx.view.MainCourseFreeView;
import com.baijiayun.xydx.view.MainCourseView;
import com.baijiayun.xydx.view.MainSubjectView;

import java.util.ArrayList;
import java.util.List;

public class NewLearnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Raw list of mixed item types; its order fixes both row order and, through getItemViewType,
     * each row's view type.
     */
    private List mList;
    private Context mContext;

    public NewLearnAdapter(List list, Context context) {
        mList = list;
        mContext = context;
    }

    // The view type is the item position, so onCreateViewHolder can pick the layout from the item
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because viewType equals position, this fetches the row's own item, and each position is
        // its own view type, so a holder is only reused for the same position; for example, item 3
        // always arrives here as viewType 3.
        Object itemData = mList.get(viewType);
        if (itemData instanceof String) {
            return new TipsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_learn_tips, parent, false));
        } else if (itemData instanceof List) {
            List list = (List) itemData;
            // Only the first element decides the row kind, so an empty list item throws
            // IndexOutOfBoundsException here.
            if (list.get(0) instanceof NewsListBean)
                return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_learn_news, parent, false));
            else if (list.get(0) instanceof IndexDkllBean)
                return new DkViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_learn_dk, parent, false));

        } else if (itemData instanceof IndexKpbjListBean) {
            return new CardViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_learn_card, parent, false));
        } else if (itemData instanceof IndexDksBean) {
            return new DkllViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_learn_dkll, parent, false));
        } else if (itemData instanceof IndexGgbjBean) {
            return new GgbjViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_learn_ggbj, parent, false));
        } else if (itemData instanceof IndexLbbjBean) {
            return new LbbjViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_learn_lbbj, parent, false));
        }
        // Reached for any item matching none of the branches above, including a list whose first
        // element is neither NewsListBean nor IndexDkllBean.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each test below mirrors one in onCreateViewHolder, so the cast to that holder class
        // holds for the same item.
        Object itemData = mList.get(position);
        if (itemData instanceof String) {
            setTips((TipsViewHolder) holder);
        }
        if (itemData instanceof ArrayList) {
            List list = (List) itemData;
            if (list.get(0) instanceof NewsListBean)
                setNews((NewsViewHolder) holder);
            if (list.get(0) instanceof IndexDkllBean)
                setDk((DkViewHolder) holder);
        }
        if (itemData instanceof IndexKpbjListBean) {
            setCard((CardViewHolder) holder);
        }
        if (itemData instanceof IndexDksBean) {
            setDkll((DkllViewHolder) holder);
        }
        if (itemData instanceof IndexGgbjBean) {
            setGgbj((GgbjViewHolder) holder);
        }
        if (itemData instanceof IndexLbbjBean) {
            setLbbj((LbbjViewHolder) holder);
        }
    }

    private void setTips(TipsViewHolder tipsHolder) {
    }

    private void setNews(NewsViewHolder newsHolder) {
    }

    private void setDk(DkViewHolder dkHolder) {
    }

    private void setCard(CardViewHolder cardHolder) {
    }

    private void setDkll(DkllViewHolder dkllHolder) {
    }

    private void setGgbj(GgbjViewHolder ggbjHolder) {
    }

    private void setLbbj(LbbjViewHolder lbbjHolder) {
    }

    @Override
    public int getItemCount() {
        // Row count is the list size; with position-based view types this also bounds how many
        // distinct view types exist.
        return mList.size();
    }

    /**
     * Holds the title, more-text and more-icon views of item_learn_tips, the row used for String
     * items.
     */
    static class TipsViewHolder extends RecyclerView.ViewHolder {

        TextView titleTxt;
        TextView moreTxt;
        ImageView moreImg;

        public TipsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTxt = itemView.findViewById(R.id.tv_tips_title);
            moreTxt = itemView.findViewById(R.id.tv_tips_more);
            moreImg = itemView.findViewById(R.id.img_tips_more);
        }
    }

    /**
     * Caches the image, summary, time and browse-count views of item_learn_news, used for lists
     * starting with NewsListBean.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        RoundImageView newsImg;
        TextView summaryTxt;
        TextView timeTxt;
        TextView browserCountTxt;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            newsImg = itemView.findViewById(R.id.news_img);
            summaryTxt = itemView.findViewById(R.id.news_summary_txt);
            timeTxt = itemView.findViewById(R.id.news_time_txt);
            browserCountTxt = itemView.findViewById(R.id.browser_count_txt);
        }
    }

    /**
     * Holds the MainSubjectView of item_learn_card, the row for IndexKpbjListBean items.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {

        MainSubjectView subjectView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            subjectView = itemView.findViewById(R.id.subject_view);
        }
    }

    /**
     * Holds the nested RecyclerView from item_learn_dk, the row used for lists whose first element
     * is IndexDkllBean.
     */
    static class DkViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public DkViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.detonation_recyclerview);
        }
    }

    static class DkllViewHolder extends RecyclerView.ViewHolder {

        TextView titleTxt;

        public DkllViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTxt = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Caches two LinearLayout rows and four MainCourseFreeView slots from item_learn_ggbj, the row
     * for IndexGgbjBean items.
     */
    static class GgbjViewHolder extends RecyclerView.ViewHolder {

        LinearLayout freeLayout1;
        LinearLayout freeLayout2;
        MainCourseFreeView courseFree1;
        MainCourseFreeView courseFree2;
        MainCourseFreeView courseFree3;
        MainCourseFreeView courseFree4;

        public GgbjViewHolder(@NonNull View itemView) {
            super(itemView);
            freeLayout1 = itemView.findViewById(R.id.ll_course_free1);
            freeLayout2 = itemView.findViewById(R.id.ll_course_free2);
            courseFree1 = itemView.findViewById(R.id.course_free1);
            courseFree2 = itemView.findViewById(R.id.course_free2);
            courseFree3 = itemView.findViewById(R.id.course_free3);
            courseFree4 = itemView.findViewById(R.id.course_free4);
        }
    }

    /**
     * Caches the MainCourseView and the view with id line from item_learn_lbbj, the row for
     * IndexLbbjBean items.
     */
    static class LbbjViewHolder extends RecyclerView.ViewHolder {

        MainCourseView courseView;
        View line;

        public LbbjViewHolder(@NonNull View itemView) {
            super(itemView);
            courseView = itemView.findViewById(R.id.mcv_course);
            line = itemView.findViewById(R.id.line);
        }
    }
}

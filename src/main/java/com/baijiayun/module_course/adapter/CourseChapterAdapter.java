/*
 * Drives an expandable RecyclerView on top of ExpandableRecyclerAdapter, with ChapterWrapper
 * parents and CourseChapterItemInfo children. Parent rows show a title whose arrow and text color
 * follow the expanded flag passed in at bind time. Child rows show the lesson title, a type label
 * and, for live lessons (type 1), a start~end time and a status chosen by play_type. The download
 * icon hands its item to the OnDownloadClickListener. Each holder takes the listener when it is
 * created, so setOnDownloadClickListener must run before child holders are built.
 */
package com.baijiayun.module_course.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.ExpandableRecyclerAdapter;
import com.baijiayun.basic.adapter.recyclerview.ParentViewHolder;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CourseChapterInfo;
import com.baijiayun.module_course.bean.CourseChapterItemInfo;

import java.lang.ref.WeakReference;

public class CourseChapterAdapter extends ExpandableRecyclerAdapter<CourseChapterItemInfo, CourseChapterInfo.ChapterWrapper, CourseChapterAdapter.TitleViewHolder, CourseChapterAdapter.ChapterViewHolder> {
    public CourseChapterAdapter(Context context) {
        super(context);
    }

    @Override
    public TitleViewHolder createParentViewHolder() {
        // The title holder is static, so it gets the context passed in rather than reaching the
        // adapter.
        return new TitleViewHolder(mInflater.inflate(R.layout.course_recycler_item_chapter_title, null), mContext);
    }

    @Override
    public ChapterViewHolder createChildViewHolder() {
        // Passes the listener field as it stands now; holders created before a later setter call
        // keep the old value.
        return new ChapterViewHolder(mInflater.inflate(R.layout.course_recycler_item_chapter, null), mContext, OnDownloadClickListener);
    }

    @Override
    public void onBindParentViewHolder(CourseChapterInfo.ChapterWrapper parent, TitleViewHolder parentViewHolder, boolean isExpand) {
        // Arrow and color are synced on every bind, because a recycled holder may show the
        // opposite state.
        parentViewHolder.onExpansionToggled(isExpand);
        parentViewHolder.titleTv.setText(parent.getTitle());
    }

    @Override
    public void onBindChildViewHolder(CourseChapterItemInfo child, ChapterViewHolder holder) {
        // Reset to visible here; only live statuses 1 to 3 hide it again.
        holder.downloadIv.setVisibility(View.VISIBLE);
        int course_type  = child.getCourse_type();
        // Types 8 and 5 hide the time and show a video or audio label. Type 1 is live, with a time
        // and a status. Any other type changes neither timeTv nor typeTv.
        switch (course_type) {
            case 8:
                holder.timeTv.setVisibility(View.GONE);
                holder.typeTv.setEnabled(true);
                holder.typeTv.setText(R.string.course_video);
                break;
            case 5:
                holder.timeTv.setVisibility(View.GONE);
                holder.typeTv.setEnabled(true);
                holder.typeTv.setText(R.string.course_audio);
                break;
            case 1:
                holder.timeTv.setVisibility(View.VISIBLE);
                // For example, a start of "10:00" and an end of "11:00" give "10:00~11:00". A null
                // part prints as "null".
                holder.timeTv.setText(child.getStart_play() + "~" + child.getEnd_play());
                switch (child.getPlay_type()) {  //1.未开始2.直播中3.直播结束4.回放
                    case 1:
                        holder.typeTv.setEnabled(true);
                        holder.typeTv.setText(R.string.course_play_not_start);
                        holder.downloadIv.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.typeTv.setEnabled(true);
                        holder.typeTv.setText(R.string.course_play_processing);
                        holder.downloadIv.setVisibility(View.GONE);
                        break;
                    case 3:
                        // typeTv's color comes from the ColorStateList set in the holder, so
                        // setEnabled(false) switches it to the disabled color for statuses 3 and
                        // 4.
                        holder.typeTv.setEnabled(false);
                        holder.typeTv.setText(R.string.course_play_stop);
                        holder.downloadIv.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder.typeTv.setEnabled(false);
                        // This status leaves the download icon visible.
                        holder.typeTv.setText(R.string.course_play_replay);
                        break;
                }
                break;
        }
        holder.titleTv.setText(child.getPeriods_title());
    }

    public static class TitleViewHolder extends ParentViewHolder {
        /**
         * The context is held weakly; if it has been collected, the color change is skipped and
         * only the arrow updates.
         */
        private final WeakReference<Context> mContext;
        TextView titleTv;
        ImageView toggleIv;

        public TitleViewHolder(View itemView, final Context context) {
            super(itemView);
            // The holder itself is the row's click listener (ParentViewHolder implements it).
            itemView.setOnClickListener(this);
            this.mContext = new WeakReference<>(context);
            titleTv = itemView.findViewById(R.id.tv_title);
            toggleIv = itemView.findViewById(R.id.iv_toggle);
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            toggleIv.setImageResource(expanded ? R.mipmap.common_arrow_up : R.mipmap.common_arrow_down);
            Context context = mContext.get();
            if (context != null) {
                titleTv.setTextColor(ContextCompat.getColor(context, expanded ? R.color.text_color_content : R.color.text_color_title));
            }
        }
    }

    /**
     * Not static, so the click handler can call getListItem through the adapter.
     */
    public class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView timeTv;
        TextView typeTv;
        ImageView downloadIv;

        public ChapterViewHolder(View itemView, Context context, final OnDownloadClickListener listener) {
            super(itemView);
            // Explicit params are needed because the row was inflated without a parent: full
            // width, height set by content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            titleTv = itemView.findViewById(R.id.tv_title);
            timeTv = itemView.findViewById(R.id.tv_time);
            typeTv = itemView.findViewById(R.id.tv_type);
            downloadIv = itemView.findViewById(R.id.iv_download);

            typeTv.setTextColor(ContextCompat.getColorStateList(context, R.color.course_chapter_bg_selector));
            downloadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        int adapterPosition = getAdapterPosition();
                        // Only positions above 0 are handled, so NO_POSITION (-1) and position 0
                        // are ignored. The item at the position is cast to CourseChapterItemInfo.
                        if (adapterPosition>0){
                            listener.onDownloadClick((CourseChapterItemInfo) getListItem(adapterPosition));
                        }
                    }
                }
            });
        }
    }

    public interface OnDownloadClickListener {
        void onDownloadClick(CourseChapterItemInfo itemInfo);
    }

    /**
     * Named like its type. It stays null until set, and holders built while it is null ignore
     * taps.
     */
    private OnDownloadClickListener OnDownloadClickListener;

    public void setOnDownloadClickListener(CourseChapterAdapter.OnDownloadClickListener onDownloadClickListener) {
        OnDownloadClickListener = onDownloadClickListener;
    }
}

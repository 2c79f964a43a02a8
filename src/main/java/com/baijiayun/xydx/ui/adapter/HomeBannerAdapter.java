/*
 * Binds home-page cards whose kind is set for the whole adapter by mType, not per item. Types 1, 2
 * and 4 use the task layout and type 3 the course layout. getItemViewType returns mType for every
 * position, so onCreateDefaultViewHolder and onBindViewHolder both branch on the same value.
 * setmType must therefore be called before views are created, and the items must be of the bean
 * class that the chosen branch expects. Each branch fills a title, a status badge or type label, a
 * date range or teacher, and a progress ring. It also sets a click that opens a route through
 * ARouter or starts TaskInfoActivity.
 */
package com.baijiayun.xydx.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.MyCourseBean;
import com.baijiayun.xydx.bean.MyTrainingBean;
import com.baijiayun.xydx.bean.TaskBean;
import com.baijiayun.xydx.ui.activity.TaskInfoActivity;
import com.baijiayun.xydx.view.DonutProgress;

public class HomeBannerAdapter extends CommonRecyclerAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Card kind shared by every item: 1 or 2 for task beans, 3 for course beans, 4 for training
     * beans. It starts at 0, which no layout case and no binding branch handles.
     */
    private int mType;

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public HomeBannerAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // The task kinds (1, 2 and 4) share item_mytask, so each of them is bound through
        // TaskViewHolder. Kind 3 alone gets CourseViewHolder.
        switch (viewType) {
            case 1:
            case 2:
            case 4:
                return new TaskViewHolder(mInflater.inflate(R.layout.item_mytask, parent, false));
            case 3:
                return new CourseViewHolder(mInflater.inflate(R.layout.item_mycourse, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so all cards in one adapter use a single layout
        // and holder class.
        return mType;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data, final int position) {
        // The holder casts below are valid only because onCreateDefaultViewHolder chose the holder
        // class from this same mType. If an item is not of the expected bean class, nothing is
        // bound and the holder keeps whatever it last showed.
        if (mType == 3) {
            if (data instanceof MyCourseBean.ListBean) {
                CourseViewHolder vh = (CourseViewHolder) holder;
                vh.title.setText((((MyCourseBean.ListBean) data).getTitle()));
                // The teacher name is shown after a fixed label prefix.
                vh.teacher.setText("主讲：" + (((MyCourseBean.ListBean) data).getTeacher_name()));
                vh.progress.setProgress(((MyCourseBean.ListBean) data).getProgress());
                // The ring gets the raw value, and its text gets the same number with a percent
                // sign; for example, progress 40 shows "40%".
                vh.progress.setText(((MyCourseBean.ListBean) data).getProgress() + "%");
                vh.progress.setVisibility(View.VISIBLE);
                // A type of 1 gets the self-selected course label; any other value gets the
                // position course label.
                vh.type.setText((((MyCourseBean.ListBean) data).getType() == 1) ? "自选课程" : "岗位课程");
                GlideManager.getInstance().setCommonPhoto(vh.cover, mContext, ((MyCourseBean.ListBean) data).getImage());
                // The course id is turned into a string for the "/course/newinfo" route; for
                // example, id 12 is passed as "12" under "course_id".
                holder.itemView.setOnClickListener(v -> ARouter.getInstance().build("/course/newinfo")
                        .withString("course_id", ((MyCourseBean.ListBean) data).getId() + "").navigation());
            }
        } else if (mType == 4) {
            if (data instanceof MyTrainingBean.ListBean) {
                TaskViewHolder vh = (TaskViewHolder) holder;


                // Training status 1 shows "not started" in gray, 2 shows "in progress" in red and
                // 3 shows "ended" in gray. Any other status hides the badge completely.
                if ((((MyTrainingBean.ListBean) data).getStatus()) == 1) {
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText("未开始");
                    vh.status.setTextColor(mContext.getResources().getColor(R.color.gray));
                    vh.status.setBackgroundResource(R.drawable.gray_border);
                } else if ((((MyTrainingBean.ListBean) data).getStatus()) == 2) {
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText("进行中");
                    vh.status.setTextColor(mContext.getResources().getColor(R.color.red));
                    vh.status.setBackgroundResource(R.drawable.red_border);
                } else if ((((MyTrainingBean.ListBean) data).getStatus()) == 3) {
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText("已结束");
                    vh.status.setTextColor(mContext.getResources().getColor(R.color.gray));
                    vh.status.setBackgroundResource(R.drawable.gray_border);
                } else {
                    vh.status.setVisibility(View.GONE);
                }
                vh.title.setText((((MyTrainingBean.ListBean) data).getTitle()));
                String startDate = ((MyTrainingBean.ListBean) data).getStart_date();
                String endDate = ((MyTrainingBean.ListBean) data).getEnd_date();
                // Only the text before the first space is kept, so a "date time" value shows just
                // its date part, and a value with no space is shown whole. Both dates must be
                // non-null, because split is called on them directly.
                String[] startParts = startDate.split(" ");
                String[] endParts = endDate.split(" ");
                ((TaskViewHolder) holder).date.setText(startParts[0] + "至" + endParts[0]);
                ((TaskViewHolder) holder).progress.setVisibility(View.GONE);
                // Training cards open the "/course/train" route, passing the training id under the
                // "course_id" key.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouter.getInstance().build("/course/train")
                               .withString("course_id", ((MyTrainingBean.ListBean) data).getId() + "").navigation();
                    }
                });
            }
        } else if (mType == 2) {
            if (data instanceof TaskBean.ListBean) {


                TaskViewHolder vh = (TaskViewHolder) holder;


                // Task status uses a different mapping from training: here 3 means in progress
                // (red) and 2 means ended (gray). Status 1 is still not started.
                if ((((TaskBean.ListBean) data).getTask_status()) == 1) {
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText("未开始");
                    vh.status.setTextColor(mContext.getResources().getColor(R.color.gray));
                    vh.status.setBackgroundResource(R.drawable.gray_border);
                } else if ((((TaskBean.ListBean) data).getTask_status()) == 3) {
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText("进行中");
                    vh.status.setTextColor(mContext.getResources().getColor(R.color.red));
                    vh.status.setBackgroundResource(R.drawable.red_border);
                } else if ((((TaskBean.ListBean) data).getTask_status()) == 2) {
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText("已结束");
                    vh.status.setTextColor(mContext.getResources().getColor(R.color.gray));
                    vh.status.setBackgroundResource(R.drawable.gray_border);
                } else {
                    vh.status.setVisibility(View.GONE);
                }
                vh.title.setText((((TaskBean.ListBean) data).getName()));
                String startDate = ((TaskBean.ListBean) data).getStart_date();
                String endDate = ((TaskBean.ListBean) data).getEnd_date();

                String[] startParts = startDate.split(" ");

                String[] endParts = endDate.split(" ");
                ((TaskViewHolder) holder).date.setText(startParts[0] + "至" + endParts[0]);
                ((TaskViewHolder) holder).progress.setVisibility(View.VISIBLE);
                ((TaskViewHolder) holder).progress.setText(((TaskBean.ListBean) data).getProgress() + "%");
                ((TaskViewHolder) holder).progress.setProgress(((TaskBean.ListBean) data).getProgress());

                // Starts TaskInfoActivity from the adapter's context, with the task id as a string
                // extra named "taskId".
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(HomeBannerAdapter.this.mContext, TaskInfoActivity.class);
                    intent.putExtra("taskId", ((TaskBean.ListBean) data).getId() + "");
                    HomeBannerAdapter.this.mContext.startActivity(intent);
                });
            }
        } else if (mType == 1) {
            // Kind 1 shows the same badge, ring, title, date range and click as kind 2; only the
            // order of the setter calls differs.
            if (data instanceof TaskBean.ListBean) {
                TaskViewHolder vh = (TaskViewHolder) holder;


                if ((((TaskBean.ListBean) data).getTask_status()) == 1) {
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText("未开始");
                    vh.status.setTextColor(mContext.getResources().getColor(R.color.gray));
                    vh.status.setBackgroundResource(R.drawable.gray_border);
                } else if ((((TaskBean.ListBean) data).getTask_status()) == 3) {
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText("进行中");
                    vh.status.setTextColor(mContext.getResources().getColor(R.color.red));
                    vh.status.setBackgroundResource(R.drawable.red_border);
                } else if ((((TaskBean.ListBean) data).getTask_status()) == 2) {
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText("已结束");
                    vh.status.setTextColor(mContext.getResources().getColor(R.color.gray));
                    vh.status.setBackgroundResource(R.drawable.gray_border);
                } else {
                    vh.status.setVisibility(View.GONE);
                }
                ((TaskViewHolder) holder).progress.setVisibility(View.VISIBLE);
                ((TaskViewHolder) holder).progress.setText(((TaskBean.ListBean) data).getProgress() + "%");
                ((TaskViewHolder) holder).progress.setProgress(((TaskBean.ListBean) data).getProgress());
                vh.title.setText((((TaskBean.ListBean) data).getName()));
                String startDate = ((TaskBean.ListBean) data).getStart_date();
                String endDate = ((TaskBean.ListBean) data).getEnd_date();

                String[] startParts = startDate.split(" ");

                String[] endParts = endDate.split(" ");
                ((TaskViewHolder) holder).date.setText(startParts[0] + "至" + endParts[0]);

                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(HomeBannerAdapter.this.mContext, TaskInfoActivity.class);
                    intent.putExtra("taskId", ((TaskBean.ListBean) data).getId() + "");
                    HomeBannerAdapter.this.mContext.startActivity(intent);
                });
            }
        } else {
            // Any other mType hides the whole card view.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the item_mytask views, which are looked up once when the holder is created so that
     * binding reuses them.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView title, date, status;
        DonutProgress progress;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_mytask_title);
            date = itemView.findViewById(R.id.tv_mytask_date);
            progress = itemView.findViewById(R.id.dp_mytask);
            status = itemView.findViewById(R.id.tv_mytask_status);
        }
    }

    /**
     * Holds the item_mycourse views, looked up once per holder for the kind 3 binding.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title, teacher, type, isLive;
        DonutProgress progress;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.img_mycourse_cover);
            title = itemView.findViewById(R.id.tv_mycourse_title);
            type = itemView.findViewById(R.id.tv_mycourse_type);
            teacher = itemView.findViewById(R.id.tv_mycourse_teacher);
            progress = itemView.findViewById(R.id.dp_mycourse);
            isLive = itemView.findViewById(R.id.tv_is_live);
        }
    }
}

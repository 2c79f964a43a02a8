/*
 * Binds a list of DynamicBean posts into RecyclerView rows that all use one layout, with the
 * bean's type choosing which parts are shown and where a tap leads. The holder looks up its child
 * views once, and onBindViewHolder fills them for each item. Type 1 shows a video cover, type 2 an
 * image grid, and type 3 only a title line. Each type sets its own click route, which carries the
 * post id.
 */
package com.baijiayun.xydx.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.DynamicBean;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends CommonRecyclerAdapter<DynamicBean, DynamicAdapter.DynamicViewHolder> {

    /**
     * mContext, used below, is not declared here and comes from the base adapter.
     */
    public DynamicAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected DynamicViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding it, since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_list, parent, false);
        return new DynamicViewHolder(view);
    }



    @Override
    protected void onBindViewHolder(DynamicViewHolder holder, final DynamicBean item, int position) {
        // Rows are recycled, so every case sets the visibility of both videoLayout and imageGrid
        // and replaces the click listener. Otherwise a row reused from another type would keep
        // that type's media and route.
        switch(item.getType()) {
            case 1: //视频
                holder.titleText.setText(item.getCreated_at() + " 发布了视频");
                holder.contentText.setText(item.getContent());

                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.GONE);


                // The cover is loaded only for video posts; the other types hide videoLayout
                // rather than clearing the image.
                GlideManager.getInstance().setCommonPhoto(holder.coverImage, mContext, item.getVideo_image());

                // item is final so the anonymous listener can capture it; the id is sent as a
                // string under forum_id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/forum/detail_video")
                                .withString("forum_id", String.valueOf(item.getId()))
                                        .navigation();
                    }
                });

                break;
            case 2: //普通
                holder.titleText.setText(item.getCreated_at() + " 发布了动态");
                holder.contentText.setText(item.getContent());

                holder.videoLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.VISIBLE);

                List<String> imagePaths = item.getImage_path();
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                // A null path list leaves imageInfo empty, so the grid still gets a fresh adapter
                // instead of keeping a recycled row's pictures. Each path serves as both thumbnail
                // and big-image URL, so three paths give three ImageInfo entries, each with
                // matching URLs.
                if(imagePaths != null) {
                    for(String each : imagePaths) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(each);
                        info.setBigImageUrl(each);
                        imageInfo.add(info);
                    }
                }

                holder.imageGrid.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/forum/detail")
                                .withString("forum_id", String.valueOf(item.getId()))
                                .navigation();
                    }
                });

                break;
            case 3: //文章
                holder.titleText.setText(item.getCreated_at() + " 发布了文章");
                // Articles put their title, not their content, into the content TextView.
                holder.contentText.setText(item.getTitle());

                holder.videoLayout.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other types, the article route also passes the author's user
                        // id under forum_user.
                        ARouter.getInstance().build("/forum/detail")
                                .withString("forum_id", String.valueOf(item.getId()))
                                .withString("forum_user", String.valueOf(item.getUser_id()))
                                .navigation();
                    }
                });
                break;
        }
    }

    /**
     * Finds the row's child views once at creation, so binding does no findViewById lookups.
     */
    class DynamicViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText, titleText;
        private NineGridView imageGrid;

        private ImageView coverImage;

        private ImageView pauseIcon;

        private RelativeLayout videoLayout;

        public DynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            titleText = itemView.findViewById(R.id.tv_title);
            imageGrid = itemView.findViewById(R.id.ngv_content);

            coverImage = itemView.findViewById(R.id.img_video_cover);

            pauseIcon = itemView.findViewById(R.id.iv_video_pause);

            videoLayout = itemView.findViewById(R.id.rl_video_content);

        }
    }

}

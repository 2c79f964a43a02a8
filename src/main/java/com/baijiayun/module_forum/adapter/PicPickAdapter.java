/*
 * Shows picked images in a RecyclerView grid, treating the last entry of the path list as an "add
 * picture" tile and every earlier entry as a local image file with a close button. Taps go to a
 * PicCallBack set through setCallBack, which gets the position of the tapped add tile or of the
 * image to remove. The adapter never edits the list itself, so the caller must change it and
 * notify.
 */
package com.baijiayun.module_forum.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiayun.module_forum.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class PicPickAdapter extends RecyclerView.Adapter<PicPickAdapter.PicViewHolder> {
    private Context mContext;
    /**
     * Kept by reference as passed in, so edits the caller makes show after a notify call; its last
     * element is never loaded as an image.
     */
    private List<String> mList;

    public PicPickAdapter(List<String> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mRootView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_images_layout, parent, false);
        return new PicViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, final int position) {
        // Tile choice uses the full list size, not getItemCount: with 10 paths only positions 0–8
        // are shown, none equals 9, so no add tile appears.
        if (position == mList.size() - 1) {
            //最后一个item是添加照片item
            holder.closeImage.setVisibility(View.INVISIBLE);
            holder.picImage.setImageResource(R.drawable.add_picture);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onItemClick(position);
                }
            });

        } else {
            holder.closeImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(new File(mList.get(position))).into(holder.picImage);
            holder.closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.onItemRemove(position);

                }
            });

            // Holders are recycled across positions, so this clears a click listener a former add
            // tile may have left on the row.
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // Caps the grid at nine tiles however many paths the list holds.
        if (mList.size() > 9) {
            return 9;
        } else {
            return mList.size();
        }
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView picImage;
        ImageView closeImage;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.img_imgs);
            closeImage = itemView.findViewById(R.id.img_close);
        }
    }

    private PicCallBack mCallBack;

    public void setCallBack(PicCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface PicCallBack {

        void onItemClick(int position);

        void onItemRemove(int position);
    }
}

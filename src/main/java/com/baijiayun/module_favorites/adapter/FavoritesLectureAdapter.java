/*
 * Binds favorited lecture entries (CourseInfoBean) into list rows. onCreateDefaultViewHolder
 * inflates the lecture row layout, and the ViewHolder looks up its views once. onBindViewHolder
 * then fills those cached views from the bean each time a row is shown, using the context and
 * inflater that come from the CommonRecyclerAdapter base class.
 */
package com.baijiayun.module_favorites.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_favorites.R;
import com.baijiayun.module_favorites.bean.CourseInfoBean;

/**
 * 讲座
 */

public class FavoritesLectureAdapter extends CommonRecyclerAdapter<CourseInfoBean, FavoritesLectureAdapter.ViewHolder> {

    public FavoritesLectureAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.favorites_item_list_lecture, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CourseInfoBean bean, int position) {
        GlideManager.getInstance().setCommonPhoto(holder.faceImg,mContext,bean.getCourse_cover());
        GlideManager.getInstance().setCommonPhoto(holder.faceHeadImg,mContext,bean.getAvatar());
        holder.faceTitleTxt.setText(bean.getTitle());
        holder.faceTeacherTxt.setText(bean.getTeacher_name());
        // Only an exact price of 0 counts as free, and then the free label replaces the currency
        // symbol and amount. Any other value, negative included, takes the else branch. Both
        // branches set all three visibilities because a recycled holder keeps whatever state the
        // previous row left.
        if (bean.getPrice() == 0) {
            holder.facePriceFreeTxt.setVisibility(View.VISIBLE);
            holder.facePriceSymbolTxt.setVisibility(View.GONE);
            holder.facePriceTxt.setVisibility(View.GONE);
        } else {
            holder.facePriceFreeTxt.setVisibility(View.GONE);
            holder.facePriceSymbolTxt.setVisibility(View.VISIBLE);
            holder.facePriceTxt.setVisibility(View.VISIBLE);

            // Price text is set only in the paid branch; in the free branch this view is hidden,
            // so stale text from a recycled row never shows.
            holder.facePriceTxt.setText(PriceUtil.getCommonPrice(bean.getPrice()));
        }
        // The description is a format string filled with two arguments: the start date formatted
        // by TimeUtils and the sale count converted to a string.
        holder.faceDescTxt.setText(mContext.getString(R.string.common_face_desc, TimeUtils.getChinaDateTime(bean.getStart_play_date()), String.valueOf(bean.getSale_nums())));
        holder.faceAddressTxt.setText(bean.getAddress());
    }

    /**
     * Holds the nine row views, found once per inflated row so that binding does not search the
     * view hierarchy again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView faceImg;
        ImageView faceHeadImg;
        TextView faceTitleTxt;
        TextView faceTeacherTxt;
        TextView faceAddressTxt;
        TextView faceDescTxt;
        TextView facePriceSymbolTxt;
        TextView facePriceTxt;
        TextView facePriceFreeTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            faceImg = itemView.findViewById(R.id.face_img);
            faceHeadImg = itemView.findViewById(R.id.face_head_img);
            faceTitleTxt = itemView.findViewById(R.id.face_title_txt);
            faceTeacherTxt = itemView.findViewById(R.id.face_teacher_txt);
            faceAddressTxt = itemView.findViewById(R.id.face_address_txt);
            faceDescTxt = itemView.findViewById(R.id.face_desc_txt);
            facePriceSymbolTxt = itemView.findViewById(R.id.face_price_symbol_txt);
            facePriceTxt = itemView.findViewById(R.id.face_price_txt);
            facePriceFreeTxt = itemView.findViewById(R.id.face_price_free_txt);
        }
    }
}

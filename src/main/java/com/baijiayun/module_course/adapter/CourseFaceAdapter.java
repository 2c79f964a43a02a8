/*
 * Binds face-to-face course entries to RecyclerView rows. The base adapter asks for a holder,
 * FaceViewHolder looks up each row view once, and onBindViewHolder fills those views from a
 * CourseFaceBean. The price area is chosen per row, and a zero price shows the free label in place
 * of the currency symbol and amount.
 */
package com.baijiayun.module_course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CourseFaceBean;

public class CourseFaceAdapter extends CommonRecyclerAdapter<CourseFaceBean, CourseFaceAdapter.FaceViewHolder> {

    public CourseFaceAdapter(Context context) {
        super(context);
    }

    @Override
    protected FaceViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the layout root's own layout params are not resolved
        // against the RecyclerView.
        return new FaceViewHolder(mInflater.inflate(R.layout.course_recycler_item_face, null));
    }

    @Override
    protected void onBindViewHolder(FaceViewHolder holder, CourseFaceBean data, int position) {
        // The main image and the head image are both loaded from the same cover URL.
        GlideManager.getInstance().setCommonPhoto(holder.image,mContext,data.getCover());
        GlideManager.getInstance().setCommonPhoto(holder.headImage,mContext,data.getCover());

        holder.title.setText(data.getTitle());
        holder.teacher.setText(mContext.getString(R.string.common_teacher_pre,data.getTeacher()));
        holder.desc.setText(mContext.getString(R.string.common_face_play));
        // Only an exact zero price shows the free label alone. Any other value, negative included,
        // hides that label and shows the symbol and the formatted amount. Both branches set all
        // three visibilities because holders are reused and may still carry the other state.
        if(data.getPrice()==0){
            holder.priceFree.setVisibility(View.VISIBLE);
            holder.priceSymbol.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        }else{
            holder.priceFree.setVisibility(View.GONE);
            holder.priceSymbol.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(PriceUtil.getCommonPrice(data.getPrice()));
        }

    }


    static class FaceViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView title,teacher,address,desc;
        TextView priceSymbol,price,priceFree;
        ImageView headImage;

        /**
         * Each child view is resolved by id once here, so binding a recycled row does no lookups.
         */
        public FaceViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.face_img);
            headImage = itemView.findViewById(R.id.face_head_img);
            title = itemView.findViewById(R.id.face_title_txt);
            teacher = itemView.findViewById(R.id.face_teacher_txt);
            address = itemView.findViewById(R.id.face_address_txt);
            desc = itemView.findViewById(R.id.face_desc_txt);
            priceSymbol = itemView.findViewById(R.id.face_price_symbol_txt);
            price = itemView.findViewById(R.id.face_price_txt);
            priceFree = itemView.findViewById(R.id.face_price_free_txt);
        }

    }

}

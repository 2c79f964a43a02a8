/*
 * Shows up to three subject tiles from the home index data, each with an image and a title. A tap
 * on a tile is reported as that item's id in string form together with its title. The layout has
 * exactly three fixed slots, bound once in initView. setDataInfo takes the first three list
 * entries, one per slot, loads each image with Glide and attaches a click handler that captures
 * that entry. A slot with no entry is left untouched, keeping whatever content and handler it had
 * before.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.NewHomeIndexBean;
import com.baijiayun.xydx.view.listener.OnSubjectClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NewMainSubjectView extends RelativeLayout{

    /**
     * Kept so setDataInfo can start Glide requests, which need a context.
     */
    private Context context;

    private RelativeLayout subject1Layout;
    private TextView subject1Txt;
    private ImageView subject1Img;

    private RelativeLayout subject2Layout;
    private TextView subject2Txt;
    private ImageView subject2Img;

    private RelativeLayout subject3Layout;
    private TextView subject3Txt;
    private ImageView subject3Img;

    private OnSubjectClickListener listener;

    public NewMainSubjectView(Context context) {
        this(context,null);
    }

    public NewMainSubjectView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewMainSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView so that it is available to setDataInfo later.
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflates layout_subject into this view; every lookup below depends on it having run.
        inflate(context, R.layout.layout_subject,this);
        subject1Layout = (RelativeLayout) findViewById(R.id.subject1_layout);
        subject2Layout = (RelativeLayout) findViewById(R.id.subject2_layout);
        subject3Layout = (RelativeLayout) findViewById(R.id.subject3_layout);

        subject1Txt = (TextView) findViewById(R.id.subject1_txt);
        subject1Img = (ImageView) findViewById(R.id.subject1_img);

        subject2Txt = (TextView) findViewById(R.id.subject2_txt);
        subject2Img = (ImageView) findViewById(R.id.subject2_img);

        subject3Txt = (TextView) findViewById(R.id.subject3_txt);
        subject3Img = (ImageView) findViewById(R.id.subject3_img);

    }


    public void setDataInfo(NewHomeIndexBean.KpbjBean subjectBean){
        // Null input leaves all three tiles exactly as they were.
        if(subjectBean == null){
            return;
        }
        // Entries at index 0, 1 and 2 of this list map to slots 1, 2 and 3; entries beyond the
        // third are never shown.
        List<NewHomeIndexBean.KpbjBean.ListBeanX> itemList = subjectBean.getList();
        //subject 1
        final NewHomeIndexBean.KpbjBean.ListBeanX item0 = CommonUtil.getItem(itemList,0);
        // When CommonUtil.getItem returns null for this index, slot 1 keeps its previous image,
        // title and click handler.
        if(item0 != null){
            // The image is center-cropped into the tile, with placeholder and error images set
            // through the same RequestOptions.
            Glide.with(context).load(item0.getImage()).apply(new RequestOptions().placeholder(0).error(0).centerCrop()).into(subject1Img);
            subject1Txt.setText(item0.getTitle());
            // The handler captures item0 itself, which is why it is final; a later setDataInfo
            // call replaces this handler with one for the new item.
            subject1Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read at tap time, not when the handler is created, so
                    // a listener set after the data still receives clicks.
                    if(listener != null){
                        listener.onSubjectClick(item0.getId()+"",item0.getTitle());
                    }
                }
            });
        }
        //subject 2
        final NewHomeIndexBean.KpbjBean.ListBeanX item1 = CommonUtil.getItem(itemList,1);
        // Same binding as slot 1, applied to the second list entry.
        if(item1 != null){
            Glide.with(context).load(item1.getImage()).apply(new RequestOptions().placeholder(0).error(0).centerCrop()).into(subject2Img);
            subject2Txt.setText(item1.getTitle());
            subject2Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onSubjectClick(item1.getId()+"",item1.getTitle());
                    }
                }
            });
        }
        //subject 3
        final NewHomeIndexBean.KpbjBean.ListBeanX item2 = CommonUtil.getItem(itemList,2);
        // Same binding as slot 1, applied to the third list entry.
        if(item2 != null){
            Glide.with(context).load(item2.getImage()).apply(new RequestOptions().placeholder(0).error(0).centerCrop()).into(subject3Img);
            subject3Txt.setText(item2.getTitle());
            subject3Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onSubjectClick(item2.getId()+"",item2.getTitle());
                    }
                }
            });
        }



    }

    public void setOnSubjectClickListener(OnSubjectClickListener listener){
        this.listener = listener;
    }
}

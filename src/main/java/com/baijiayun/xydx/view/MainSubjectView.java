/*
 * Shows up to three subject tiles from a list and reports a tap on a tile with that item's id and
 * title. initView inflates layout_subject and caches each tile's container, text and image.
 * setDataInfo binds list positions 0, 1 and 2 to tiles one, two and three and ignores any further
 * items. The tile click handlers are attached in setDataInfo, so tiles do nothing before it has
 * bound them, while the listener itself is read at tap time and can be set at any point.
 */
package com.baijiayun.xydx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexKpbjBean;
import com.baijiayun.xydx.view.listener.OnSubjectClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MainSubjectView extends RelativeLayout {


    /**
     * Kept for the Glide.with calls in setDataInfo.
     */
    private Context context;
    private TextView subject1Txt;
    private ImageView subject1Img;
    private TextView subject2Txt;
    private ImageView subject2Img;
    private TextView subject3Txt;
    private ImageView subject3Img;
    private OnSubjectClickListener listener;
    private RelativeLayout subject1Layout;
    private RelativeLayout subject2Layout;
    private RelativeLayout subject3Layout;

    public MainSubjectView(Context context) {
        this(context, null);
    }

    public MainSubjectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSubjectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {

        inflate(context, R.layout.layout_subject, this);

        subject1Layout = findViewById(R.id.subject1_layout);
        subject2Layout = findViewById(R.id.subject2_layout);
        subject3Layout = findViewById(R.id.subject3_layout);


        subject1Txt = findViewById(R.id.subject1_txt);
        subject1Img = findViewById(R.id.subject1_img);

        subject2Txt = findViewById(R.id.subject2_txt);
        subject2Img = findViewById(R.id.subject2_img);

        subject3Txt = findViewById(R.id.subject3_txt);
        subject3Img = findViewById(R.id.subject3_img);
    }


    /**
     * A null list returns with every tile unchanged. A slot for which CommonUtil.getItem returns
     * null is skipped, leaving that tile's text, image and click handler as an earlier call left
     * them.
     */
    public void setDataInfo(List<IndexKpbjBean> list) {
        if (list == null) {
            return;
        }
        // Each item is captured final so its click handler reports the id and title of the item
        // bound at that moment, even if the list is changed afterwards.
        final IndexKpbjBean item0 = CommonUtil.getItem(list, 0);
        if (item0 != null) {
            Glide.with(context).load(item0.getImage()).apply(new RequestOptions().placeholder(0).error(0)).into(subject1Img);
            subject1Txt.setText(item0.getTitle());
            subject1Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSubjectClick(item0.getId(), item0.getTitle());
                    }
                }
            });
        }
        final IndexKpbjBean item1 = CommonUtil.getItem(list, 1);
        if (item1 != null) {
            // The second tile differs from the first only by adding centerCrop to its request
            // options.
            Glide.with(context).load(item1.getImage()).apply(new RequestOptions().placeholder(0).error(0).centerCrop()).into(subject2Img);
            subject2Txt.setText(item1.getTitle());
            subject2Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSubjectClick(item1.getId(), item1.getTitle());
                    }
                }
            });
        }
        final IndexKpbjBean item2 = CommonUtil.getItem(list, 2);
        if (item2 != null) {
            // Unlike the first two tiles, the third loads through GlideManager's overload that
            // takes extra arguments.
            GlideManager.getInstance().setCommonPhoto(subject3Img, 0, context, item2.getImage(), false);
            subject3Txt.setText(item2.getTitle());
            subject3Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onSubjectClick(item2.getId(), item2.getTitle());
                    }
                }
            });
        }


    }


    /**
     * Can be called before or after setDataInfo, since each tile handler looks up the listener
     * when tapped; a null listener makes taps do nothing.
     */
    public void setOnSubjectClickListener(OnSubjectClickListener listener) {
        this.listener = listener;
    }

}

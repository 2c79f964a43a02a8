/*
 * Supplies the pages of a ViewPager: one page per layer string, or one plain background image when
 * no layers are set. Each layered page is a WhiteboardView with the background resource stretched
 * over it and zoom turned off. The page is handed to the callback with its layer and the decoded
 * bitmap size so the caller can drive its drawing, and the callback hears again when that page is
 * torn down. setBgResourceId must be called before pages are built, since both kinds of page read
 * it, and initData copies the list and forces every page to rebuild.
 */
package com.baijiayun.livecore.ppt.smallblackboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baijiayun.livecore.ppt.whiteboard.Whiteboard;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPLogger;

import java.util.ArrayList;
import java.util.List;

public class SmallBlackboardPagerAdapter extends PagerAdapter {
    private List<String> layerList;
    private IWhiteboardViewCallback whiteboardViewCallback;
    private int bgResourceId;

    public SmallBlackboardPagerAdapter(IWhiteboardViewCallback whiteboardViewCallback) {
        this.whiteboardViewCallback = whiteboardViewCallback;
    }

    @Override
    public int getCount() {
        // A missing or empty list still counts as one page, so the pager shows the blank
        // background page rather than nothing.
        if (layerList == null || layerList.size() == 0) {
            return 1;
        } else {
            return layerList.size();
        }

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The blank page is a plain ImageView, so destroyItem's Whiteboard check is false for it
        // and no callback is made.
        if (layerList == null || layerList.size() == 0) {
            LPLogger.d("yjm", "instantiateItem blank");
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageResource(bgResourceId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(imageView);
            return imageView;
        }
        // The background is decoded again for every page built, and its width and height are what
        // the callback receives as the page size.
        WhiteboardView whiteboardView = new WhiteboardView(container.getContext());
        //设置背景图
        Bitmap bgResourceIdBitmap = BitmapFactory.decodeResource(container.getResources(), bgResourceId);
        whiteboardView.setImageBitmap(bgResourceIdBitmap);
        whiteboardView.drawLoading(false);
        whiteboardView.setScaleType(ImageView.ScaleType.FIT_XY);//拉伸铺满整个视图
        // Both double-tap and pinch zoom are off, so touches never rescale the stretched page.
        whiteboardView.getAttacher().setDoubleTapScaleEnable(false);
        whiteboardView.getAttacher().setZoomable(false);
        container.addView(whiteboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (whiteboardViewCallback != null) {
            // position is always below the list size here because getCount returns the list size
            // whenever this branch is reached.
            whiteboardViewCallback.instantiateWhiteboardView(whiteboardView, layerList.get(position), bgResourceIdBitmap.getWidth(), bgResourceIdBitmap.getHeight());
        }
        LPLogger.d("yjm", "instantiateItem layer=" + layerList.get(position) + ", layerList==null" + (layerList == null));
        return whiteboardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed for both kinds of page, but only Whiteboard pages are destroyed and
        // reported to the callback.
        container.removeView((View) object);
        if (object instanceof Whiteboard) {
            ((Whiteboard) object).destroy();
            if (whiteboardViewCallback != null) {
                whiteboardViewCallback.destroyWhiteboardView((WhiteboardView) object);
            }
        }
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, which
        // initData relies on after replacing the list.
        return POSITION_NONE;
    }

    /**
     * instantiateItem 返回的对象就是添加到 container 中的 view，所以直接比较
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    public void initData(List<String> layerList) {
        // layerList.size() is read before the copy, so a null argument throws here.
        LPLogger.d("yjm", "sbbAdapter initData layerList=" + layerList.size());
        this.layerList = new ArrayList<>(layerList);
        notifyDataSetChanged();
    }
}

/*
 * A FrameLayout with a black background that hosts a video-rendering child view and can overlay a
 * watermark image loaded by Glide from a URL. The watermark goes in one of four corners chosen by
 * a position code. It is sized to one ninth of the view in each dimension. Once the video's own
 * size is known, margins move it inside the letterboxed picture rather than onto the bars, and
 * size changes replay that placement with the last stored video size. SurfaceView-based holders
 * also get their z-order flags applied when attached or toggled.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.LPVideoViewType;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative.LPWaterMark;
import com.baijiayun.livecore.utils.DisplayUtils;

import java.lang.ref.WeakReference;

/**
 * 显示音视频的View
 */

public class LPVideoView extends FrameLayout {

    /**
     * Glide target that receives the decoded watermark bitmap. It holds the view weakly, so a
     * pending load does not keep the view reachable; if the view is gone, the result is dropped.
     */
    static class WaterMarkTarget extends SimpleTarget {
        private WeakReference<LPVideoView> viewRef;

        WaterMarkTarget(LPVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            applyWaterMark((Bitmap) resource, transition);
        }

        /**
         * Stores the bitmap and reattaches ivWaterMark with fresh cell-sized params whose gravity
         * picks the corner. No margins are set here, so the mark sits flush in the corner until
         * resizeWaterMark runs. Position codes outside 1–4 leave gravity unset.
         */
        public void applyWaterMark(@NonNull Bitmap resource,
                                   @Nullable Transition transition) {
            LPVideoView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.waterMark = resource;

            // Each cell is a ninth of the measured size; a 1080x720 view gives a 120x80 mark.
            // Before the first measure, both are 0 and the mark has zero size.
            int rowHeight = view.getMeasuredHeight() / 9;
            int rowWidth = view.getMeasuredWidth() / 9;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rowWidth, rowHeight);

            switch (view.waterMarkPosition) {
                case 1://左上角
                    layoutParams.gravity = Gravity.START | Gravity.TOP;
                    break;
                case 2://右上角
                    layoutParams.gravity = Gravity.END | Gravity.TOP;
                    break;
                case 3://右下角
                    layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                    break;
                case 4://左下角
                    layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
                default:
                    break;
            }

            view.ivWaterMark.setImageBitmap(view.waterMark);
            view.ivWaterMark.setScaleType(ImageView.ScaleType.FIT_START);

            // addView throws if the child already has a parent, so detaching first lets every
            // repeated load reattach the same ImageView.
            if (view.ivWaterMark.getParent() != null &&
                    view.ivWaterMark.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.ivWaterMark.getParent()).removeView(view.ivWaterMark);
            }

            view.addView(view.ivWaterMark, layoutParams);
        }
    }

    /**
     * Codes other than 1–4 skip both the gravity and the margin placement.
     */
    private int waterMarkPosition = 1;//1:左上角,2:右上角,3:右下角,4:左下角.

    private String waterMarkUrl;

    protected ImageView ivWaterMark;

    protected Bitmap waterMark;

    /**
     * Whenever target is non-null, ivWaterMark is non-null too, since both are created together
     * and ivWaterMark is never cleared.
     */
    protected WaterMarkTarget target;

    protected View holderView;//渲染视频的view

    private boolean zOrderMediaOverlay = false;

    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fill;

    private LPVideoViewType viewType = LPVideoViewType.TEXTURE_VIEW;

    /**
     * Last non-zero video size accepted by resizeWaterMark, replayed by onSizeChanged. Both stay 0
     * until then, which makes the replay a no-op.
     */
    private int videoHeight, videoWidth;

    public LPVideoView(@NonNull Context context) {
        this(context, null);
    }

    public LPVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LPVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public LPVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        //默认黑色背景
        setBackgroundColor(Color.BLACK);
    }

    /**
     * 设置水印信息
     *
     * @param waterMark 水印数据
     */
    public void setWaterMark(LPWaterMark waterMark) {
        // Position and URL are taken from the model. The target and ImageView are created only
        // once and reused, and the bitmap is requested only when the context is usable by Glide. A
        // null model clears the URL and target but only hides the ImageView without removing it.
        if (waterMark != null) {
            waterMarkPosition = waterMark.pos;
            waterMarkUrl = waterMark.url;
            if (!TextUtils.isEmpty(waterMarkUrl)) {
                if (target == null) {
                    target = new WaterMarkTarget(this);
                    ivWaterMark = new ImageView(getContext());
                }
                ivWaterMark.setVisibility(VISIBLE);
                if (DisplayUtils.isValidContextForGlide(getContext())) {
                    Glide.with(getContext())
                            .asBitmap()
                            .load(waterMarkUrl).into(target);
                }
            }
        } else {
            waterMarkUrl = null;
            target = null;
            if (ivWaterMark != null) {
                ivWaterMark.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no URL there is no watermark to place.
        if (TextUtils.isEmpty(waterMarkUrl)) {
            return;
        }
        // Unlike setWaterMark, this path creates the ImageView hidden, so it stays invisible until
        // setWaterMarkVisibility shows it.
        if (target == null) {
            target = new WaterMarkTarget(this);
            ivWaterMark = new ImageView(getContext());
            ivWaterMark.setVisibility(INVISIBLE);
            if (DisplayUtils.isValidContextForGlide(getContext())) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(waterMarkUrl).into(target);
            }
        } else {
            // Posting defers placement until after the current layout pass. It uses the new w and
            // h from this callback plus the stored video size, and does nothing while that size is
            // still 0.
            post(() -> resizeWaterMark(videoHeight, videoWidth, h, w));
        }
    }

    public void setWaterMarkVisibility(int visibility) {
        if (ivWaterMark != null) {
            ivWaterMark.setVisibility(visibility);
        }
    }

    /**
     * Same placement using the view's current measured size.
     */
    void resizeWaterMark(int height, int width) {
        resizeWaterMark(height, width, getMeasuredHeight(), getMeasuredWidth());
    }

    /**
     * 水印需要如下算法，根据视频实际大小，计算icon的大小以及放置的位置
     *
     * @param height         视频高度
     * @param width          视频宽度
     * @param measuredHeight view高度
     * @param measuredWidth  view宽度
     */
    void resizeWaterMark(int height, int width, int measuredHeight, int measuredWidth) {

        // Nothing to position until the bitmap has arrived.
        if (ivWaterMark == null || waterMark == null) {
            return;
        }

        // Zero sizes are skipped, which avoids integer division by zero in the margin math and
        // keeps the previously stored video size.
        if (width != 0 && height != 0) {
            this.videoWidth = width;
            this.videoHeight = height;

            int rowHeight = measuredHeight / 9;//每行的高度
            int rowWidth = measuredWidth / 9;//每列的宽度

            // These params exist once applyWaterMark has added the ImageView to this FrameLayout.
            // They are resized in place so the corner gravity stays consistent.
            LayoutParams layoutParams = (LayoutParams) ivWaterMark.getLayoutParams();

            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(rowWidth, rowHeight);
            } else {
                layoutParams.width = rowWidth;
                layoutParams.height = rowHeight;
            }

            float aspect = (float) width / height;
            float selfAspect = (float) measuredWidth / measuredHeight;

            // Example: a 640x480 video in a 1280x720 view has aspect 1.33, which is below 1.78.
            // That gives marginHorizontal = (1280 - 720*640/480)/2 = 160, the width of each side
            // bar.
            int marginHorizontal = 0;
            int marginVertical = 0;

            //等比例缩放
            if (aspect < selfAspect) {
                //视频比view窄，左右两边没有画面
                marginHorizontal = Math.abs((measuredWidth - measuredHeight * width / height) / 2);
            } else {
                // Example: a 1280x720 video in a 720x720 view has aspect 1.78, which is at least
                // 1. That gives marginVertical = (720 - 720*720/1280)/2 = (720-405)/2 = 157 with
                // integer division.
                marginVertical = Math.abs((measuredHeight - height * measuredWidth / width) / 2);
            }

            // Fixed pixel offsets of 10–20 are added past the bar. Each case zeroes the opposite
            // margins so that switching corners leaves no stale offset.
            switch (waterMarkPosition) {
                case 1://左上角
                    layoutParams.leftMargin = marginHorizontal + 20;
                    layoutParams.topMargin = marginVertical + 15;
                    layoutParams.rightMargin = 0;
                    layoutParams.bottomMargin = 0;
                    layoutParams.gravity = Gravity.START | Gravity.TOP;
                    break;
                case 2://右上角
                    layoutParams.leftMargin = 0;
                    layoutParams.topMargin = marginVertical + 10;
                    layoutParams.rightMargin = marginHorizontal + 15;
                    layoutParams.bottomMargin = 0;
                    layoutParams.gravity = Gravity.END | Gravity.TOP;
                    break;
                case 3://右下角
                    layoutParams.leftMargin = 0;
                    layoutParams.topMargin = 0;
                    layoutParams.rightMargin = marginHorizontal + 15;
                    layoutParams.bottomMargin = marginVertical + 10;
                    layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
                    break;
                case 4://左下角
                    layoutParams.leftMargin = marginHorizontal + 15;
                    layoutParams.topMargin = 0;
                    layoutParams.rightMargin = 0;
                    layoutParams.bottomMargin = marginVertical + 10;
                    layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                    break;
                default:
                    break;
            }

            ivWaterMark.setLayoutParams(layoutParams);
        }
    }

    /**
     * Detaches the new view from any parent and the current holder from its parent. It then
     * inserts the new view at index 0, filling the frame, so it renders behind the watermark added
     * later. The stored media-overlay flag is applied before the view is added.
     */
    void setHolderView(View holderView) {
        if (holderView.getParent() != null && holderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) holderView.getParent()).removeView(holderView);
        }

        if (this.holderView != null && this.holderView.getParent() != null && this.holderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.holderView.getParent()).removeView(this.holderView);
        }

        this.holderView = holderView;

        if (com.baijiayun.livecore.wrapper.view.SurfaceViewUtils.isSurfaceView(this.holderView)) {
            com.baijiayun.livecore.wrapper.view.SurfaceViewUtils.getSurfaceView(this.holderView)
                    .setZOrderMediaOverlay(zOrderMediaOverlay);
        }

        addView(this.holderView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

    }

    public View getHolderView() {
        return holderView;
    }

    /**
     * Before any holder is set, this reports the preferred type. Afterwards it reports the type
     * actually in use, derived from the holder.
     */
    public LPVideoViewType getViewType() {
        return this.holderView == null
                ? viewType
                : (com.baijiayun.livecore.wrapper.view.SurfaceViewUtils.isSurfaceView(this.holderView)
                ? LPVideoViewType.SURFACE_VIEW
                : LPVideoViewType.TEXTURE_VIEW);
    }

    public void setViewType(LPVideoViewType viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the type requested through setViewType, regardless of which holder is attached.
     */
    LPVideoViewType getPreferredViewType() {
        return this.viewType;
    }

    /**
     * 设置视屏的z轴layer
     *
     * @param mediaOverlay 是否设置为media overlay
     */
    public void setZOrderMediaOverlay(boolean mediaOverlay) {
        // Stored even when there is no holder, so setHolderView can apply it later.
        zOrderMediaOverlay = mediaOverlay;

        // indexOfChild returns -1 when holderView is null or not a child, which covers both cases.
        int index = indexOfChild(holderView);
        if (index == -1) {
            //没有holderview，不进行任何设置
            return;
        }
        // Both branches detach the holder, set the flag on its SurfaceView, and re-add it at the
        // same index with full-size params. A SurfaceView's z-order flag is meant to be set while
        // it is not attached to a window.
        if (mediaOverlay) {
            removeView(holderView);
            SurfaceView sufView = com.baijiayun.livecore.wrapper.view.SurfaceViewUtils.getSurfaceView(holderView);
            if (sufView != null) {
                sufView.setZOrderMediaOverlay(true);
            }
            if (holderView != null && ViewCompat.isAttachedToWindow(holderView)) {
                holderView.invalidate();
            }
            addView(holderView, index, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            removeView(holderView);
            SurfaceView sufView = com.baijiayun.livecore.wrapper.view.SurfaceViewUtils.getSurfaceView(holderView);
            if (sufView != null) {
                sufView.setZOrderMediaOverlay(false);
            }
            if (holderView != null && ViewCompat.isAttachedToWindow(holderView)) {
                holderView.invalidate();
            }
            addView(holderView, index, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Applied in place without re-adding the holder, and not stored, so a later setHolderView does
     * not reapply it.
     */
    public void setZOrderOnTop(boolean onTop) {
        SurfaceView sufView = com.baijiayun.livecore.wrapper.view.SurfaceViewUtils.getSurfaceView(holderView);
        if (sufView != null) {
            sufView.setZOrderOnTop(onTop);
        }
        if (holderView != null && ViewCompat.isAttachedToWindow(holderView)) {
            holderView.invalidate();
        }
    }

    /**
     * Only stored here for callers to read back through getAspectRatio; this class does not use it
     * in its own layout.
     */
    public void setAspectRatio(LPConstants.LPAspectRatio mode) {
        aspectRatio = mode;
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }


}

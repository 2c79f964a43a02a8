/*
 * Shows an IPlayer's video on a SurfaceView that fills this FrameLayout, with an optional
 * watermark TextView drawn over it at the top-end corner. The surface callback hands the holder to
 * the player when the surface is created, and clears it with setDisplay(null) when the surface is
 * destroyed. bindRender does the same hand-off on demand, so the player can be attached before or
 * after the surface exists. onVideoSizeChange resizes the surface to the video's aspect ratio
 * inside this view.
 */
package com.baijiayun.videoplayer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.videoplayer.player.IPlayer;

/**
 * 播放画面：一个 SurfaceView 交给播放器，上面可叠加水印
 */
public class BJYPlayerView extends FrameLayout {
    private IPlayer player;
    private SurfaceView surfaceView;
    private TextView waterMarkView;

    public BJYPlayerView(Context context) {
        this(context, null);
    }

    public BJYPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // Added as the first child, so any view added later, such as the watermark, draws above
        // it.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                bindRender();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // Clearing the display stops the player from keeping a holder whose surface is
                    // gone.
                    player.setDisplay(null);
                }
            }
        });
    }

    /**
     * Only stores the player. If the surface already exists, call bindRender afterwards, because
     * surfaceCreated will not fire again until the surface is recreated.
     */
    public void setVideoPlayer(IPlayer player) {
        this.player = player;
    }

    public void bindRender() {
        // Binds only when a player is set and the surface is valid; otherwise the bind waits for
        // surfaceCreated.
        if (player != null && surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            player.setDisplay(surfaceView.getHolder());
        }
    }

    public void showWaterMark(String waterMark) {
        // A null or empty text hides the watermark if it was ever created, and never creates it.
        if (TextUtils.isEmpty(waterMark)) {
            if (waterMarkView != null) {
                waterMarkView.setVisibility(GONE);
            }
            return;
        }
        // Created once on first use and then reused. Because it is added after the surface view,
        // it sits on top.
        if (waterMarkView == null) {
            waterMarkView = new TextView(getContext());
            addView(waterMarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        waterMarkView.setText(waterMark);
        waterMarkView.setVisibility(VISIBLE);
    }

    public void onVideoSizeChange(int width, int height, int rotation, int pixelRatio) {
        // Skips an unknown video size or a view not yet laid out. This also keeps the divisions
        // below from dividing by zero.
        if (width <= 0 || height <= 0 || getWidth() <= 0) {
            return;
        }
        // Fits to the view's width first: a 1080-wide view and 1920x1080 video give 1080*1080/1920
        // = 607.
        int viewHeight = getWidth() * height / width;
        int viewWidth = LayoutParams.MATCH_PARENT;
        // Falls back to fitting the height when the first result is too tall. A 1080x500 view with
        // 1080x1920 video first gives 1920, so the height becomes 500 and the width 500*1080/1920
        // = 281.
        if (getHeight() > 0 && viewHeight > getHeight()) {
            viewHeight = getHeight();
            viewWidth = getHeight() * width / height;
        }
        // These are the FrameLayout params set in the constructor, so the cast holds and CENTER
        // gravity keeps the resized surface centred.
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        params.width = viewWidth;
        params.height = viewHeight;
        surfaceView.setLayoutParams(params);
    }
}

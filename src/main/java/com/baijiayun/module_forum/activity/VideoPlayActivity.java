/*
 * Plays one video full screen. The file path comes from the intent extra "path" and is handed to
 * VideoPlayHelper, which draws onto a TextureView. A status listener shows the pause icon while
 * the player is loaded or paused and hides it in every other state.
 */
package com.baijiayun.module_forum.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.module_forum.R;
import com.baijiayun.module_forum.video.play.IPlayerChangeListener;
import com.baijiayun.module_forum.video.play.STATUS;
import com.baijiayun.module_forum.video.play.VideoPlayHelper;

/**
 * 视频播放界面
 *
 */
@Route(path = "/forum/ossplay")
public class VideoPlayActivity extends BaseActivity {

    private ImageView mIvVideoPause;
    private TextureView mVideoPlayer;

    private VideoPlayHelper playHelper;
    private String videoPath;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.forum_layout_playvideo);
        mVideoPlayer = (TextureView) findViewById(R.id.video_player);
        mIvVideoPause = (ImageView) findViewById(R.id.iv_video_pause);
        // Null when the extra is missing; play then returns without starting anything.
        videoPath = getIntent().getStringExtra("path");
        playHelper = new VideoPlayHelper(this, mVideoPlayer);
        playHelper.setPlayerChangeListener(new IPlayerChangeListener() {

            @Override
            public void onChange(STATUS status) {

                if (mIvVideoPause != null) {
                    // Visible only in LOADED and PAUSE. Every other status uses INVISIBLE, which
                    // keeps the icon's layout space.
                    if (STATUS.LOADED == status || STATUS.PAUSE == status) {
                        mIvVideoPause.setVisibility(View.VISIBLE);
                    } else {
                        mIvVideoPause.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
        // Called after the listener is set, so status changes from the first playback already
        // update the icon.
        play(videoPath);
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * 播放视频
     */
    public void play(String videoPath) {
        // Guards against an empty or missing path before handing it to the helper.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (null != playHelper) {
            playHelper.playVideo(videoPath);
        }

    }
}

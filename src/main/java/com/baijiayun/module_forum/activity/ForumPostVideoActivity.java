/*
 * Lets the user pick one video, preview it on a TextureView and post it with text and a visibility
 * flag. processLogic opens the Album video picker. The chosen file's path and thumbnail path are
 * stored and played through VideoPlayHelper. The post button pauses the preview and sends both
 * paths to the presenter. Results arrive through onPostSuccess or onPostFail, and onDestroy
 * releases the player.
 */
package com.baijiayun.module_forum.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_forum.R;
import com.baijiayun.module_forum.mvp.contract.ForumPostContract;
import com.baijiayun.module_forum.mvp.presenter.ForumPostPresenter;
import com.baijiayun.module_forum.video.play.IPlayerChangeListener;
import com.baijiayun.module_forum.video.play.STATUS;
import com.baijiayun.module_forum.video.play.VideoPlayHelper;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;

import java.util.ArrayList;

/**
 * 发布动态 视频界面
 *
 */
@Route(path = "/forum/post_video")
public class ForumPostVideoActivity extends MvpActivity<ForumPostPresenter> implements ForumPostContract.IForumPostView {

    private TopBarView mTopBarView;
    private TextureView mVideoPlayer;
    private EditText mEdtContent;
    private CheckBox mCbPublic;
    private Button mBtnPost;
    /**
     * Holds the picked video file path; null until applyChosenVideo runs.
     */
    private String videoPath;
    private VideoPlayHelper playHelper;

    /**
     * Thumbnail path of the picked video, sent together with the video path.
     */
    private String imagePath;

    @Override
    protected ForumPostPresenter onCreatePresenter() {
        return new ForumPostPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.forum_activity_post_video);
        mTopBarView = (TopBarView) findViewById(R.id.top_bar_view);
        mVideoPlayer = (TextureView) findViewById(R.id.video_player);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mCbPublic = (CheckBox) findViewById(R.id.cb_public);
        mBtnPost = (Button) findViewById(R.id.btn_post);
        // The helper draws onto the TextureView; the status listener has an empty body, so this
        // screen does not react to player state.
        playHelper = new VideoPlayHelper(this, mVideoPlayer);
        playHelper.setPlayerChangeListener(new IPlayerChangeListener() {

            @Override
            public void onChange(STATUS status) {

            }
        });
    }

    @Override
    protected void registerListener() {
        mBtnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the preview before the request is sent.
                pause();
                String content = mEdtContent.getText().toString();
                //post数据
                mPresenter.postVideo(null, mCbPublic.isChecked() ? 1 : 2, content, videoPath, imagePath);


            }
        });

        mTopBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // Opens the video picker as soon as processLogic runs. Camera capture is allowed, the grid
        // has three columns, and selection is capped at one file.
        Album.video(this) // Video selection.
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(1)
                .filterSize(new Filter<Long>() {
                    @Override
                    public boolean filter(Long size) {
                        // This filter and the two below return false for every value.
                        return false;
                    }
                })
                .filterMimeType(new Filter<String>() {
                    @Override
                    public boolean filter(String type) {
                        return false;
                    }
                })
                .filterDuration(new Filter<Long>() {
                    @Override
                    public boolean filter(Long duration) {
                        return false;
                    }
                })
                .afterFilterVisibility(false)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        applyChosenVideo(result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        handleCancel(result);
                    }
                })
                .start();
    }

    /**
     * Cancel leaves videoPath and imagePath unchanged, so they stay null if nothing was picked
     * before.
     */
    private void handleCancel(@NonNull String result) {

    }

    private void applyChosenVideo(@NonNull ArrayList<AlbumFile> result) {
        // With selectCount(1), the first element is the single chosen file; an empty result would
        // throw here.
        AlbumFile albumFile = result.get(0);
        videoPath = albumFile.getPath();
        imagePath = albumFile.getThumbPath();
        // Starts the preview right after the paths are stored; play ignores an empty path.
        play(videoPath);
    }


    @Override
    public void onPostSuccess() {
        showToastMsg("发布成功");
        finish();
    }

    @Override
    public void onPostFail() {
        showToastMsg("发送失败");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player after the base teardown; the null check covers an activity destroyed
        // before initView created the helper.
        if (null != playHelper) {
            playHelper.destroyVideo();
        }
    }

    /**
     * 播放视频
     */
    public void play(String videoPath) {
        // An empty or null path returns early, so the helper never gets one.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        if (null != playHelper) {
            playHelper.playVideo(videoPath);
        }

    }

    /**
     * 暂停视频
     */
    public void pause() {
        if (null != playHelper) {
            playHelper.pauseVideo();
        }

    }

    /**
     * 继续播放视频
     */
    public void resume() {

        if (null != playHelper) {
            playHelper.resumeVideo();
        }
    }

    /**
     * 重置视频
     */
    public void reset() {
        if (null != playHelper) {
            playHelper.resetVideo();
        }
    }


}

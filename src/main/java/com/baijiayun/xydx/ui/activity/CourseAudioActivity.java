/*
 * Plays a course's audio through BJYAudioService and mirrors its state on screen. initView reads
 * the course extras, shows the cover, title and collect icon, and then starts and binds the
 * service with the token, video id, title and cover. When the binding connects, a Timer polls the
 * binder once a second and posts the position and length to a main-thread Handler, which formats
 * them and resizes the seek bar. Play/pause and the first start go out as broadcasts, while
 * seeking and speed changes call the bound service directly. Collect and share go through the
 * presenter, and the results come back through collect() and share().
 */
package com.baijiayun.xydx.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_course.mvp.contract.CourseAudioContract;
import com.baijiayun.module_course.mvp.presenter.CourseAudioPresenter;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.service.BJYAudioService;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/bigshot/audio")
public class CourseAudioActivity extends MvpActivity<CourseAudioPresenter> implements CourseAudioContract.ICourseAudioView {

    private ImageView mImgBigshotBigCover;
    private ImageView mImgBigshotSmallCover;
    private ImageView mImgCollection;
    private FrameLayout mFlAudioRate;
    private TextView mBigShotTitleTv;
    private RelativeLayout mBigshotTitleRl;
    private ImageView mImgShare;
    private AppCompatSeekBar mSbMusicProgress;
    private TextView mCurrentTimeTv;
    private TextView mAccountTimeTv;
    private ImageView mImgPlayBtn;
    private TopBarView mTopBarView;
    private TextView mRate100Tv;
    private TextView mRate125Tv;
    private TextView mRate150Tv;
    private TextView mRate200Tv;
    private TextView mRateTv;
    private RelativeLayout mAudioBgRl;

    /**
     * Set in onServiceConnected from the binder. onDestroy checks it for null because the
     * asynchronous binding may never have connected.
     */
    private BJYAudioService audioService;
    private ServiceConnection connection;
    private String token;
    /**
     * Created in initView before bindService, because onServiceConnected schedules the polling
     * task on it. onDestroy cancels it.
     */
    private Timer mTimer;
    private String videoId;
    private String cover;
    private String title;
    private String courseid;
    private BJYAudioService.SeekBinder binder;
    /**
     * Collect state from the "iscollect" extra. A value of 2 selects big_shot_unlike and any other
     * value selects big_shot_like. When the key is absent, Bundle.getInt gives 0.
     */
    private int isCollect;
    /**
     * Runs on the main thread and receives the what == 1 messages from the polling task. arg1 is
     * the current position and arg2 the total length, and both are shown through formatSeconds.
     */
    private Handler hander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mCurrentTimeTv.setText(formatSeconds(msg.arg1));
                    mAccountTimeTv.setText(formatSeconds(msg.arg2));
                    // The max is reset on every tick, so a length that changes after the
                    // connection still reaches the seek bar.
                    mSbMusicProgress.setMax(msg.arg2);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected CourseAudioPresenter onCreatePresenter() {
        return new CourseAudioPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.course_activity_audio);
        // Without extras every string field stays null and isCollect stays 0, so the big_shot_like
        // icon is shown.
        if (getIntent().getExtras() != null) {
            courseid = getIntent().getExtras().getString("courseId");
            videoId = getIntent().getExtras().getString("videoId");
            token = getIntent().getExtras().getString("token");
            title = getIntent().getExtras().getString("title");
            cover = getIntent().getExtras().getString("cover");
            isCollect = getIntent().getExtras().getInt("iscollect");
        }
        mImgBigshotBigCover = findViewById(R.id.img_bigshot_big_cover);
        mImgBigshotSmallCover = findViewById(R.id.img_bigshot_small_cover);
        mImgCollection = findViewById(R.id.img_collection);
        mFlAudioRate = findViewById(R.id.fl_audio_rate);
        mImgShare = findViewById(R.id.img_share);
        mBigShotTitleTv = findViewById(R.id.tv_big_shot_title);
        mBigshotTitleRl = findViewById(R.id.rl_bigshot_title);
        mSbMusicProgress = findViewById(R.id.sb_music_progress);
        mCurrentTimeTv = findViewById(R.id.tv_current_time);
        mAccountTimeTv = findViewById(R.id.tv_account_time);
        mImgPlayBtn = findViewById(R.id.img_play_btn);
        mTopBarView = findViewById(R.id.topBarView);
        mRateTv = findViewById(R.id.tv_audio_rate);
        mAudioBgRl = findViewById(R.id.rl_audio_bg);


        GlideManager.getInstance().setCommonPhoto(mImgBigshotSmallCover, this, cover);


        mBigShotTitleTv.setText(title);
        mImgCollection.setImageResource(isCollect == 2 ? R.drawable.big_shot_unlike : R.drawable.big_shot_like);


        mTimer = new Timer();

        // The service is both started and bound. Under Android's rules, a started service is not
        // destroyed just because this activity unbinds in onDestroy.
        Intent service = new Intent(this, BJYAudioService.class);

        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("vid", videoId);
        bundle.putString("title", title);
        bundle.putString("cover", cover);
        service.putExtras(bundle);

        startService(service);
        bindService();


        mRate100Tv = findViewById(R.id.tv_rate_100);
        mRate125Tv = findViewById(R.id.tv_rate_125);
        mRate150Tv = findViewById(R.id.tv_rate_150);
        mRate200Tv = findViewById(R.id.tv_rate_200);
        // Highlights the 1.0 option, because rate starts at 1.
        setDEfaultRate();
    }

    /**
     * Speed option index: 1 is 1.0x, 2 is 1.25x, 3 is 1.5x and 4 is 2.0x. These match the ratePlay
     * values used in registerListener.
     */
    private int rate = 1;

    /**
     * Resets all four option backgrounds first so that only one ends up highlighted, then sets
     * mRateTv and highlights the option for rate. Any value outside 1..4 falls back to the 1.0
     * display. Example: rate 3 shows "1.50" and selects mRate150Tv.
     */
    private void setDEfaultRate() {
        mRate100Tv.setBackground(getResources().getDrawable(R.drawable.course_bg_rate));
        mRate125Tv.setBackground(getResources().getDrawable(R.drawable.course_bg_rate));
        mRate150Tv.setBackground(getResources().getDrawable(R.drawable.course_bg_rate));
        mRate200Tv.setBackground(getResources().getDrawable(R.drawable.course_bg_rate));
        if (rate == 1) {
            mRateTv.setText("1.0");
            mRate100Tv.setBackground(getResources().getDrawable(R.drawable.course_bg_rate_select));
        } else if (rate == 2) {
            mRateTv.setText("1.25");
            mRate125Tv.setBackground(getResources().getDrawable(R.drawable.course_bg_rate_select));
        } else if (rate == 3) {
            mRateTv.setText("1.50");
            mRate150Tv.setBackground(getResources().getDrawable(R.drawable.course_bg_rate_select));
        } else if (rate == 4) {
            mRateTv.setText("2.0");
            mRate200Tv.setBackground(getResources().getDrawable(R.drawable.course_bg_rate_select));
        } else {
            mRateTv.setText("1.0");
            mRate100Tv.setBackground(getResources().getDrawable(R.drawable.course_bg_rate_select));
        }
    }

    @Override
    protected void registerListener() {
        // Each speed option applies its multiplier on the service, stores its index, refreshes the
        // highlight and hides the rate panel that mFlAudioRate opened.
        mRate100Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioService.ratePlay(1f);
                rate = 1;
                setDEfaultRate();
                mAudioBgRl.setVisibility(View.GONE);
            }
        });
        mRate125Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioService.ratePlay(1.25f);
                rate = 2;
                setDEfaultRate();
                mAudioBgRl.setVisibility(View.GONE);
            }
        });
        mRate150Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioService.ratePlay(1.5f);
                rate = 3;
                setDEfaultRate();
                mAudioBgRl.setVisibility(View.GONE);

            }
        });
        mRate200Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioService.ratePlay(2.0f);
                rate = 4;
                setDEfaultRate();
                mAudioBgRl.setVisibility(View.GONE);

            }
        });
        // Play/pause is requested by the NPlay broadcast, not through the binder. The icon changes
        // only when the service reports back through callBack.
        mImgPlayBtn.setOnClickListener(v -> {
            Intent it = new Intent();
            it.setAction("com.baijiayun.xydx.NPlay");
            sendBroadcast(it);
        });
        mSbMusicProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeks only when the finger lifts, so a drag sends one seek instead of one per step.
            // The progress is in the same units the polling task takes from getCurrentPosition.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                audioService.seek(seekBar.getProgress());

            }
        });
        mTopBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mImgCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.doCollect(courseid);
            }
        });
        mImgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.doShare(courseid);
            }
        });
        mFlAudioRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the speed panel. Choosing any option hides it again.
                mAudioBgRl.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Playback start is requested by the NStart broadcast rather than through the binder,
        // which is connected asynchronously and may not exist yet.
        Intent it = new Intent();
        it.setAction("com.baijiayun.xydx.NStart");
        sendBroadcast(it);
    }

    private void bindService() {
        // The null check keeps a single connection object, so repeated calls bind only once and
        // onDestroy unbinds exactly what was bound.
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Casts the binder to SeekBinder and registers callBack, so later play-state
                    // changes from the service update the icon.
                    binder = (BJYAudioService.SeekBinder) service;
                    audioService = binder.getService();
                    audioService.setmCallBack(callBack);

                    int max = binder.getMaxSize();
                    mAccountTimeTv.setText(formatSeconds(max));
                    mSbMusicProgress.setMax(max);
                    Log.d("progress", max + "max");
                    // Sets the icon from the current state, because the service may already be
                    // playing when the binding connects.
                    mImgPlayBtn.setImageResource(binder.isPlaying() ? R.drawable.big_shot_pause : R.drawable.big_shot_play);

                    // poll the playback position once per second
                    mTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {

                            // Runs on the Timer's own thread, so the time labels are updated by
                            // posting a message to hander rather than being set here.
                            int curr = binder.getCurrentPosition();
                            int max = binder.getMaxSize();
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = curr;
                            msg.arg2 = max;
                            hander.sendMessage(msg);
                            Log.d("progress", curr + "curr");
                            mSbMusicProgress.setProgress(curr);

                        }
                    }, 0, 1000);

                }

            };
            Intent service = new Intent(this, BJYAudioService.class);

            bindService(service, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Notifications from the service. postCallBack resets the icon to play, and changeState
     * chooses pause or play from isPlaying. last and next do nothing here.
     */
    private BJYAudioService.CallBack callBack = new BJYAudioService.CallBack() {
        @Override
        public void postCallBack() {
            mImgPlayBtn.setImageResource(R.drawable.big_shot_play);
        }

        @Override
        public void changeState(boolean isPlaying) {
            mImgPlayBtn.setImageResource(isPlaying ? R.drawable.big_shot_pause : R.drawable.big_shot_play);
        }

        @Override
        public void last(int lastposition, String vid) {

        }

        @Override
        public void next(int nextposition, String vid) {

        }
    };

    /**
     * Treats the argument as seconds and returns mm:ss below one hour and hh:mm:ss from one hour
     * up. Zero or negative values give "00:00". Examples: 59 gives "00:59", 125 gives 2 min 5 s,
     * "02:05", and 3725 gives 1 h 2 min 5 s, "01:02:05".
     */
    public static String formatSeconds(long second) {
        if (second <= 0) {
            return "00:00";
        } else {
            long hour = second / 3600;
            long min = second % 3600 / 60;
            long sec = second % 60;
            if (second < 60) {
                return String.format(Locale.getDefault(), "00:%02d", sec);
            } else if (second < 3600) {
                return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
            } else {
                return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the callback from the service, unbinds, and then stops the polling timer so
        // that no further ticks are scheduled.
        super.onDestroy();

        if (audioService != null) {
            audioService.setmCallBack(null);
        }
        if (connection != null) {
            unbindService(connection);
        }
        mTimer.cancel();
    }

    @Override
    public void share(ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }
        // Tags the shared address with a type and this course's id. For example, address A becomes
        // A?type=1&id= followed by courseid.
        shareInfo.setAddress(shareInfo.getAddress() + "?type=1&id=" + courseid);
        JPushHelper.getInstance().openShare(this, shareInfo, new JPushHelper.ShareListener(this));
    }

    @Override
    public void collect() {
        // Toggles the state: 2 becomes 1, and any other value, including 0, becomes 2. The icon is
        // then redrawn with the same rule initView uses.
        if (isCollect == 2) isCollect = 1;
        else isCollect = 2;
        mImgCollection.setImageResource(isCollect == 2 ? R.drawable.big_shot_unlike : R.drawable.big_shot_like);
    }
}

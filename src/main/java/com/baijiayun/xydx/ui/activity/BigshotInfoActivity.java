/*
 * Shows one item's details and playback controls, kept in step with the bound BJYAudioService. The
 * intent supplies id and index; without an index it starts the service with a one-item playlist.
 * Once bound, it installs a CallBack, reads duration and play state from the binder, and starts a
 * one-second Timer whose task reads the position and duration and posts them through a Handler to
 * update the time labels. Next and previous go to the service, which reports the new index and id
 * back through the callback, and the activity then fetches that item's details from the presenter.
 * Collecting and sharing go through the presenter using the current id.
 */
package com.baijiayun.xydx.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.BigShotInfo;
import com.baijiayun.xydx.mvp.contract.BigshotinfoContract;
import com.baijiayun.xydx.mvp.presenter.BigshotinfoPresenter;
import com.baijiayun.xydx.service.BJYAudioService;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/bigshot/bigshotinfo")
public class BigshotInfoActivity extends MvpActivity<BigshotinfoPresenter> implements BigshotinfoContract.IBigshotinfoView {
    private TopBarView topBarView;
    private TextView tvCurTime, tvAccTime, tvTitle;
    private SeekBar sbMusic;
    private ImageView imgPlay, imgSmallCover, imgBigCover, imgCollection, imgshare, imgNext, imgLast;

    private String id;
    private int index;
    private int isCollect;
    private ServiceConnection connection;
    private Timer mTimer;
    private BJYAudioService.SeekBinder binder;
    private BJYAudioService audioService;
    /**
     * Message what 1 carries the current position in arg1 and the duration in arg2. Created as a
     * field with the no-argument constructor, it is tied to the thread that builds the activity,
     * so the label updates run there and not on the Timer thread.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tvCurTime.setText(formatSeconds(msg.arg1));
                tvAccTime.setText(formatSeconds(msg.arg2));
                sbMusic.setMax(msg.arg2);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bigshot_info);
        StatusBarUtil.setTranslucentForImageViewInFragment(this);
        // Created before binding because onServiceConnected schedules on it; onDestroy cancels it.
        mTimer = new Timer();
        topBarView = findViewById(R.id.topBarView);
        imgPlay = findViewById(R.id.img_play_btn);
        tvCurTime = findViewById(R.id.tv_current_time);
        tvAccTime = findViewById(R.id.tv_account_time);
        sbMusic = findViewById(R.id.sb_music_progress);
        imgSmallCover = findViewById(R.id.img_bigshot_small_cover);
        imgBigCover = findViewById(R.id.img_bigshot_big_cover);
        imgCollection = findViewById(R.id.img_collection);
        imgshare = findViewById(R.id.img_share);
        imgNext = findViewById(R.id.img_next_btn);
        imgLast = findViewById(R.id.img_last_btn);
        tvTitle = findViewById(R.id.tv_big_shot_title);
        id = getIntent().getStringExtra("id");
        index = getIntent().getIntExtra("index", -1);
        // opened without a playlist index: start the service with this single item
        if (index == -1) {
            ArrayList<String> ids = new ArrayList<>();
            ids.add(id);
            index = 0;
            Intent intent = new Intent(this, BJYAudioService.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("ids", ids);
            bundle.putInt("index", 0);
            intent.putExtras(bundle);
            startService(intent);
        }
        bindService();
    }

    @Override
    protected void registerListener() {
        // Play and pause are requested by broadcasting this action, not by a direct service call;
        // the icon itself only changes through the service callbacks.
        imgPlay.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setAction("com.baijiayun.xydx.NPlay");
            sendBroadcast(intent);
        });

        imgCollection.setOnClickListener(view -> {
            mPresenter.doCollect(String.valueOf(id));
        });

        imgshare.setOnClickListener(view -> {
            // id must be a decimal integer string here, because Integer.parseInt throws
            // NumberFormatException on anything else, including null.
            mPresenter.getShareInfo(Integer.parseInt(id));
        });

        imgNext.setOnClickListener(view -> {
            audioService.next();
        });

        imgLast.setOnClickListener(view -> {
            audioService.last();
        });

        sbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens once, when the drag ends, using the bar's final progress;
                // progress changes during the drag are ignored.
                audioService.seek(seekBar.getProgress());
            }
        });
        topBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Details are requested here right away, and again from onServiceConnected once binding
        // completes.
        mPresenter.getBigShotInfo(id);
    }

    @Override
    protected BigshotinfoPresenter onCreatePresenter() {
        return new BigshotinfoPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null)
            mTimer.cancel();
        if (audioService != null)
            audioService.setmCallBack(null);
        if (connection != null)
            unbindService(connection);
    }

    private void bindService() {
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    binder = (BJYAudioService.SeekBinder) service;
                    audioService = binder.getService();
                    audioService.setmCallBack(callBack);
                    // isCollect is 0 until showBigShotInfo sets it. Any value other than 2 selects
                    // the like drawable here, and unlike showBigShotInfo this line never hides the
                    // button.
                    imgCollection.setBackgroundResource(isCollect == 2 ? R.drawable.big_shot_unlike : R.drawable.big_shot_like);
                    int max = binder.getMaxSize();
                    tvAccTime.setText(formatSeconds(max));
                    sbMusic.setMax(max);
                    Log.d("progress", max + "max");
                    mPresenter.getBigShotInfo(id);
                    imgPlay.setImageResource(binder.isPlaying() ? R.drawable.big_shot_pause : R.drawable.big_shot_play);
                    // poll the playback position once a second
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            int curr = binder.getCurrentPosition();
                            int max = binder.getMaxSize();
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = curr;
                            message.arg2 = max;
                            hander.sendMessage(message);
                            Log.d("progress", curr + "curr");
                            sbMusic.setProgress(curr);
                        }
                    }, 0, 1000);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            bindService(new Intent(this, BJYAudioService.class), connection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Picks a format by magnitude. 0 or a negative value gives "00:00", 45 gives "00:45", 75 gives
     * "01:15", and 3725 gives "01:02:05" (3725 / 3600 = 1, 3725 % 3600 / 60 = 2, 3725 % 60 = 5).
     * Hours are not capped at two digits.
     */
    public static String formatSeconds(long seconds) {
        return seconds <= 0 ? "00:00" : seconds < 60 ? String.format(Locale.getDefault(), "00:%02d", seconds % 60)
                : seconds < 3600 ? String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60) :
                String.format(Locale.getDefault(), "%02d:%02d:%02d",
                        seconds / 3600, seconds % 3600 / 60, (seconds % 60));
    }

    @Override
    public void showShare(ShareInfo shareInfo) {
        if (shareInfo == null)
            return;
        // Appends the item id with type=5 to the share address, for example "X" with id 12 becomes
        // "X?type=5&id=12". The extra parameters are added each time showShare runs.
        shareInfo.setAddress(shareInfo.getAddress() + "?type=5&id=" + id);
        JPushHelper.getInstance().openShare(this, shareInfo, (new JPushHelper.ShareListener(this)));
    }

    @Override
    public void showCollection() {
        // After collecting, the details are fetched again so the collection icon reflects the new
        // state.
        mPresenter.getBigShotInfo(id);
    }


    private BJYAudioService.CallBack callBack = new BJYAudioService.CallBack() {
        @Override
        public void postCallBack() {
            imgPlay.setImageResource(R.drawable.big_shot_play);
        }

        @Override
        public void changeState(boolean isPlaying) {
            imgPlay.setImageResource(isPlaying ? R.drawable.big_shot_pause : R.drawable.big_shot_play);
        }

        // next and last behave identically: the service reports the new playlist index and id,
        // which are stored so later share and collect actions use them, and that item's details
        // are loaded.
        @Override
        public void next(int index, String id) {
            BigshotInfoActivity.this.index = index;
            BigshotInfoActivity.this.id = id;
            mPresenter.getBigShotInfo(id);
        }

        @Override
        public void last(int index, String id) {
            BigshotInfoActivity.this.index = index;
            BigshotInfoActivity.this.id = id;
            mPresenter.getBigShotInfo(id);
        }
    };

    @Override
    public void showBigShotInfo(BigShotInfo bigShotInfo) {
        GlideManager.getInstance().setCommonPhoto(imgSmallCover,this,bigShotInfo.getImage());
        tvTitle.setText(bigShotInfo.getTitle());
        isCollect = bigShotInfo.getIs_user_big_shot_say();
        // 2 selects the unlike drawable and 1 the like drawable; any other value hides the
        // collection button.
        if (bigShotInfo.getIs_user_big_shot_say() == 2) {
            imgCollection.setVisibility(View.VISIBLE);
            imgCollection.setBackgroundResource(R.drawable.big_shot_unlike);
        } else if (bigShotInfo.getIs_user_big_shot_say() == 1) {
            imgCollection.setVisibility(View.VISIBLE);
            imgCollection.setBackgroundResource(R.drawable.big_shot_like);
        } else {
            imgCollection.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDelete() {

    }
}

/*
 * Lists the items of one column in a header-topped RecyclerView and drives their audio playback
 * through BJYAudioService. The presenter's two results fill the header title and the list; the
 * list result also sends its video ids and ids to the service with startService, in list order, so
 * a list index names the same item in the service's playlist. The activity binds to the service
 * and keeps the returned instance in audioService, and every playback control goes through it.
 * Tapping a row or "play all" plays by index and reveals a bottom bar, which opens the detail
 * route with the current index and id.
 */
package com.baijiayun.xydx.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.bumptech.glide.Glide;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_point.utils.DividerDecoration;
import com.baijiayun.module_signin.utils.HeaderViewRecyclerAdapter;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.BigshotListBean;
import com.baijiayun.xydx.bean.ColumnBean;
import com.baijiayun.xydx.call.BigShotClickListener;
import com.baijiayun.xydx.mvp.contract.BigShotListContract;
import com.baijiayun.xydx.mvp.presenter.BigShotListPresenter;
import com.baijiayun.xydx.service.BJYAudioService;
import com.baijiayun.xydx.ui.adapter.BigShotAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/bigshot/bigshotlist")
public class BigshotActivity extends MvpActivity<BigShotListPresenter> implements BigShotListContract.IBigShotListView {

    private RecyclerView mRecycler;
    private TextView tvBigshotCount;
    private TextView tvTitle;
    private LinearLayout playAllLayout;

    private BigShotAdapter mAdapter;
    private List<BigshotListBean.ListBean> list;
    private HeaderViewRecyclerAdapter mHeader;
    private ImageView imgCover;
    private RelativeLayout playBarLayout;
    private ImageView closeImg;
    private TextView tvPlayTitle;
    private ImageView imgPlayPause;
    private ImageView imgBigCover;
    private String vid;
    private String id;
    private int currentIndex;

    private ServiceConnection connection;
    private BJYAudioService.SeekBinder binder;
    private BJYAudioService audioService;

    /**
     * Receives play-state changes from the service once onServiceConnected has installed it. Both
     * methods only swap the bottom bar's icon: pstCallBack always shows the play image, and
     * changeState shows pause while playing and play otherwise.
     */
    private BJYAudioService.InfoCallBack callBack = new BJYAudioService.InfoCallBack() {
        @Override
        public void pstCallBack() {
            imgPlayPause.setImageResource(R.drawable.big_shot_play);
        }

        @Override
        public void changeState(boolean isPlaying) {
            imgPlayPause.setImageResource(isPlaying ? R.drawable.big_shot_pause : R.drawable.big_shot_play);
        }
    };

    @Override
    protected BigShotListPresenter onCreatePresenter() {
        return new BigShotListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bigshotlist);
        mRecycler = findViewById(R.id.recyclerView);
        playBarLayout = findViewById(R.id.rl_bottom_play);
        closeImg = findViewById(R.id.img_close_back);
        tvPlayTitle = findViewById(R.id.tv_bigshot_play_title);
        imgPlayPause = findViewById(R.id.img_bigshot_play_pause);
        imgCover = findViewById(R.id.img_bigshot_play_cover);


        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(this, 1);
        // Both sides of every divider are inset by 15, so lines do not run to the screen edges.
        itemDecoration.setDividerLeftMargin(15);
        itemDecoration.setDivideRightMargin(15);
        mRecycler.addItemDecoration(itemDecoration);

        list = new ArrayList<>();
        mAdapter = new BigShotAdapter(this, list);
        // The header adapter wraps the item adapter, so the RecyclerView gets the combined adapter
        // while row changes are still notified on mAdapter.
        mHeader = new HeaderViewRecyclerAdapter(mAdapter);
        View header = LayoutInflater.from(this).inflate(R.layout.header_activity_bigshotlist, mRecycler, false);
        tvBigshotCount = header.findViewById(R.id.tv_bigshot_count);
        imgBigCover = header.findViewById(R.id.img_cover);
        Glide.with(this).load(R.drawable.bigshotsay).into(imgBigCover);
        tvTitle = header.findViewById(R.id.tv_title);
        playAllLayout = header.findViewById(R.id.ll_play_all);
        mHeader.addHeaderView(header);
        mRecycler.setAdapter(mHeader);
        // Starting the service before binding keeps it alive independently of this binding, so
        // unbinding in onDestroy does not alone tear it down.
        startService(new Intent(this, BJYAudioService.class));
        bindService();

    }

    @Override
    protected void registerListener() {
        closeImg.setOnClickListener(view -> onBackPressed());
        // audioService is assigned only in onServiceConnected, so this handler relies on the
        // binding having completed. The index is a position in list, used both for playback and to
        // read the title, cover, video id and id shown in the play bar. currentIndex and id are
        // kept so the play bar can open the detail screen on the same item.
        BigShotClickListener play = (index) -> {
            if (checkLogin()) {
                audioService.playByIndex(index);
                playBarLayout.setVisibility(View.VISIBLE);
                tvPlayTitle.setText(list.get(index).getTitle());
                GlideManager.getInstance().setCommonPhoto(imgCover,BigshotActivity.this,list.get(index).getImage());
                vid = list.get(index).getVideo_id();
                id = String.valueOf(list.get(index).getId());
                currentIndex = index;
            }
        };
        mAdapter.setListener(play);

        // 播放全部：从第一条开始播，同点第一条
        playAllLayout.setOnClickListener(view -> {
            if (!list.isEmpty()) {
                play.onClick(0);
            }
        });

        imgPlayPause.setOnClickListener(view -> {
            audioService.playOrPause();
        });

        playBarLayout.setOnClickListener(view -> {
            // Passing an index other than -1 tells the detail screen that the service already has
            // a playlist, so it does not replace it with a single item.
            ARouter.getInstance().build("/bigshot/bigshotinfo").withInt("index", currentIndex).withString("id", id).navigation();
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Two independent requests; their results arrive separately through showColumn and
        // showBigShotList.
        mPresenter.getColumn();
        mPresenter.getBigShotList();
    }


    @Override
    public void showBigShotList(BigshotListBean listBean) {
        list.addAll(listBean.getList());
        // The count shows how many items this response contained.
        tvBigshotCount.setText("共" + listBean.getList().size() + "条");
        mAdapter.notifyDataSetChanged();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> vids = new ArrayList<>();
        // vids and ids are built in the same loop, so entry k of each list describes the same
        // item.
        for (BigshotListBean.ListBean bean : listBean.getList()) {
            vids.add(bean.getVideo_id());
            ids.add(String.valueOf(bean.getId()));
        }
        // hand the playlist over to the audio service
        Intent intent = new Intent(this, BJYAudioService.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("vids", vids);
        bundle.putStringArrayList("ids", ids);
        intent.putExtras(bundle);
        // A second startService on the running service delivers this intent with the playlist
        // extras "vids" and "ids".
        startService(intent);
    }

    @Override
    public void tokenLoad(String token, int tutorialId, String domain) {

    }

    @Override
    public void showColumn(ColumnBean columnBean) {
        tvTitle.setText(columnBean.getTitle());
    }


    private void bindService() {
        // Guarded by connection so repeated calls bind only once; onDestroy uses the same field to
        // decide whether to unbind.
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    binder = (BJYAudioService.SeekBinder) service;
                    audioService = binder.getService();
                    audioService.setmInfoCallBack(callBack);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            bindService(new Intent(this, BJYAudioService.class), connection, BIND_AUTO_CREATE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is reset and its callback cleared before unbinding, so it no longer refers
        // to this activity's views.
        if (audioService != null) {
            audioService.reset();
            audioService.setmInfoCallBack(null);
        }
        if (connection != null)
            unbindService(connection);
    }
}

/*
 * Shows a course's chapters as a fully expanded tree and turns a lesson into online playback or a
 * download. Arguments from newInstance are read once the lazy view is created; then initView
 * builds the adapter and registerListener wires it, in that order, because the listeners use both
 * the list view and the adapter. A child click (play) and the adapter's VideoStatusCall (download)
 * both ask the presenter for a token via getBjyToken. The presenter answers through
 * successBjyToken, whose isDownload flag picks download() or playVideo(). Each then switches on
 * the token type to hand a PlayDownConfig to the download manager or a Bundle to the
 * "/sdk_bjy/proxy" route.
 */
package com.baijiayun.module_course.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.permissions.PerMissionsManager;
import com.baijiayun.basic.libwapper.permissions.interfaces.PerMissionCall;
import com.baijiayun.common_down.BjyVideoDownloadManager;
import com.baijiayun.common_down.bean.PlayDownConfig;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_course.CourseConstant;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.adapter.ChapterAdapter;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.call.VideoStatusCall;
import com.baijiayun.module_course.mvp.contract.ChapterContract;
import com.baijiayun.module_course.mvp.presenter.ChapterPresenter;
import com.baijiayun.module_course.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程中的目录
 */

public class ChapterFragment extends MvpFragment<ChapterPresenter> implements ChapterContract.IChapterView {

    /**
     * Bundle keys that newInstance writes and onCreateViewLazy reads, so both sides must use the
     * same constants.
     */
    public static final String EXTRA_DATA = "course";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_COVER = "cover";

    private MyExpandableListView myExpandableListView;
    private ChapterAdapter mAdapter;
    private String title;
    private String cover;

    /**
     * Chapter groups, each holding its lessons. The click handler indexes it by group and child
     * position, so it must mirror the adapter's data. It is never null once onCreateViewLazy has
     * run.
     */
    private List<CourseInfoBean.ChapterBean> mData;

    /**
     * The list is cast to ArrayList to fit putParcelableArrayList. Passing any other List type
     * throws ClassCastException here.
     */
    public static ChapterFragment newInstance(String title, String cover, List<CourseInfoBean.ChapterBean> data) {
        ChapterFragment fragment = new ChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_COVER, cover);
        bundle.putParcelableArrayList(EXTRA_DATA, (ArrayList<? extends Parcelable>) data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ChapterPresenter onCreatePresenter() {
        return new ChapterPresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView looks up course_exl.
        setContentView(R.layout.course_frgment_course_out);

        if (getArguments() != null) {
            title = getArguments().getString(EXTRA_TITLE);
            cover = getArguments().getString(EXTRA_COVER);
            mData = getArguments().getParcelableArrayList(EXTRA_DATA);
        }
        // Falls back to an empty list so the adapter and the click lookups never see null when
        // arguments are missing.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        initView();
        registerListener();
    }

    @Override
    public void initView() {
        super.initView();
        myExpandableListView = getViewById(R.id.course_exl);
        mAdapter = new ChapterAdapter(getActivity(), mData);
        myExpandableListView.setAdapter(mAdapter);
        // The count is read once, before any group expands. With every group collapsed it equals
        // the number of groups, so three chapters give 3 and groups 0, 1 and 2 are opened.
        int count = myExpandableListView.getCount();
        for (int i = 0; i < count; i++) {
            myExpandableListView.expandGroup(i);
        }
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        myExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Without a logged-in user the tap opens the login route with isAgainLogin set,
                // and no token is requested.
                if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
                    ARouter.getInstance().build("/login/LoginActivity").withBoolean("isAgainLogin", true).navigation();
                } else {
                    CourseInfoBean.ChapterBean.ChildBean bean = mData.get(groupPosition).getChild().get(childPosition);
                    // Only live video and live audio lessons are gated: play_type 1 shows a
                    // not-started toast and 4 a no-replay toast. Any other value, and every
                    // non-live lesson, falls through to the token request.
                    if (bean.getCourse_type() == CourseConstant.COURSE_TYPE_LIVE_VIDEO || bean.getCourse_type() == CourseConstant.COURSE_TYPE_LIVE_AUDIO) {
                        //判断该直播播放状态
                        if (bean.getPlay_type() == 1) {
                            showToastMsg("直播尚未开始");
                            return true;
                        }
                        if (bean.getPlay_type() == 4) {
                            showToastMsg("该课程不支持回放");
                            return true;
                        }
                    }
                    // isDownload false with a null bean sends the reply to playVideo, which needs
                    // only the token.
                    mPresenter.getBjyToken(bean.getVideo_id(), false, null);
                }
                // Returns true on every path, so the list view treats each child click as handled.
                return true;
            }
        });

        // The adapter reports download requests here and passes the lesson item along. download()
        // needs it for the chapter and period titles used in the file names.
        mAdapter.setCall(new VideoStatusCall() {
            @Override
            public void getVideoCall(CourseInfoBean.ChapterBean.ChildBean bean) {
                mPresenter.getBjyToken(bean.getVideo_id(), true, bean);
            }
        });
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }



    @Override
    public void showToastMsg(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoadV(String msg) {
        super.showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        super.hidLoadDiaLog();
    }

    /**
     * Replies for CourseInfoDetailBean items are ignored here; this fragment only reacts to the
     * CourseInfoBean overload below.
     */
    @Override
    public void successBjyToken(BjyToken bjyToken, boolean isDownload, CourseInfoDetailBean.ChapterBean.ChildBean bean) {
    }

    @Override
    public void successBjyToken(BjyToken bjyToken, boolean isDownload, CourseInfoBean.ChapterBean.ChildBean bean) {
        // A null token ends the flow quietly, with no message to the user.
        if (bjyToken == null)
            return;
        if (isDownload) {
            //下载视频
            download(bjyToken, bean);
        } else {
            //在线播放视频
            playVideo(bjyToken);
        }
    }

    /**
     * Storage permissions that download() requests before anything is written.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


    //下载视频
    private void download(BjyToken bjyToken, CourseInfoBean.ChapterBean.ChildBean bean) {
        // The download runs only inside the permission callback, and a denial returns without any
        // message.
        PerMissionsManager.newInstance().getUserPerMissions(getActivity(), new PerMissionCall() {
            @Override
            public void userPerMissionStatus(boolean granted) {
                if (!granted) {
                    return;
                }
                Logger.e("播放类型: " + CourseConstant.getTokenType(bjyToken.getType()));
                switch (bjyToken.getType()) {
                    case CourseConstant.TOKEN_TYPE_LIVE:

                        break;
                    case CourseConstant.TOKEN_TYPE_VIDEO:
                    case CourseConstant.TOKEN_TYPE_AUDIO:

                        // Any exception, such as a NumberFormatException from either parseLong or
                        // a null user info, is logged and skips the success toast.
                        try {
                            // Video and audio tokens share this call. The course title from the
                            // arguments, the chapter title and the period title name the cached
                            // file, while encrypt type 0, occ name "user" and session "0" are
                            // fixed.
                            BjyVideoDownloadManager.getInstance().downloadVideo(
                                    new PlayDownConfig.Bulider()
                                            .setuId(Long.parseLong(AppUserInfoHelper.getInstance().getUserInfo().getUid()))
                                            .setVideoId(Long.parseLong(bjyToken.getVideo_id()))
                                            .setToken(bjyToken.getToken())
                                            .setEncryptType(0)
                                            .setOccName("user")
                                            .setCourerName(title)
                                            .setSectionName(bean.getChapter_title())//章节名称
                                            .setFileName(bean.getPeriods_title())
                                            .setSessionId("0")
                                            .builder()
                            );
                            Toast.makeText(getActivity(), "已加入课程缓存中....", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }
                        break;
                    // Replay tokens go to downloadPlayBack, with a config built exactly like the
                    // video case.
                    case CourseConstant.TOKEN_TYPE_REPLY:
                        try {
                            //回放下载
                            BjyVideoDownloadManager.getInstance().downloadPlayBack(
                                    new PlayDownConfig.Bulider()
                                            .setuId(Long.parseLong(AppUserInfoHelper.getInstance().getUserInfo().getUid()))
                                            .setVideoId(Long.parseLong(bjyToken.getVideo_id()))
                                            .setToken(bjyToken.getToken())
                                            .setEncryptType(0)
                                            .setOccName("user")
                                            .setCourerName(title)
                                            .setSectionName(bean.getChapter_title())//章节名称
                                            .setFileName(bean.getPeriods_title())
                                            .setSessionId("0")
                                            .builder()
                            );

                            Toast.makeText(getActivity(), "已加入课程缓存中....", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }
                        break;
                }
            }
        }, PERMISSIONS);
    }

    //播放视频
    private void playVideo(BjyToken bjyToken) {
        // Every branch opens the same "/sdk_bjy/proxy" route, and the "type" value (live, video or
        // backplay) tells the target which keys to expect.
        switch (bjyToken.getType()) {
            // Live entry passes the user's nickname, avatar and uid together with the token's
            // student code, not the token itself.
            case CourseConstant.TOKEN_TYPE_LIVE:
                //直播
                Bundle bundle = new Bundle();
                bundle.putString("name", AppUserInfoHelper.getInstance().getUserInfo().getUserNiceName());
                bundle.putString("code", bjyToken.getStudent_code());
                bundle.putString("avatar", AppUserInfoHelper.getInstance().getUserInfo().getUserAva());
                bundle.putBoolean("isGroup", false);
                bundle.putString("type", "live");
                bundle.putString("userNum", AppUserInfoHelper.getInstance().getUserInfo().getUid());

                ARouter.getInstance().build("/sdk_bjy/proxy").with(bundle).navigation();
                break;
            case CourseConstant.TOKEN_TYPE_VIDEO:
            case CourseConstant.TOKEN_TYPE_AUDIO:
                // Video and audio pass the token and the numeric video id; parseLong requires
                // get_Video_id to hold digits only.
                Bundle bundleV = new Bundle();
                bundleV.putString("token", bjyToken.getToken());
                bundleV.putString("bjyId", "YOUR_BJY_ID");
                bundleV.putString("isOnLine", "1");//是否在线1=在线，0=不在线
                bundleV.putString("type", "video");
                bundleV.putLong("videoId", Long.parseLong(bjyToken.getVideo_id()));

                ARouter.getInstance().build("/sdk_bjy/proxy").with(bundleV).navigation();
                break;
            case CourseConstant.TOKEN_TYPE_REPLY:
                //回放
                Bundle bundlehuifang = new Bundle();
                // A replay reuses the token's video id as the room id, with a fixed session id of
                // "-1" and deploy value 2.
                bundlehuifang.putString("pb_room_id", "" + bjyToken.getVideo_id());
                bundlehuifang.putString("pb_room_token", bjyToken.getToken());
                bundlehuifang.putString("pb_room_session_id", "-1");
                bundlehuifang.putInt("pb_room_deploy", 2);
                bundlehuifang.putString("type", "backplay");
                ARouter.getInstance().build("/sdk_bjy/proxy").with(bundlehuifang).navigation();

                break;
        }
    }
}

/*
 * Lists a course's chapters as an expandable list and turns a tap on a lesson into a video token
 * request, which ends in playback or in offline caching. The chapter list and course fields arrive
 * through the arguments and are read on the lazy create path. initView binds the list to the
 * adapter and expands every group. registerListener wires two paths into the presenter: a child
 * click asks for a token with isdown false, and the adapter's callback asks with isdown true. The
 * presenter answers through successBjyToken. That method either starts the download flow, after a
 * storage permission check and a points report, or routes to a player screen chosen by the token
 * type. Instances built for training register no listeners, so their lessons cannot be played or
 * cached from here.
 */
package com.baijiayun.module_course.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.PoinService;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.libwapper.permissions.PerMissionsManager;
import com.baijiayun.basic.libwapper.permissions.interfaces.PerMissionCall;
import com.baijiayun.common_down.BjyVideoDownloadManager;
import com.baijiayun.common_down.bean.PlayDownConfig;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_course.CourseConstant;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.adapter.NewChapterAdapter;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.call.NewVideoStatusCall;
import com.baijiayun.module_course.mvp.contract.ChapterContract;
import com.baijiayun.module_course.mvp.presenter.ChapterPresenter;
import com.baijiayun.module_course.service.UploadVideoTimeService;
import com.baijiayun.module_course.view.MyExpandableListView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:章节
 */
public class NewChapterFragment extends MvpFragment<ChapterPresenter> implements ChapterContract.IChapterView {

    /**
     * These keys are written by both factories and read in onCreateViewLazy. A key used in one
     * place must match the other.
     */
    public static final String EXTRA_DATA = "course";
    public static final String EXTRA_COURSEID = "courseid";
    public static final String EXTRA_COLLECT = "iscollect";
    public static final String EXTRA_COVER = "cover";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ISTRAIN = "istrain";

    private MyExpandableListView myExpandableListView;
    private NewChapterAdapter mAdapter;
    private String courseId;
    private String cover;
    private String title;
    private int isCollect;
    /**
     * The same list object is given to the adapter, and the click listener indexes it by group and
     * child position. It must therefore stay the adapter's list for those positions to match.
     */
    private List<CourseInfoDetailBean.ChapterBean> mData;
    /**
     * These storage permissions are requested in download before any lesson is queued for caching.
     */
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * When true, registerListener attaches nothing, so taps and the adapter callback do nothing.
     */
    private boolean isTrain = false;


    public NewChapterFragment() {
        // Required empty public constructor
    }

    /**
     * The list is cast to ArrayList to store it as parcelables, so callers must pass an ArrayList,
     * or the cast throws ClassCastException.
     */
    public static NewChapterFragment newInstance(String title, String cover, List<CourseInfoDetailBean.ChapterBean> list, String courseId, int isCollect) {
        NewChapterFragment fragment = new NewChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_COVER, cover);
        bundle.putString(EXTRA_COURSEID, courseId);
        bundle.putInt(EXTRA_COLLECT, isCollect);
        bundle.putParcelableArrayList(EXTRA_DATA, (ArrayList<CourseInfoDetailBean.ChapterBean>) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This factory stores no course id and no collect flag. onCreateViewLazy therefore reads null
     * for courseId and 0 for isCollect, and those values then go into the audio player's
     * arguments.
     */
    public static NewChapterFragment newInstance(String title, String cover, List<CourseInfoDetailBean.ChapterBean> list, boolean isTrain) {
        NewChapterFragment fragment = new NewChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_COVER, cover);
        bundle.putBoolean(EXTRA_ISTRAIN, isTrain);
        bundle.putParcelableArrayList(EXTRA_DATA, (ArrayList<CourseInfoDetailBean.ChapterBean>) list);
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
        setContentView(R.layout.course_frgment_course_out);
        if (getArguments() != null) {
            title = getArguments().getString(EXTRA_TITLE);
            cover = getArguments().getString(EXTRA_COVER);
            mData = getArguments().getParcelableArrayList(EXTRA_DATA);
            courseId = getArguments().getString(EXTRA_COURSEID);
            isCollect = getArguments().getInt(EXTRA_COLLECT);
            isTrain = getArguments().getBoolean(EXTRA_ISTRAIN);
        }
        // The empty-list fallback ensures the adapter and the click listener never receive a null
        // list.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        initView();
        registerListener();
    }

    @Override
    public void initView() {
        super.initView();
        myExpandableListView = (MyExpandableListView) getViewById(R.id.course_exl);
        mAdapter = new NewChapterAdapter(getActivity(), mData);
        myExpandableListView.setAdapter(mAdapter);
        // The count is read once, before the loop, while every group is still collapsed. Expanding
        // groups inside the loop does not change the bound.
        int groupCount = myExpandableListView.getCount();
        for (int i = 0; i < groupCount; ++i) {
            myExpandableListView.expandGroup(i);
        }
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // Only non-training instances get the click and callback paths.
        if (!isTrain) {
            myExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // With no logged-in user, the app routes to the login screen with isAgainLogin
                    // set, and no token is requested.
                    if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
                        ARouter.getInstance().build("/login/LoginActivity")
                                .withBoolean("isAgainLogin", true)
                                .navigation();
                    } else {
                        CourseInfoDetailBean.ChapterBean.ChildBean child = mData.get(groupPosition).getChild().get(childPosition);
                        // A live video or live audio lesson whose play type is 4 only shows a
                        // toast. Returning early here consumes the click without contacting the
                        // presenter.
                        if ((child.getCourse_type() == CourseConstant.COURSE_TYPE_LIVE_VIDEO || child.getCourse_type() == CourseConstant.COURSE_TYPE_LIVE_AUDIO) && child.getPlay_type() == 4) {
                            showToastMsg("该课程不支持回放");
                            return true;
                        }
                        // Passing isdown false sends the token answer to playVideo.
                        mPresenter.getBjyTokenNew(child.getVideo_id(), false, child);
                    }
                    // Returning true marks every child click as handled, including the login
                    // redirect.
                    return true;
                }
            });
            // When the adapter invokes this callback for a lesson, its token is requested with
            // isdown true. That sends the answer to pointManager and then to download.
            mAdapter.setCall(new NewVideoStatusCall() {
                @Override
                public void getVideoCall(CourseInfoDetailBean.ChapterBean.ChildBean bean) {
                    mPresenter.getBjyTokenNew(bean.getVideo_id(), true, bean);
                }
            });
        }
    }

    @Override
    public void successBjyToken(final BjyToken bjyToken, final boolean isdown, final CourseInfoDetailBean.ChapterBean.ChildBean childBean) {
        // A null token ends the flow silently; nothing plays and nothing is cached.
        if (bjyToken == null) {
            return;
        }
        if (isdown) {
            // The points request is fired off without waiting, and the download flow starts right
            // away. The lesson's parent id is what gets reported.
            pointManager(childBean.getParent_id());
            download(bjyToken, childBean);
        } else {
            playVideo(bjyToken);
        }
    }

    /**
     * This overload, for the other child bean type, does nothing in this fragment.
     */
    @Override
    public void successBjyToken(BjyToken bjyToken, boolean isDown, CourseInfoBean.ChapterBean.ChildBean bean) {

    }

    private void pointManager(int id) {
        // Sends 2 and the given id to PoinService. Every observer callback is empty, so success
        // and failure are both ignored.
        HttpManager.newInstance().commonRequest(
                HttpManager.newInstance()
                        .getService(PoinService.class)
                        .pointManager(2, id),
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult httpResult) {
                    }

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void download(final BjyToken bjyToken, final CourseInfoDetailBean.ChapterBean.ChildBean childBean) {

        // The callback gets whether the permissions were granted. If they were not, nothing is
        // queued and no message is shown.
        PerMissionsManager.newInstance().getUserPerMissions(getActivity(), new PerMissionCall() {
            @Override
            public void userPerMissionStatus(boolean granted) {
                if (!granted) {
                    return;
                }
                PlayDownConfig downBean;
                final int type = bjyToken.getType();
                Logger.e("播放类型: " + CourseConstant.getTokenType(type));
                // The video case has no break, so it falls through to the audio case, and both are
                // cached with downloadVideo. Replay tokens use downloadPlayBack. Any other type,
                // such as a live token, is cached by neither.
                switch (type) {
                    case CourseConstant.TOKEN_TYPE_VIDEO:

                    case CourseConstant.TOKEN_TYPE_AUDIO:
                        try {
                            // The user id and the token's video id are parsed as longs. A uid of
                            // "1024" becomes 1024L, and a non-numeric value throws
                            // NumberFormatException into the catch below. The course title and the
                            // lesson's chapter and period titles name the cached file.
                            downBean = new PlayDownConfig.Bulider()
                                    .setuId(Long.parseLong(AppUserInfoHelper.getInstance().getUserInfo().getUid()))//学生信息
                                    .setVideoId(Long.parseLong(bjyToken.getVideo_id()))
                                    .setToken(bjyToken.getToken())
                                    .setEncryptType(0)
                                    .setOccName("user")
                                    .setCourerName(title)//课程名称
                                    .setSectionName(childBean.getChapter_title())//课节名称
                                    .setFileName(childBean.getPeriods_title())//课时名称
                                    .setSessionId("0")
                                    .builder();
                            BjyVideoDownloadManager.getInstance().downloadVideo(downBean);
                            Toast.makeText(getActivity(), "已加入课程缓存中....", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }
                        break;
                    // A replay lesson is built with the same config as video, but it is handed to
                    // the playback download queue.
                    case CourseConstant.TOKEN_TYPE_REPLY:
                        try {
                            downBean = new PlayDownConfig.Bulider()
                                    .setuId(Long.parseLong(AppUserInfoHelper.getInstance().getUserInfo().getUid()))//学生信息
                                    .setVideoId(Long.parseLong(bjyToken.getVideo_id()))
                                    .setToken(bjyToken.getToken())
                                    .setEncryptType(0)
                                    .setOccName("user")
                                    .setCourerName(title)//课程名称
                                    .setSectionName(childBean.getChapter_title())//课节名称
                                    .setFileName(childBean.getPeriods_title())//课时名称
                                    .setSessionId("0")
                                    .builder();
                            BjyVideoDownloadManager.getInstance().downloadPlayBack(downBean);
                            Toast.makeText(getActivity(), "已加入课程缓存中....", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }
                        break;
                }
            }
        }, PERMISSIONS);
    }


    private void playVideo(final BjyToken bjyToken) {

        // Every token type except audio starts UploadVideoTimeService with the video id and type 2
        // before routing to a player.
        if (bjyToken.getType() != CourseConstant.TOKEN_TYPE_AUDIO) {
            Intent intent = new Intent(getActivity(), UploadVideoTimeService.class);
            intent.putExtra("videoid", bjyToken.getVideo_id());
            intent.putExtra("type", 2);
            getActivity().startService(intent);
        }
        switch (bjyToken.getType()) {
            // A live token routes to /sdk_bjy/proxy with the user's nickname, avatar and uid, plus
            // the token's student code, as a non-group live entry.
            case CourseConstant.TOKEN_TYPE_LIVE:

                Bundle bundle = new Bundle();
                bundle.putString("name", AppUserInfoHelper.getInstance().getUserInfo().getUserNiceName());
                bundle.putString("code", bjyToken.getStudent_code());
                bundle.putString("avatar", AppUserInfoHelper.getInstance().getUserInfo().getUserAva());
                bundle.putBoolean("isGroup", false);
                bundle.putString("type", "live");
                bundle.putString("userNum", AppUserInfoHelper.getInstance().getUserInfo().getUid());
                ARouter.getInstance()
                        .build("/sdk_bjy/proxy")
                        .with(bundle)
                        .navigation();
                break;
            // A video token routes to the same proxy with its token and its video id parsed as a
            // long. A non-numeric id throws here, because this path has no catch.
            case CourseConstant.TOKEN_TYPE_VIDEO:
                Bundle vodBundle = new Bundle();
                vodBundle.putString("token", bjyToken.getToken());
                vodBundle.putString("bjyId", "BJY_PARTNER_ID");
                vodBundle.putString("isOnLine", "1");
                vodBundle.putString("type", "video");
                vodBundle.putLong("videoId", Long.parseLong(bjyToken.getVideo_id()));

                ARouter.getInstance()
                        .build("/sdk_bjy/proxy")
                        .with(vodBundle)
                        .navigation();
                break;
            // An audio token routes to /bigshot/audio with its id, title and token, along with
            // this fragment's course id, cover and collect flag.
            case CourseConstant.TOKEN_TYPE_AUDIO:
                Bundle audioBundle = new Bundle();
                audioBundle.putString("videoId", bjyToken.getVideo_id());
                audioBundle.putString("title", bjyToken.getTitle());
                audioBundle.putString("token", bjyToken.getToken());
                audioBundle.putString("courseId", courseId);
                audioBundle.putString("cover", cover);
                audioBundle.putInt("iscollect", isCollect);
                ARouter.getInstance()
                        .build("/bigshot/audio")
                        .with(audioBundle)
                        .navigation();
                break;
            // A replay token routes to the proxy, using the video id as the room id, with a fixed
            // session id of "-1" and deploy value 2.
            case CourseConstant.TOKEN_TYPE_REPLY:
                Bundle lbbundle = new Bundle();
                lbbundle.putString("pb_room_id", bjyToken.getVideo_id() + "");
                lbbundle.putString("pb_room_token", bjyToken.getToken());
                lbbundle.putString("pb_room_session_id", "-1");
                lbbundle.putInt("pb_room_deploy", 2);
                lbbundle.putString("type", "backplay");
                ARouter.getInstance()
                        .build("/sdk_bjy/proxy")
                        .with(lbbundle)
                        .navigation();
                break;
        }
    }

    /**
     * These view hooks hand presenter messages and loading state to the base fragment's toast and
     * loading dialog.
     */
    @Override
    public void showToastMsg(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoadV(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }
}

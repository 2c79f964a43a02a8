/*
 * Shows one forum video post with its comment list: the player, title and author row live in a
 * header view placed above the comments by a HeaderViewRecyclerAdapter, so they scroll together.
 * processLogic asks the presenter for the post detail and the first comment page, and the
 * presenter answers through the view callbacks, which fill the header and the list. Like, collect,
 * follow, star and comment actions go to the presenter, and their result callbacks ask for the
 * detail and comments again to redraw the screen. forumId and userid are shared by the listeners
 * and are overwritten by each detail response, while selectParentId and selectCommentId carry the
 * chosen reply target from a comment tap to the send action. Player status changes decide whether
 * the cover image and the pause icon are shown.
 */
package com.baijiayun.module_forum.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.utils.HeaderViewRecyclerAdapter;
import com.baijiayun.basic.utils.RecyclerViewUtil;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_forum.R;
import com.baijiayun.module_forum.adapter.ForumCommentAdapter;
import com.baijiayun.module_forum.bean.ForumArticle;
import com.baijiayun.module_forum.bean.LifeCircleComment;
import com.baijiayun.module_forum.bean.LifeCircleDetail;
import com.baijiayun.module_forum.mvp.contract.ForumDetailContract;
import com.baijiayun.module_forum.mvp.presenter.ForumDetailPresenter;
import com.baijiayun.module_forum.utils.CommentListClickListener;
import com.baijiayun.module_forum.utils.FollowClickListener;
import com.baijiayun.module_forum.utils.RewardPopwindow;
import com.baijiayun.module_forum.utils.StarClickListener;
import com.baijiayun.module_forum.utils.ViewClickCallBack;
import com.baijiayun.module_forum.video.play.IPlayerChangeListener;
import com.baijiayun.module_forum.video.play.STATUS;
import com.baijiayun.module_forum.video.play.VideoPlayHelper;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/forum/detail_video")
public class ForumDetailVideoActivity extends MvpActivity<ForumDetailPresenter> implements ForumDetailContract.IForumDetailView {
    /**
     * Intent extra read in initView as a string; it names the post to load until the detail
     * response replaces it.
     */
    public static final String EXTRA_ID = "forum_id";
    private TopBarView mTopBarView;
    private RecyclerView mRvDetail;
    private EditText mEdtComment;
    private ImageView mIvLike;
    private ImageView mIvLove;
    private ImageView mIvReward;
    private ImageView mIvShare;
    private List<LifeCircleComment.ListBean> mList;
    private ForumCommentAdapter mAdapter;
    private TextureView mVideoPlayer;
    private ImageView mIvVideoCover;
    private ImageView mIvVideoPause;
    private TextView mTvVideoTitle;
    private ImageView mRivUserAvatar;
    private TextView mTvUserName;
    private TextView mTvUserBrowser;
    private TextView mTvUserTime;
    private HeaderViewRecyclerAdapter mHeaderAdapter;
    private TextView mTvUserFollow;

    //记录当前评论对应的父评论和评论
    private String selectParentId = "0";
    private String selectCommentId = "0";
    /**
     * Last URL handed to play; showSuccessData compares against it so a detail reload does not
     * restart the video.
     */
    private String videoPath;
    private VideoPlayHelper playHelper;
    private String forumId;
    /**
     * Author id from the last detail response; it stays null until showSuccessData has run, and
     * both reward and the author follow button send it.
     */
    private String userid;
    RewardPopwindow mPop;
    RecyclerViewUtil mRecyclerViewUtil;

    @Override
    protected ForumDetailPresenter onCreatePresenter() {
        return new ForumDetailPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.forum_activity_detail);
        mTopBarView = findViewById(R.id.top_bar_view);
        mRvDetail = findViewById(R.id.rv_detail);
        mEdtComment = findViewById(R.id.edt_comment);
        mIvLike = findViewById(R.id.iv_like);
        mIvLove = findViewById(R.id.iv_love);
        mIvReward = findViewById(R.id.iv_reward);
        mIvShare = findViewById(R.id.iv_share);


        // Inflated without a parent and handed to the header adapter, so the video block is row 0
        // of the list and scrolls away with the comments.
        View vHeader = View.inflate(this, R.layout.forum_layout_detail_header_video, null);
        mVideoPlayer = vHeader.findViewById(R.id.video_player);
        mIvVideoCover = vHeader.findViewById(R.id.iv_video_cover);
        mIvVideoPause = vHeader.findViewById(R.id.iv_video_pause);
        mTvVideoTitle = vHeader.findViewById(R.id.tv_video_title);
        mRivUserAvatar = vHeader.findViewById(R.id.riv_user_avatar);
        mTvUserName = vHeader.findViewById(R.id.tv_user_name);
        mTvUserBrowser = vHeader.findViewById(R.id.tv_user_browser);
        mTvUserTime = vHeader.findViewById(R.id.tv_user_time);
        mTvUserFollow = vHeader.findViewById(R.id.tv_user_follow);

        mList = new ArrayList<>();
        mRvDetail.setLayoutManager(new LinearLayoutManager(this));
        mRvDetail.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ((DefaultItemAnimator) mRvDetail.getItemAnimator()).setSupportsChangeAnimations(false);//不刷新viewholder
        mAdapter = new ForumCommentAdapter(mList, this);
        // The comment adapter is wrapped, so list changes are announced on mHeaderAdapter, which
        // counts the header as an extra first row.
        mHeaderAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        mHeaderAdapter.addHeaderView(vHeader);
        mRvDetail.setAdapter(mHeaderAdapter);

        playHelper = new VideoPlayHelper(this, mVideoPlayer);
        playHelper.setPlayerChangeListener(new IPlayerChangeListener() {
            @Override
            public void onChange(STATUS status) {
                if (mIvVideoCover != null) {
                    // LOADED shows both the cover and the pause icon, NONE shows only the cover,
                    // and PAUSE shows only the pause icon over the current frame. Any other status
                    // hides both, using INVISIBLE so the layout does not shift.
                    mIvVideoCover.setVisibility((status == STATUS.NONE || status == STATUS.LOADED) ? View.VISIBLE : View.INVISIBLE);
                }

                if (mIvVideoPause != null) {
                    mIvVideoPause.setVisibility((status == STATUS.PAUSE || status == STATUS.LOADED) ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });

        // Read after the player is set up and before any presenter call; processLogic needs it for
        // the first requests.
        forumId = getIntent().getStringExtra(EXTRA_ID);
        mPop = new RewardPopwindow(this);
        mPop.setmCallBack(new ViewClickCallBack() {
            @Override
            public void onclick(String count) {
                // The amount string from the popup goes out with forumId and userid, so a reward
                // only carries an author once the detail has arrived.
                mPresenter.doReward(forumId, userid, count);
            }
        });

        // Pull to refresh does nothing here. Load more asks for the next page with clearData
        // false, so results are appended, and loadFinish later tells the util whether more pages
        // remain.
        mRecyclerViewUtil = new RecyclerViewUtil(new RecyclerViewUtil.RecyclerCallBack() {
            @Override
            public void doRefresh() {

            }

            @Override
            public void doLoadMore() {
                mPresenter.getForumCommentList(forumId, false);
            }
        }, mRvDetail, mHeaderAdapter);
    }

    @Override
    protected void registerListener() {
        mAdapter.setListClickListener(new CommentListClickListener() {
            @Override
            public void click(String parentId, String commentId) {
                // Stores which comment is being answered, then focuses the input and opens the
                // soft keyboard on it.
                mEdtComment.requestFocus();
                selectParentId = parentId;
                selectCommentId = commentId;
                //弹出输入法
                InputMethodManager inputManager = (InputMethodManager) mEdtComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEdtComment, 0);
            }
        });
        mAdapter.setStarClickListener(new StarClickListener() {
            @Override
            public void star(String id) {
                // Each action listener in this method calls the presenter only when checkLogin
                // returns true.
                if (checkLogin()) {
                    mPresenter.doStar(id);
                }
            }
        });
        mAdapter.setFollowClickListener(new FollowClickListener() {
            @Override
            public void follow(String id) {
                if (checkLogin()) {
                    mPresenter.doFollow(id);
                }
            }
        });
        mEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send returns true to consume the action. The text goes out with the stored reply
                // target, and the fields are cleared only in commentResult.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = mEdtComment.getText().toString();
                    if (checkLogin()) {
                        mPresenter.doComment(forumId, selectParentId, selectCommentId, content);
                    }
                    return true;
                } else {
                    selectParentId = "0";
                    selectCommentId = "0";
                }
                return false;
            }
        });
        mTopBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // Share asks for info with type 3 and the numeric post id; share() later
                    // appends the same type and id to the returned address.
                    mPresenter.getShareInfo(3, Integer.parseInt(forumId));
                }
            }
        });
        mIvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    mPop.show(mTopBarView);
                }
            }
        });
        mTvUserFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    mPresenter.doFollow(userid);
                }
            }
        });
        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    mPresenter.like(forumId);
                }
            }
        });
        mIvLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkLogin()) {
                    mPresenter.collection(forumId);
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Two independent requests: the header detail, and comment page one with clearData true so
        // the list starts empty.
        mPresenter.getForumList(forumId);
        mPresenter.getForumCommentList(forumId, true);
    }

    @Override
    public void showSuccessData(LifeCircleDetail data) {
        // Server values replace the intent id and fill userid, which the reward, author follow and
        // share calls then use.
        forumId = String.valueOf(data.getId());
        userid = String.valueOf(data.getUser_id());

        // videoPath starts null, so the first response with a path starts playback. A reload after
        // a like returns the same path, equals is true, and the running video is left alone. A
        // null path on the first response also compares equal, so nothing plays.
        if (!TextUtils.equals(videoPath, data.getVideo_path())) {
            videoPath = data.getVideo_path();
            play(videoPath);
        }
        GlideManager.getInstance().setCommonPhoto(mIvVideoCover, this, data.getVideo_image());
        String title = TextUtils.isEmpty(data.getTitle()) ? "暂无标题" : data.getTitle();
        mTvVideoTitle.setText(title);
        GlideManager.getInstance().setCirclePhoto(mRivUserAvatar, this, data.getAvatar());
        mTvUserName.setText(data.getName());
        mTvUserBrowser.setText(data.getWatch_number() + "次观看");
        mTvUserTime.setText("" + data.getCreated_at());
        // is_fabulous and is_collection equal to 1 select the filled icons. For is_follow, 3 hides
        // the button and 1 shows "取消关注" in content color on one background. Any other value shows
        // "关注" in white on the other background.
        mIvLike.setImageResource(data.getIs_fabulous() == 1 ? R.drawable.forum_star_yes : R.mipmap.forum_like);
        mIvLove.setImageResource(data.getIs_collection() == 1 ? R.drawable.life_collection_selected : R.mipmap.forum_love);
        mTvUserFollow.setVisibility(data.getIs_follow() == 3 ? View.INVISIBLE : View.VISIBLE);
        mTvUserFollow.setText(data.getIs_follow() == 1 ? "取消关注" : "关注");
        mTvUserFollow.setTextColor(getResources().getColor(data.getIs_follow() == 1 ? R.color.text_color_content : R.color.white));
        mTvUserFollow.setBackgroundResource(data.getIs_follow() == 1 ? R.drawable.basic_shape_round_5_primary : R.drawable.basic_shape_round_4_primary);
    }

    @Override
    public void showSuccessDataArt(ForumArticle data) {

    }

    @Override
    public void showSuccessCommentData(List<LifeCircleComment.ListBean> data, boolean clearData) {
        // clearData true replaces the list, which is used for the first load and every reload
        // after an action. false appends a further page from load more.
        if (clearData) {
            mList.clear();
            mList.addAll(data);
        } else {
            mList.addAll(data);
        }
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void commentResult() {
        showToastMsg("评论成功");
        // After a comment the list is reloaded from page one, the reply target goes back to "0",
        // and the input is emptied and unfocused.
        mPresenter.getForumCommentList(forumId, true);
        selectParentId = "0";
        selectCommentId = "0";
        mEdtComment.setText("");
        mEdtComment.clearFocus();
        //关闭输入法
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard through the decor view's window token, so whichever view holds
            // focus loses it.
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    @Override
    public void rewardResult(boolean success, String message) {
        // On failure the presenter's message is shown as is. Both outcomes then close the keyboard
        // and the reward popup.
        if (success) {
            showToastMsg("打赏成功");
        } else {
            showToastMsg(message);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    this.getWindow().getDecorView().getWindowToken(), 0);
        }
        mPop.dismiss();
    }

    @Override
    public void starComment() {
        // A starred comment refreshes the same way a follow does: the detail and comment page one
        // are reloaded.
        follow();
    }

    @Override
    public void follow() {
        mPresenter.getForumList(forumId);
        mPresenter.getForumCommentList(forumId, true);
    }

    @Override
    public void collection() {
        // Collecting only changes the post, so only the detail is reloaded to redraw the collect
        // icon.
        mPresenter.getForumList(forumId);
    }

    @Override
    public void loadFinish(boolean hasMore) {
        mRecyclerViewUtil.onLoadComplete(hasMore);
    }

    @Override
    public void share(ShareInfo info) {
        if (info == null) {
            return;
        }
        // The type and post id are appended as a query. For example, address "A" with forumId "12"
        // becomes "A?type=3&id=12". A null info stops here with no share sheet.
        info.setAddress(info.getAddress() + "?type=3&id=" + forumId);
        JPushHelper.ShareListener listener = new JPushHelper.ShareListener(ForumDetailVideoActivity.this);
        JPushHelper.getInstance().openShare(ForumDetailVideoActivity.this, info, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playHelper != null) {
            // The player is released after the activity is torn down; the null check covers a
            // destroy before initView created it.
            playHelper.destroyVideo();
        }
    }

    public void play(String url) {
        // Empty or null URLs are ignored. This method and the pause, resume and reset wrappers
        // below do nothing when the helper has not been created.
        if (TextUtils.isEmpty(url)) return;
        if (playHelper != null) playHelper.playVideo(url);
    }

    public void pause() {
        if (playHelper != null) playHelper.pauseVideo();
    }

    public void resume() {
        if (playHelper != null) playHelper.resumeVideo();
    }

    public void reset() {
        if (playHelper != null) playHelper.resetVideo();
    }

    /**
     * 解析视频第一帧图片
     *
     * @param videoPath 视频路径
     * @param width     预期宽
     * @param height    预期高
     * @param kind      MediaStore.Images.Thumbnails.MICRO_KIND MediaStore.Images.Thumbnails.MINI_KIND
     * @return Bitmap
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // Null when no frame can be decoded, in which case no scaling is tried.
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap != null)
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}

/*
 * Shows one forum post and its comments, in one of two modes picked from the intent: with no
 * author id it loads the post as a LifeCircleDetail (title, text and an image grid), and with an
 * author id it hides those views and shows the article as a web page. The post header is a
 * separate view placed above the comment rows by HeaderViewRecyclerAdapter, and the comment rows
 * read mList, which the presenter callbacks fill or extend. Like, collect, follow, comment, reward
 * and share go through checkLogin before reaching the presenter. Result callbacks reload the
 * header, the comments or both. forumId and userid come from the intent at first and are then
 * replaced with the values from each loaded post.
 */
package com.baijiayun.module_forum.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.utils.DividerDecoration;
import com.baijiayun.basic.utils.HeaderViewRecyclerAdapter;
import com.baijiayun.basic.utils.RecyclerViewUtil;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.logger.log.Logger;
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
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情和图文详情
 * 动态详情页面
 */

@Route(path = "/forum/detail")
public class ForumDetailActivity extends MvpActivity<ForumDetailPresenter> implements ForumDetailContract.IForumDetailView {

    /**
     * Intent key for the post id; it is parsed as an int when sharing, so it must hold a number.
     */
    public static final String EXTRA_ID = "forum_id";
    /**
     * Intent key for the author id; any non-empty value switches the screen to article mode in
     * initView.
     */
    public static final String EXTRA_USER = "forum_user";

    private ForumCommentAdapter mAdapter;
    private TopBarView mTopBarView;
    private HeaderViewRecyclerAdapter mHeaderAdapter;
    private List<LifeCircleComment.ListBean> mList;
    private RecyclerView mRvDetail;
    private String forumId;//动态id
    private ImageView mRivUserAvatar;//用户头像
    private TextView mTvUserName;//用户名
    private TextView mTvUserBrowser;//浏览次数
    private TextView mTvUserTime;//用户发帖时间
    private TextView mTvTitle;//标题
    private TextView mTvUserFollow;//关注按钮
    private TextView mTvContent;//内容
    private NineGridView mNgvContent;//内容图片
    private EditText mEdtComment;//评论输入框
    private ImageView mIvLike;//点赞图标
    private ImageView mIvLove;//爱心图标
    private ImageView mIvReward;//打赏图标
    private ImageView mIvShare;//分享图标
    private String userid;//发帖用户id
    private WebView webView;//图文详情
    /**
     * Reply target sent with the next comment; "0" means a top-level comment. A tap on a comment
     * row sets it, and commentResult resets it.
     */
    private String selectParentId = "0";
    private String selectCommentId = "0";
    /**
     * Set once in initView before any loading; share, processLogic, follow and collection branch
     * on it.
     */
    private int type = 0;// 0动态 1 图文
    /**
     * Reward popup; the amount picked in it comes back through the callback set in initView.
     */
    RewardPopwindow mPop;
    /**
     * Drives load-more paging; loadFinish tells it whether more pages remain.
     */
    RecyclerViewUtil mRecyclerViewUtil;

    @Override
    protected ForumDetailPresenter onCreatePresenter() {
        return new ForumDetailPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.forum_activity_detail);
        mTopBarView = (TopBarView) findViewById(R.id.top_bar_view);
        mTopBarView.getCenterTextView().setText("动态详情");
        mRvDetail = (RecyclerView) findViewById(R.id.rv_detail);

        mEdtComment = (EditText) findViewById(R.id.edt_comment);
        mIvLike = (ImageView) findViewById(R.id.iv_like);
        mIvLove = (ImageView) findViewById(R.id.iv_love);
        mIvReward = (ImageView) findViewById(R.id.iv_reward);
        mIvShare = (ImageView) findViewById(R.id.iv_share);

        // Inflated with no parent because the header adapter, not the layout, places it as the
        // first row, so it scrolls with the comments.
        View header = View.inflate(this, R.layout.forum_layout_detail_header, null);
        mRivUserAvatar = (ImageView) header.findViewById(R.id.riv_user_avatar);
        mTvUserName = (TextView) header.findViewById(R.id.tv_user_name);
        mTvUserBrowser = (TextView) header.findViewById(R.id.tv_user_browser);
        mTvUserTime = (TextView) header.findViewById(R.id.tv_user_time);
        mTvUserFollow = (TextView) header.findViewById(R.id.tv_user_follow);
        mTvTitle = (TextView) header.findViewById(R.id.tv_title);
        mTvContent = (TextView) header.findViewById(R.id.tv_content);
        mNgvContent = (NineGridView) header.findViewById(R.id.ngv_content);
        webView = (WebView) header.findViewById(R.id.web_content);

        mList = new ArrayList<>();
        mRvDetail.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration divider = new DividerDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDividerColorId(R.color.grey_hex_f0);
        mRvDetail.addItemDecoration(divider);
        ((DefaultItemAnimator) mRvDetail.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new ForumCommentAdapter(mList, this);
        // Wraps mAdapter, which shares mList, so list changes are announced on this wrapper to
        // keep row positions offset by the header.
        mHeaderAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        mHeaderAdapter.addHeaderView(header);
        mRvDetail.setAdapter(mHeaderAdapter);


        // Both ids are provisional; showSuccessData and showSuccessDataArt overwrite them with the
        // server's values.
        forumId = getIntent().getStringExtra(EXTRA_ID);
        userid = getIntent().getStringExtra(EXTRA_USER);

        // Only a non-empty author id selects article mode; null and "" both leave type at 0.
        if (!TextUtils.isEmpty(userid)) {
            type = 1;
            initArticleView();
        }

        //打赏弹窗
        mPop = new RewardPopwindow(this);
        mPop.setmCallBack(new ViewClickCallBack() {
            @Override
            public void onclick(String value) {
                // forumId and userid are read when the amount is chosen, so they hold the loaded
                // post's values, not only the intent's.
                mPresenter.doReward(forumId, userid, value);
            }
        });

        //上拉刷新初始化
        mRecyclerViewUtil = new RecyclerViewUtil(new RecyclerViewUtil.RecyclerCallBack() {
            @Override
            public void doRefresh() {

            }

            @Override
            public void doLoadMore() {
                // false makes showSuccessCommentData append the next page instead of replacing the
                // list.
                mPresenter.getForumCommentList(forumId, false);
            }
        }, mRvDetail, mHeaderAdapter);

    }

    /*
    初始化图文详情页面
     */
    private void initArticleView() {
        mTopBarView.getCenterTextView().setText("图文详情");
        mTvTitle.setVisibility(View.GONE);
        mTvContent.setVisibility(View.GONE);
        mNgvContent.setVisibility(View.GONE);
        // In article mode the web view replaces the title, text and image grid as the post body.
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置允许JS弹窗
        webView.requestFocus();
        // This runs after the earlier call, so built-in zoom controls end up off.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        // If either client cannot be set, the method returns before loadUrl, so neither the page
        // nor its comment fetch happens.
        try {
            webView.setWebChromeClient(new WebChromeClient());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link opens inside this same web view instead of being handed to
                    // another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                               SslError error) {
                    // The load stops on any certificate error and no page is shown.
                    handler.cancel();// 证书无效时拒绝加载
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Article comments are fetched once the page finishes. This fires on each page
                    // finish, including pages reached through links, and each one reloads the
                    // first comment page.
                    mPresenter.getForumCommentList(forumId, true);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The page is chosen only by the post id from the intent.
        String url = "https://admin.portal.example/#/life_circle_graphic?id=" + forumId;
        Logger.d(url);
        webView.loadUrl(url);
    }


    @Override
    protected void registerListener() {
        // Tapping a comment makes the next send a reply to that comment: it stores the parent and
        // comment ids, focuses the input and opens the keyboard.
        mAdapter.setListClickListener(new CommentListClickListener() {
            @Override
            public void click(String parentId, String commentId) {
                mEdtComment.requestFocus();
                selectParentId = parentId;
                selectCommentId = commentId;
                InputMethodManager imm = (InputMethodManager) mEdtComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEdtComment, 0);
            }
        });
        mAdapter.setStarClickListener(new StarClickListener() {
            @Override
            public void star(String commentId) {
                if (checkLogin()) {
                    mPresenter.doStar(commentId);
                }
            }
        });
        mAdapter.setFollowClickListener(new FollowClickListener() {
            @Override
            public void follow(String userId) {
                if (checkLogin()) {
                    mPresenter.doFollow(userId);
                }

            }
        });
        // The send action posts the text with the current reply target; other editor actions clear
        // the target, so a pending reply becomes a top-level comment.
        mEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String msg = mEdtComment.getText().toString();
                    if (checkLogin()) {
                        mPresenter.doComment(forumId, selectParentId, selectCommentId, msg);
                    }


                    // Consuming the send action stops the editor from handling it further, whether
                    // or not the user is logged in.
                    return true;
                }
                selectParentId = "0";
                selectCommentId = "0";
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
                    // Share type 6 is for articles and 4 for posts. parseInt throws
                    // NumberFormatException if forumId is null or not numeric.
                    if (type == 1) {
                        mPresenter.getShareInfo(6, Integer.parseInt(forumId));
                    } else {
                        mPresenter.getShareInfo(4, Integer.parseInt(forumId));
                    }
                }
            }
        });
        mIvReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // The popup is anchored to the top bar.
                    mPop.show(mTopBarView);
                }
            }
        });
        mTvUserFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    // Follows the post's author with userid, which the loaded data keeps current.
                    mPresenter.doFollow(userid);
                }
            }
        });
        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    mPresenter.like(forumId);
                }
            }
        });
        mIvLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    mPresenter.collection(forumId);
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Loads the header data for the mode. Each success callback then starts the first comment
        // page itself.
        if (type == 1) {
            mPresenter.getForumArt(forumId);
        } else {
            mPresenter.getForumList(forumId);
        }
    }

    @Override
    public void showSuccessData(LifeCircleDetail data) {
        // The ids returned by the server replace the intent values, so later likes, comments and
        // shares use them.
        forumId = String.valueOf(data.getId());
        userid = String.valueOf(data.getUser_id());
        GlideManager.getInstance().setCirclePhoto(mRivUserAvatar, this, data.getAvatar());
        mTvUserName.setText(data.getName());
        mTvUserBrowser.setText(data.getWatch_number() + "次浏览");
        mTvUserTime.setText(data.getCreated_at());
        mTvTitle.setText(data.getTitle());
        mTvContent.setText(data.getContent());
        // A value of 1 means already liked or already collected and shows the filled icon. Any
        // other value shows the outline icon.
        mIvLike.setImageResource(data.getIs_fabulous() == 1 ? R.drawable.forum_star_yes : R.mipmap.forum_like);
        mIvLove.setImageResource(data.getIs_collection() == 1 ? R.drawable.life_collection_selected : R.mipmap.forum_love);
        // is_follow 3 hides the follow button but keeps its space; 1 shows "取消关注" with the content
        // colour and the 5 background; any other value shows "关注" in white with the 4 background.
        mTvUserFollow.setVisibility(data.getIs_follow() == 3 ? View.INVISIBLE : View.VISIBLE);
        mTvUserFollow.setText(data.getIs_follow() == 1 ? "取消关注" : "关注");
        mTvUserFollow.setTextColor(getResources().getColor(data.getIs_follow() == 1 ? R.color.text_color_content : R.color.white));
        mTvUserFollow.setBackgroundResource(data.getIs_follow() == 1 ? R.drawable.basic_shape_round_5_primary : R.drawable.basic_shape_round_4_primary);


        // Each URL serves as both thumbnail and full image. A null list gives an empty grid.
        List<String> images = data.getImage_path();
        ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        if (images != null) {
            for (String imageUrl : images) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(imageUrl);
                info.setBigImageUrl(imageUrl);
                imageInfo.add(info);
            }
        }
        NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(this, imageInfo);
        mNgvContent.setAdapter(adapter);
        // Replaces the comment list with the first page once the header is filled.
        mPresenter.getForumCommentList(forumId, true);
    }

    @Override
    public void showSuccessDataArt(ForumArticle data) {
        // Fills the same header as showSuccessData except title, text and images, which are hidden
        // in article mode. The avatar uses setCommonPhoto instead of the circle crop.
        forumId = String.valueOf(data.getId());
        userid = String.valueOf(data.getUser_id());
        GlideManager.getInstance().setCommonPhoto(mRivUserAvatar, this, data.getAvatar());
        mTvUserName.setText(data.getName());
        mTvUserBrowser.setText(data.getWatch_number() + "次浏览");
        mTvUserTime.setText(data.getCreated_at());
        mIvLike.setImageResource(data.getIs_fabulous() == 1 ? R.drawable.forum_star_yes : R.mipmap.forum_like);
        mIvLove.setImageResource(data.getIs_collection() == 1 ? R.drawable.life_collection_selected : R.mipmap.forum_love);
        mTvUserFollow.setVisibility(data.getIs_follow() == 3 ? View.INVISIBLE : View.VISIBLE);
        mTvUserFollow.setText(data.getIs_follow() == 1 ? "取消关注" : "关注");
        mTvUserFollow.setTextColor(getResources().getColor(data.getIs_follow() == 1 ? R.color.text_color_content : R.color.white));
        mTvUserFollow.setBackgroundResource(data.getIs_follow() == 1 ? R.drawable.basic_shape_round_5_primary : R.drawable.basic_shape_round_4_primary);

        // This adds a comment fetch beside the one that onPageFinished also starts.
        mPresenter.getForumCommentList(forumId, true);
    }

    @Override
    public void showSuccessCommentData(List<LifeCircleComment.ListBean> data, boolean isRefresh) {
        // A refresh replaces the list. Otherwise the page is appended, so a repeated page would
        // show its rows twice.
        if (isRefresh) {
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
        // Clears the reply target so the next comment is top-level again, then reloads the
        // comments from the first page.
        selectParentId = "0";
        selectCommentId = "0";
        mPresenter.getForumCommentList(forumId, true);
        mEdtComment.setText("");
        mEdtComment.clearFocus();
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null) {
            // Uses the decor view's token, so the keyboard hides whichever view holds focus.
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void rewardResult(boolean success, String msg) {
        if (success) {
            showToastMsg("打赏成功");
        } else {
            showToastMsg(msg);
        }
        // The keyboard is hidden and the popup is closed whether the reward succeeded or failed;
        // on failure the server's message is shown.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        mPop.dismiss();
    }

    @Override
    public void follow() {
        // Reloads the header to show the new follow state. The comments reload too, because the
        // comment rows also offer a follow action.
        if (type == 1) {
            mPresenter.getForumArt(forumId);
        } else {
            mPresenter.getForumList(forumId);
        }
        mPresenter.getForumCommentList(forumId, true);
    }

    @Override
    public void collection() {
        // Only the header shows collection state, so only the header is reloaded.
        if (type == 1) {
            mPresenter.getForumArt(forumId);
        } else {
            mPresenter.getForumList(forumId);
        }
    }

    @Override
    public void loadFinish(boolean hasMore) {
        // hasMore false tells the helper to stop asking for more pages.
        mRecyclerViewUtil.onLoadComplete(hasMore);
    }

    @Override
    public void starComment() {
        // Starring a comment reuses the follow refresh, which reloads the header and the first
        // comment page.
        follow();
    }

    @Override
    public void share(ShareInfo data) {
        // A missing share payload is ignored without a message.
        if (data == null) {
            return;
        }
        //如果是动态进动态的地址，如果是图文进图文的地址
        String target = type == 1 ? "?type=6&id=" + forumId : "?type=4&id=" + forumId + "&subType=1";
        data.setAddress(data.getAddress() + target);
        JPushHelper.ShareListener listener = new JPushHelper.ShareListener(this);
        // Opens the share sheet with the changed payload; the listener takes this activity as its
        // context.
        JPushHelper.getInstance().openShare(this, data, listener);
    }
}

/*
 * Shows one news item. The article page is loaded into a WebView from the id in the intent, while
 * the presenter fetches the title, time, rich-text body, collection state and comments and returns
 * them through dataSuccess. Focusing the comment box shows a dimming background and a send button.
 * Tapping that background, finishing a comment or pressing back hides them again through
 * showDetailView. The star and share icons call the presenter, whose answers come back through
 * collect and share, and isStar and infomationId carry the loaded news state into those click
 * handlers.
 */
package com.baijiayun.module_news.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.NestedLinearLayoutManager;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_news.R;
import com.baijiayun.module_news.adapter.NewsCommentAdapter;
import com.baijiayun.module_news.bean.NewsBean;
import com.baijiayun.module_news.bean.NewsCommentBean;
import com.baijiayun.module_news.bean.NewsInfoBean;
import com.baijiayun.module_news.mvp.contract.NewsDetailContact;
import com.baijiayun.module_news.mvp.presenter.NewsDetailPresenter;
import com.zzhoujay.richtext.RichText;

@Route(path = "/news/detail")
public class NewsDetailActivity extends MvpActivity<NewsDetailContact.INewsDetailPresenter> implements NewsDetailContact.INewsDetailView {


    /**
     * Intent key for the news id; initView reads the same literal string "news_id" directly.
     */
    public static final String EXTRA_NEWS_ID = "news_id";
    private NewsCommentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mWebTxt;
    private TextView mNewsTimeTxt;
    /**
     * Raw id string from the intent, used for the page URL, the info request, the share request
     * and the share address.
     */
    private String newsId;



    /**
     * Id of the loaded news info, set in dataSuccess; it stays 0 until that response arrives, so a
     * star click before then sends 0.
     */
    private int infomationId = 0;
    private TextView mNewsTitleTxt;
    private WebView mWebView;

    @Override
    protected NewsDetailContact.INewsDetailPresenter onCreatePresenter() {
        return new NewsDetailPresenter(this);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(com.baijiayun.module_news.R.layout.news_activity_news_detail);
        StatusBarUtil.setStatusBarColor(this);
        mTopBarView = getViewById(com.baijiayun.module_news.R.id.top_bar_view);
        // The share and star icons sit inside the top bar's custom right view, so they are looked
        // up through that view and not the activity.
        View navView = mTopBarView.getRightCustomView();
        mShareIv = navView.findViewById(com.baijiayun.module_news.R.id.iv_share);
        mStarIv = navView.findViewById(com.baijiayun.module_news.R.id.iv_star);
        mCommentEdit = getViewById(com.baijiayun.module_news.R.id.comment_edit);
        mRecyclerView = getViewById(com.baijiayun.module_news.R.id.recyclerView);
        mHeadImg = getViewById(com.baijiayun.module_news.R.id.head_img);
        mSendTxt = getViewById(com.baijiayun.module_news.R.id.send_txt);
        mWebTxt = getViewById(com.baijiayun.module_news.R.id.web_txt);
        mAdapter = new NewsCommentAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new NestedLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mNewsTimeTxt = getViewById(com.baijiayun.module_news.R.id.news_time_txt);
        mNewsTitleTxt = getViewById(com.baijiayun.module_news.R.id.news_title_txt);
        mBgView = getViewById(com.baijiayun.module_news.R.id.bg_view);
        mWebView = getViewById(com.baijiayun.module_news.R.id.webview);
        //滚动条样式
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //是否允许访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        //是否显示缩放工具
        mWebView.getSettings().setBuiltInZoomControls(true);
        //设置默认使用Utf-8编码
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        //支持JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //获取焦点
        mWebView.requestFocus();
        //隐藏缩放按钮
        mWebView.getSettings().setBuiltInZoomControls(false);
        //是否使用缩放功能
        mWebView.getSettings().setSupportZoom(false);

        // The id is read here, before processLogic runs, so processLogic can replace a missing
        // value with an empty string.
        newsId = getIntent().getStringExtra("news_id");
        try {
            String url = "https://admin.news-portal.example/#/newsDetails?id=" + newsId;
            mWebView.loadUrl(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If loading throws, initView returns here and the WebViewClient below is never
            // attached.
            return;
        }
        try {
            mWebView.setWebViewClient(new WebViewClient() {

                // 重写 url 跳转，在当前 WebView 内加载
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link in this same WebView and returning true keeps navigation
                    // inside the page instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    //证书无效时拒绝加载
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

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

        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

    }




    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                // Only the left top-bar button is handled, and it closes the screen.
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });

        mStarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only when checkLogin() returns true. The third argument is 2
                // when the item is already collected and 1 otherwise. isStar itself changes only
                // when the presenter answers through collect.
                if (checkLogin())
                    mPresenter.doCollection(infomationId, 0, isStar ? 2 : 1);
            }
        });
        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newsId is parsed as a decimal integer for the share request, so "15" is sent as
                // 15.
                if (checkLogin())
                    mPresenter.getShareInfo(Integer.parseInt(newsId));
            }
        });
        mCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus shows the overlay and the send button; losing focus hides
                // nothing, which is left to showDetailView.
                if (hasFocus) {
                    mBgView.setVisibility(View.VISIBLE);
                    mSendTxt.setVisibility(View.VISIBLE);
                }
            }
        });
        mBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailView();
            }
        });
        mSendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the star and share icons, this checks login directly against the stored
                // user info and redirects to login when none is stored.
                if (AppUserInfoHelper.getInstance()
                        .getUserInfo() == null) {
                    jumpToLogin();
                    return;
                }

                String content = mCommentEdit.getText()
                        .toString()
                        .trim();
                // The text is trimmed first, so input of only spaces counts as empty and is
                // rejected with a toast.
                if (StringUtils.isEmpty(content)) {
                    showShortToast("消息不能为空");
                    return;
                }
                mPresenter.submitComment(content);
            }
        });
        mAdapter.setOnDoCommentListener(new NewsCommentAdapter.OnDoCommentListener() {
            @Override
            public void onDoComment(int position, int type) {
                if (AppUserInfoHelper.getInstance()
                        .getUserInfo() == null) {
                    jumpToLogin();
                    return;
                }
                mPresenter.doComment(position, type);
            }
        });
    }

    /**
     * Ends comment editing. It clears focus so that the focus listener fires again the next time
     * the box is focused, and hides the soft keyboard using the decor view's window token (skipped
     * when no InputMethodManager is available). It then hides the background and the send button.
     */
    private void showDetailView() {
        mCommentEdit.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView()
                                                               .getWindowToken(), 0);
        }
        mBgView.setVisibility(View.GONE);
        mSendTxt.setVisibility(View.GONE);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // A missing intent extra becomes an empty string, so the presenter never receives null.
        if (newsId == null) newsId = "";
        mPresenter.getNewsInfo(newsId);
    }

    @Override
    public boolean useDefaultImmersive() {
        return false;
    }

    @Override
    public void dataSuccess(NewsBean newsBean) {
        // The numeric id from the response, not newsId, is what later collect requests send.
        infomationId = newsBean.getNewsInfo()
                .getId();
        initNewsContent(newsBean.getNewsInfo());
        mAdapter.addAll(newsBean.getComments(), true);
    }

    @Override
    public void dataSuccess(HttpResult<NewsCommentBean> result, boolean isRefresh) {
        // isRefresh is not consulted; the new comment list is always passed with true, the same as
        // on the first load.
        mAdapter.addAll(result.getData()
                                .getList(), true);
    }

    private void initNewsContent(NewsInfoBean newsInfo) {
        mNewsTitleTxt.setText(newsInfo.getInformation_title());
        mNewsTimeTxt.setText(newsInfo.getUpdated_at());
        UserLoginBean userBean = AppUserInfoHelper.getInstance()
                .getUserInfo();
        // The head image is set only when a user is logged in; otherwise it keeps what the layout
        // gives it.
        if (userBean != null)
            GlideManager.getInstance()
                    .setCommonPhoto(mHeadImg, R.mipmap.common_default_head, this, userBean.getUserAva(), false);
        // The cache directory is set before rendering. The article body is then rendered as rich
        // text into mWebTxt, separately from the WebView page.
        RichText.initCacheDir(this);
        RichText.debugMode = true;
        RichText.from(newsInfo.getContent())
                .into(mWebTxt);
        // An is_collect value of 1 means collected; any other value leaves the star unselected.
        isStar = newsInfo.getIs_collect() == 1;
        mStarIv.setImageResource(isStar ? R.drawable.news_collection_sele : R.drawable.news_collection);
    }


    @Override
    public void finishComment() {
        // Empties the comment box, then hides the keyboard, overlay and send button through
        // showDetailView.
        mCommentEdit.setText("");
        showDetailView();
    }

    @Override
    public void share(ShareInfo info) {
        // A null share info is ignored, so no share sheet opens.
        if (info == null) return;
        // For example, an address "X" with newsId "15" becomes "X?type=2&id=15".
        info.setAddress(info.getAddress() + "?type=2&id=" + newsId);
        JPushHelper.ShareListener shareListener = new JPushHelper.ShareListener(this);
        JPushHelper.getInstance()
                .openShare(this, info, shareListener);
    }

    private View mBgView;
    private EditText mCommentEdit;
    private TopBarView mTopBarView;
    private ImageView mShareIv;
    private ImageView mStarIv;
    /**
     * Current collection state; it drives both the star icon and the value a star click sends.
     */
    private boolean isStar = false;
    private ImageView mHeadImg;
    private TextView mSendTxt;

    @Override
    public void collect(boolean isCollection) {
        // The icon and isStar change together, so the next click sends the opposite request value.
        mStarIv.setImageResource(isCollection ? R.drawable.news_collection_sele : R.drawable.news_collection);
        isStar = isCollection;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onBackPressed() {
        // Back first closes comment editing while the overlay is shown; only a further press
        // leaves the screen.
        if (mBgView.getVisibility() == View.VISIBLE)
            showDetailView();
        else
            super.onBackPressed();
    }
}

/*
 * Hosts an HTML5 animated slideshow in a WebView and links it to a presenter through a JSON
 * message bridge. Commands such as page and step moves are built as JSON objects with a name field
 * and passed to callJS, which runs bridge.receive in the page on the UI thread. The page answers
 * by calling send on the object exposed as bridge, which hands the text to the presenter. The
 * presenter reports page changes back through the view interface methods, and those forward them
 * to the router listener.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.utils.LPLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class LPAnimPPTView extends LollipopFixedWebView implements LPAnimPPTContract.View, LPAnimPPTRouterListener {
    /**
     * Only the LiveRoom constructor sets this, and destroy clears it. The attribute-set
     * constructors leave it null, so send, setPPTPresenter and destroy need a view built with a
     * LiveRoom.
     */
    private LPAnimPPTContract.Presenter presenter;
    /**
     * Receives page events and load errors; it may be null, and every forwarding method checks for
     * that.
     */
    private LPAnimPPTRouterCallbackListener listener;
    private boolean isFinished = false;
    // 为 true 时忽略翻页和翻步操作
    private boolean isPPTCanState = false;
    private boolean zoomEnable = false;

    public LPAnimPPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPAnimPPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is the only constructor that creates a presenter, giving it this view and the room, and
     * runs init to configure the WebView.
     */
    public LPAnimPPTView(Context context, LiveRoom liveRoom) {
        super(context);
        presenter = new LPAnimPPTPresenter(this, liveRoom);
        init();
    }

    public void setRouterListener(LPAnimPPTRouterCallbackListener listener) {
        this.listener = listener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        getSettings().setJavaScriptEnabled(true);
        // Exposes this object to page scripts as window.bridge; only methods marked
        // @JavascriptInterface, here send, can be called from JavaScript.
        addJavascriptInterface(this, "bridge");

        setVerticalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        webSettings.setDomStorageEnabled(true);

        // Allows 8 MB (8,388,608 bytes) for the application cache kept under the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // Keeps page text at 100 percent whatever the system font size setting is.
        webSettings.setTextZoom(100);
        String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Resources are loaded from the network instead of from the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Transparent, so whatever lies behind the view shows through uncovered parts of the page.
        setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Remote debugging of page content is turned on only in debuggable builds on KitKat and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            WebView.setWebContentsDebuggingEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 非 http(s) 链接交给系统打开
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load http and https links itself.
                    return false;
                }
                // Other schemes open through an ACTION_VIEW intent limited to browsable
                // activities; clearing the component and selector keeps a link from naming a
                // specific target.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                getContext().startActivity(intent);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @SuppressLint("NewApi")
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main document are reported; errors for images, scripts or
                // subframes are ignored.
                if (request.isForMainFrame() && listener != null) {
                    listener.onAnimPageLoadError(error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On M and later the request-based callback above does the reporting, and the
                // framework's default version of it also calls this method for main-frame errors,
                // so returning here avoids a second report.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;
                if (listener != null) {
                    listener.onAnimPageLoadError(errorCode, description);
                }
            }
        });
    }

    private String generateErrorHTML(int errorCode, String description) {
        return "<html><body><h1>ERROR CODE : " + errorCode + ",   " +
                description +
                "\n please try again or switch to static PPT.</h1></body></html>";
    }

    /**
     * Page scripts call this on a WebView background thread, not the UI thread; empty or null text
     * is dropped before reaching the presenter.
     */
    @JavascriptInterface
    public void send(String jsonStr) {
        LPLogger.d("h5 ->" + jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            presenter.onJSCallBack(jsonStr);
        }
    }

    public void setPPTPresenter(LPAnimPPTReceivePresenter pptPresenter) {
        presenter.setPPTPresenter(pptPresenter);
    }

    @Override
    public void callJS(final String jsonStr) {
        LPLogger.d("h5 <-" + jsonStr);
        // loadUrl must run on the UI thread, hence the post.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsing and then re-serialising the text makes the argument a JavaScript
                    // object literal; text that is not a JSON object is only logged, and nothing
                    // is sent.
                    loadUrl("javascript:bridge.receive(" + new JSONObject(jsonStr) + ")");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPageChangeFinish(final int page, final int width, final int height, final boolean hasPrevPage,
                                   final boolean hasNextPage, final boolean hasPrevStep, final boolean hasNextStep,
                                   final boolean isStepChange) {
        // The listener call is posted to the UI thread; if destroy runs first, listener is null by
        // then and the task does nothing.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimPageChangeFinish(page,
                            width,
                            height,
                            hasPrevPage,
                            hasNextPage,
                            hasPrevStep,
                            hasNextStep,
                            isStepChange);
                }
            }
        });
    }

    @Override
    public void onPageChangeStart(final boolean isStepChange) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimPageChangeStart(isStepChange);
                }
            }
        });
    }

    @Override
    public void onPageSize(int width, int height) {
        // Unlike the page-change callbacks, this and onMaxPageChanged forward on the calling
        // thread without posting.
        if (listener != null) {
            listener.onAnimPageSize(width, height);
        }
    }

    @Override
    public void onMaxPageChanged(int page, boolean hasAnim, boolean isMathPPT) {
        if (listener != null) {
            listener.onAnimMaxPageChanged(page, hasAnim, isMathPPT);
        }
    }


    @Override
    public void gotoPage(int page) {
        // Produces, for example, {"name":"goto_page","page":3,"step":0}, so the page opens at its
        // first step; isPPTCanState does not gate this, unlike the next and previous moves.
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("name", "goto_page");
            messageObject.put("page", page);
            messageObject.put("step", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(messageObject.toString());
    }

    @Override
    public void nextPage() {
        if (isPPTCanState) return;
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("name", "next_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(messageObject.toString());
    }

    @Override
    public void prevPage() {
        if (isPPTCanState) return;
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("name", "prev_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(messageObject.toString());
    }

    @Override
    public void nextStep() {
        if (isPPTCanState) return;
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("name", "next_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(messageObject.toString());
    }

    @Override
    public void prevStep() {
        if (isPPTCanState) return;
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("name", "prev_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(messageObject.toString());
    }


    public void fitChange(int size) {
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("name", "fit_change");
            // size is forwarded unchanged; this class puts no range on it.
            messageObject.put("value", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(messageObject.toString());
    }

    @Override
    public void sizeChange() {
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("name", "size_change");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(messageObject.toString());
    }

    @Override
    public void destroy() {
        // The WebView is torn down first, then the presenter; nulling the listener turns any page
        // callbacks already posted into no-ops.
        super.destroy();
        presenter.destroy();
        presenter = null;
        listener = null;
    }

    /**
     * true turns nextPage, prevPage, nextStep and prevStep into no-ops, while gotoPage, fitChange
     * and sizeChange still go through.
     */
    public void setPPTCanState(boolean isCanvas) {
        this.isPPTCanState = isCanvas;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // zoomEnable is never assigned in this class, so it stays false: any event with exactly
        // two pointers is consumed here and never reaches WebView, which blocks pinch zoom, while
        // one- or three-finger events pass through.
        if (!zoomEnable && event.getPointerCount() == 2) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}

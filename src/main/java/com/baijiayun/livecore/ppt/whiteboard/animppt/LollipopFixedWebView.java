/*
 * A WebView subclass whose constructors all pass the caller's context through getFixedContext
 * before reaching WebView, so the view is built on a derived context instead of the one given.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    /**
     * createConfigurationContext with a newly constructed Configuration returns a new Context
     * whose resources are loaded under that configuration instead of the caller's; the call itself
     * needs API 17 or later.
     */
    public static Context getFixedContext(Context context) {
        Configuration config = new Configuration();
        return context.createConfigurationContext(config);
    }
}

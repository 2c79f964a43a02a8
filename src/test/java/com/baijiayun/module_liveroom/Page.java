package com.baijiayun.module_liveroom;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** The H5 page's side under the test host (a WebView runs no page here): its script's calls on the bridge. */
final class Page {
    private Page() {
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    /** Calls bjyScriptInterface.name(args) as the page's script would: only @JavascriptInterface methods answer. */
    static void call(Activity activity, String name, String... args) {
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("bjyScriptInterface");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                try {
                    m.setAccessible(true);
                    m.invoke(bridge, (Object[]) args);
                    return;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** Calls it as the page's script does on a device: from the bridge's own thread, not the main one. */
    static void callFromBridgeThread(Activity activity, String name, String... args) {
        AssertionError[] failed = new AssertionError[1];
        Thread bridge = new Thread(() -> {
            try {
                call(activity, name, args);
            } catch (AssertionError e) {
                failed[0] = e;
            }
        }, "JavaBridge");
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failed[0] != null) throw failed[0];
    }

    /** What the native side last handed the page (a URL, or a javascript: call). */
    static String last(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }
}

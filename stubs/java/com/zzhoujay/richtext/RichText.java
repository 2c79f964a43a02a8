// Stand-in for RichText 3.0.7 (com.zzhoujay.richtext), which Maven Central does not serve.
// Renders the HTML text into the TextView with android.text.Html; links are clickable.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import java.io.File;

public class RichText {

    public static boolean debugMode = false;

    private static File cacheDir;

    private final RichTextConfig config;

    RichText(RichTextConfig config) {
        this.config = config;
    }

    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (dir.exists() || dir.mkdirs()) {
            cacheDir = dir;
        }
    }

    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    void generateAndSet(TextView textView) {
        String source = config.source == null ? "" : config.source;
        if (debugMode) {
            Log.d("RichText", "source: " + source + ", cache dir: " + cacheDir);
        }
        // No ImageGetter is passed, so img tags show Android's placeholder instead of the pictures
        // the library downloads.
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

// Stand-in for RichText 3.0.7 (com.zzhoujay.richtext), which Maven Central does not serve.
package com.zzhoujay.richtext;

import android.widget.TextView;

public final class RichTextConfig {

    final String source;

    private RichTextConfig(RichTextConfigBuild build) {
        this.source = build.source;
    }

    /**
     * Only into here; the library's builder has many more options.
     */
    public static final class RichTextConfigBuild {

        final String source;

        RichTextConfigBuild(String source) {
            this.source = source;
        }

        public RichText into(TextView textView) {
            RichText richText = new RichText(new RichTextConfig(this));
            richText.generateAndSet(textView);
            return richText;
        }
    }
}

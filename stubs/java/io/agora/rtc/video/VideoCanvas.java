// Stand-in for the Agora RTC engine (io.agora.rtc, not served by Maven Central; a service with native code): no media flows, calls and callbacks run.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}

// Stand-in for the maker's native live player (com.ixtavan.baijiashilian.liveplayer): makes the
// surface a remote stream is drawn on. A device; nothing is drawn.
package com.ixtavan.baijiashilian.liveplayer.render;

import android.content.Context;
import android.view.SurfaceView;

public class ViESurfaceViewRenderer {

    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new SurfaceView(context);
    }
}

// Stand-in for the maker's native live player (com.ixtavan.baijiashilian.liveplayer): makes the
// texture view a remote stream is drawn on. A device; nothing is drawn.
package com.ixtavan.baijiashilian.liveplayer.render;

import android.content.Context;
import android.view.TextureView;

public class ViETextureViewRenderer {

    public static TextureView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new TextureView(context);
    }
}

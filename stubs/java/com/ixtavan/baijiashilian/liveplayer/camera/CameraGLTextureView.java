// Stand-in for the maker's native live player (com.ixtavan.baijiashilian.liveplayer): the camera
// preview texture view. A device; it shows nothing.
package com.ixtavan.baijiashilian.liveplayer.camera;

import android.content.Context;
import android.view.TextureView;

public class CameraGLTextureView extends TextureView {

    public CameraGLTextureView(Context context) {
        super(context);
    }
}

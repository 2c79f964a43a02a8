// Stand-in for the maker's native live player (com.ixtavan.baijiashilian.liveplayer): the camera
// preview surface. A device; it shows nothing.
package com.ixtavan.baijiashilian.liveplayer.camera;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class CameraGLSurfaceView extends GLSurfaceView {

    public CameraGLSurfaceView(Context context) {
        super(context);
    }
}

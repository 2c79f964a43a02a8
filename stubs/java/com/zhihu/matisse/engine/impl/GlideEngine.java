// Stand-in for Matisse 0.5.x (com.zhihu.android:matisse), which Maven Central does not serve.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}

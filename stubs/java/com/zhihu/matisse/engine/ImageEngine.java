// Stand-in for Matisse 0.5.x (com.zhihu.android:matisse), which Maven Central does not serve.
// The picker screen that would use the engine is not part of the stand-in.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}

// Stand-in for michaelx LoadingLayout (tech.michaelx.loadinglibrary), which Maven Central does not serve.
// The app only declares a field of this type and calls no member.
package tech.michaelx.loadinglibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

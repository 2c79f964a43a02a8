/*
 * Text view with the same size-adapting modes as the image view, read from the same
 * AdapterImageView styleable attributes. The superclass always measures first, so text layout is
 * done at the normal size. Only when a mode is set is the measured size then replaced: one side
 * derived from the other by adapter_scale, or both sides taken as fractions of the screen width.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.baijiayun.basic.R;
import com.baijiayun.basic.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class AdapterTextView extends android.support.v7.widget.AppCompatTextView {

    /**
     * 此属性：根据设置的 adapter_scale 及宽度 ；来适配 高度
     */
    private static final int ADAPTER_MODE_WIDTH = 0;
    /**
     * 此属性：根据设置的 adapter_scale 及高度； 来适配 宽度
     */
    private static final int ADAPTER_MODE_HEIGHT = 1;

    /**
     * 此属性：根据设置的 adapter_width_scale adapter_height_scale 及屏幕的宽度；来适配 宽度 高度 ；
     * 此时的adapter_width adapter_height 是比例的单位  相对于屏幕的宽度  比例尺；
     * 举例： adapter_width=0.5 相对于屏幕的宽度，所占的比例
     */
    private static final int ADAPTER_MODE_SCREEN_WIDTH = 2;

    private static final int ADAPTER_MODE_NONE = -1;
    private int adapterMode = ADAPTER_MODE_NONE;
    private float adapterHeightScale, adapterWidthScale, adapterScale;

    private int currRound = DensityUtil.dp2px(10);

    public AdapterTextView(Context context) {
        this(context, null);
    }

    public AdapterTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdapterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttrs(context, attrs, defStyleAttr);
    }

    private void obtainStyledAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reuses the AdapterImageView styleable, so both views accept identical XML attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdapterImageView, defStyleAttr, 0);
        adapterMode = a.hasValue(R.styleable.AdapterImageView_adapter_mode) ?
                a.getInt(R.styleable.AdapterImageView_adapter_mode, ADAPTER_MODE_NONE) : ADAPTER_MODE_NONE;
        adapterScale = a.hasValue(R.styleable.AdapterImageView_adapter_scale) ?
                a.getFloat(R.styleable.AdapterImageView_adapter_scale, 1f) : 1f;

        adapterWidthScale = a.hasValue(R.styleable.AdapterImageView_adapter_width_scale) ?
                a.getFloat(R.styleable.AdapterImageView_adapter_width_scale, 1f) : 0f;
        adapterHeightScale = a.hasValue(R.styleable.AdapterImageView_adapter_height_scale) ?
                a.getFloat(R.styleable.AdapterImageView_adapter_height_scale, 1f) : 0f;
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called unconditionally, so the text is laid out at the superclass size even when a mode
        // later replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no mode the superclass result stands and setMeasuredDimension is not called again.
        if (adapterMode != ADAPTER_MODE_NONE) {
            int targetWidth = getMeasuredWidth();
            int targetHeight = getMeasuredHeight();
            if (adapterMode == ADAPTER_MODE_WIDTH) {
                // e.g. measured width 400 and scale 0.25 give a height of 100, regardless of how
                // tall the text is.
                targetHeight = (int) (getMeasuredWidth() * adapterScale);
            } else if (adapterMode == ADAPTER_MODE_HEIGHT) {
                targetWidth = (int) (getMeasuredHeight() * adapterScale);
            } else if (adapterMode == ADAPTER_MODE_SCREEN_WIDTH) {
                // Screen 1080 with width scale 0.8 gives a width of 864; a missing height scale
                // leaves the height 0.
                targetWidth = (int) (ScreenUtils.getScreenWidth() * adapterWidthScale);
                targetHeight = (int) (ScreenUtils.getScreenWidth() * adapterHeightScale);
            }
            setMeasuredDimension(targetWidth, targetHeight);
        }
    }

    /**
     * As in the image view, no relayout is requested here.
     */
    public void setAdapterScale(float adapterScale) {
        this.adapterScale = adapterScale;
    }
}

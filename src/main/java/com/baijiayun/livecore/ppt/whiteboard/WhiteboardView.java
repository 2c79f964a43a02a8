/*
 * Displays a page image that can be zoomed and panned, draws whiteboard shapes over it, turns the
 * user's touches into new or edited shapes, and applies shapes that arrive from outside.
 * onTouchEvent sends each gesture by pptEditMode: Normal goes to pan and zoom or to swipe
 * navigation between animated pages, ShapeMode builds doodles, preset figures, text frames or a
 * laser pointer, and SelectMode does rubber-band selection, dragging and scaling. Outgoing shapes
 * go to an LPShapeSendListener together with the page size, offsets and page numbers. Incoming
 * shapes are applied at once as Shape objects, or queued as LPShapeModel until resetDisplayRec
 * converts them with the current page size. shapeList holds committed shapes in paint order,
 * appendingShapeMap holds doodles rebuilt from partial batches, and onDraw paints all layers in a
 * fixed order. For animated pages, router callbacks set the page index, page size and centering
 * offsets, and block touch while a page change is pending.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnScaleChangedListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.photoview.PhotoView;
import com.baijiayun.livecore.ppt.util.LPShapeConverter;
import com.baijiayun.livecore.ppt.util.ShapeUtils;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTRequestListener;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTRouterCallbackListener;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTRouterListener;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPVibratorUtil;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.LaserShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.OvalShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.RectBoundaryShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.RectShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.ppt.whiteboard.shape.ShapeRegionInfo;
import com.baijiayun.livecore.ppt.whiteboard.shape.TextShape;
import com.baijiayun.livecore.utils.DisplayUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extending the photo view means super.onTouchEvent provides pinch and pan on the page image; the
 * class also receives page-change callbacks from the animated-page router.
 */
public class WhiteboardView extends PhotoView implements Whiteboard, LPAnimPPTRouterCallbackListener {
    /**
     * Glide request target for the page image, kept so destroy can clear the request.
     */
    private Target target;
    private GestureDetector mGestureDetector;
    private final String TAG = WhiteboardView.class.getCanonicalName();
    private static final int PAINT_DEFAULT_COLOR = Color.RED;
    private Paint mShapePaint;
    private Paint mSelectedUPRectPaint;
    private Paint mCustomShapePaint;
    /**
     * Doodle under the user's finger; drawingShape paints it only until touchEnd sets
     * hasAddedToPaintList, and its number is used to skip the matching entry in appendingShapeMap.
     */
    private Shape mDrawingShape;
    /**
     * Carrier reused for each partial batch of doodle points; doSendShapeAppend replaces its
     * points with pointList before every send.
     */
    private DoodleShape mDrawingShapeForAppend;
    /**
     * Committed shapes in paint order: later entries are drawn on top, hit testing scans from the
     * end, and switchBitmapLayer reorders entries to change layers.
     */
    private ArrayList<Shape> shapeList = new ArrayList<>();
    /**
     * Models waiting for resetDisplayRec to convert them; the concurrent queue lets models be
     * added while it is being iterated without a ConcurrentModificationException.
     */
    private ConcurrentLinkedQueue<LPShapeModel> shapeModelList = new ConcurrentLinkedQueue<>();
    private Shape mCustomShape; //自定义图形

    private Shape mTextEditBoundary; //输入文字边界框
    private RectShape mDrawingRectShape; //选择框shape
    private PointF mDrawingRectSourcePoint; //选择框 起始点坐标

    private Shape mLaserShape; //激光笔图形

    private List<Shape> boundaryShapeList = new ArrayList<>();//选中的图形边界框

    /**
     * The single shape picked in SelectMode; drawBoundaryRect sets it, and moveSingleShape drags
     * or scales it.
     */
    private Shape mMoveShape;
    /**
     * Dashed frame with handles drawn around mMoveShape; its scale direction decides between
     * dragging and scaling the shape.
     */
    private RectBoundaryShape mSelectRectBoundaryShape;
    /**
     * Frame drawn around a multi-shape selection; it keeps the scale handle direction read by
     * moveMultiShapes and scaleMultiShapes.
     */
    private RectBoundaryShape multiSelectedBoundaryShape;
    /**
     * Union of the boundaries of all selected shapes, grown by updateMultiSelectBoundary and set
     * as the rectangle of multiSelectedBoundaryShape.
     */
    private RectF multiSelectedRectBoundary;
    private boolean isAnimPPT = false;
    private boolean isPPTAuth = false;
    private LPAnimPPTRouterListener lpAnimPPTRouterListener;
    private LPAnimPPTRequestListener lpAnimPPTRequestListener;
    /**
     * True from onAnimPageChangeStart until onAnimPageChangeFinish; meanwhile touches are
     * swallowed, repeat start calls are ignored and onAnimPageSize does nothing.
     */
    public AtomicBoolean isAnimPPTPageChange = new AtomicBoolean(false);
    public boolean hasPrevPage, hasNextPage, hasPrevStep, hasNextStep; //只对animPPT有效
    public int backupPicHostIndex = -1;
    /**
     * Page index reported with every sent shape; -1 until setCurrentIndex or an animated page
     * change sets it.
     */
    private int mPageIndex = -1;
    private boolean mTouchEnable = true;
    private int maxPage;
    private boolean mFlipEnable = true;
    private PPTView.OnBitmapShapeListener onBitmapShapeListener;
    public boolean isLoadLargePic = false;
    private boolean isPCBlackboard = false;
    private LPConstants.PPTEditMode pptEditMode = LPConstants.PPTEditMode.Normal;
    private int mPaintTextSize = 12;
    /**
     * Values written to shapeMoveMode when shapeMove handles ACTION_DOWN.
     */
    private static final int MOVE_MODE_NONE = -1;
    private static final int MOVE_MODE_SINGLE_SHAPE_SELECT = 1;
    private static final int MOVE_MODE_MULTIPLE_SHAPE_SELECT = 2;
    private static final int MOVE_MODE_SINGLE_SHAPE_SCALE = 3;
    private static final int MOVE_MODE_MULTIPLE_SHAPE_SCALE = 4;
    private static final int MOVE_MODE_SINGLE_SHAPE_DRAG = 5;
    private static final int MOVE_MODE_MULTIPLE_SHAPE_DRAG = 6;
    private static final int MOVE_MODE_SELECT = 7;
    /**
     * Starting stroke width for both the freehand and the preset-figure paint.
     */
    private float PAINT_DEFAULT_SIZE = 2.0f;
    /**
     * Starts true, so the placeholder image is drawn and touches are swallowed on non-animated
     * boards until drawLoading(false) or onShapeClear resets it.
     */
    private boolean isLoading = true;
    private LPConstants.ShapeType shapeType = LPConstants.ShapeType.Doodle;
    private LPConstants.ShapeType customShapeType = LPConstants.ShapeType.StraightLine;
    /**
     * When true, onAnimTouchEvent also passes each event to super.onTouchEvent after its own swipe
     * handling.
     */
    private boolean shouldUserH5TouchEvent = true;
    /**
     * Margins that center the animated page inside the view, set as (view size - page size) / 2;
     * getOffsetWidth and getOffsetHeight report 0 for non-animated boards.
     */
    private int offsetHeight = 0;
    private int offsetWidth = 0;
    private Bitmap loadingImage;
    /**
     * 1 after setCustomShapeStrokeWidth(0) selected a dashed line, else 0; sent as the dashType of
     * preset figures unless the figure kind forces 0.
     */
    private int mDashType = 0;
    /**
     * Page size in pixels, passed with every outgoing shape and used to convert incoming models;
     * animated page callbacks convert it from dp.
     */
    private int currentHeight;
    private int currentWidth;
    private int page;
    private LPConstants.LPPPTShowWay pptShowWay;

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    /**
     * Gson fills these fields from the JSON keys url and url_prefix.
     */
    public static class DocPageInfo { // 生成的图片信息
        @SerializedName("url")
        public String url;
        @SerializedName("url_prefix")
        public String urlPrefix;
    }

    /**
     * Every size change is reported to the animated-page router. When the view keeps or grows both
     * dimensions after a real earlier size, double-tap zoom is turned back on and the listener
     * told; the first layout has old sizes of 0 and does not qualify. Example: 800x600 to 1080x810
     * enables it, 0x0 to 1080x810 does not.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isAnimPPT) {
            if (lpAnimPPTRouterListener != null) {
                lpAnimPPTRouterListener.sizeChange();
            }
        }
        if (oldw > w && oldh > h && !isAnimPPT) {

        } else if (oldh <= h && oldw <= w && oldh > 0 && oldw > 0) {
            super.isDoubleTapScaleEnable(true);
            if (onWindowSizeListener != null) {
                onWindowSizeListener.onDoubleTapEnableChange(true);
            }
        }
        // On animated pages any change of width or height clears all shapes, because their pixel
        // positions were set with the old size and offsets.
        if (isAnimPPT && !shapeList.isEmpty() && (Math.abs(w - oldw) > 0 || Math.abs(h - oldh) > 0)) {
            onShapeClear();
        }
    }

    private int viewHeight;
    private int viewWidth;
    private int left;
    private int top;

    /**
     * Records the view size and position only when both sides are positive, so a collapsed layout
     * cannot wipe the size that drawingInBound and the animated-page offsets read.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int newW = right - left;
        int newH = bottom - top;
        if (newW > 0 && newH > 0) {
            viewHeight = newH;
            viewWidth = newW;
            this.left = left;
            this.top = top;
        }
    }

    /**
     * onDraw paints the placeholder last, so while loading it covers the page and all shapes.
     */
    public void drawLoading(boolean isLoading) {
        if (isLoading) {
            this.isLoading = true;
        } else {
            this.isLoading = false;
        }
        invalidate();
    }

    /**
     * The shorter constructors chain here with a null attribute set and defStyle 0; initParameters
     * then builds the paints, placeholder image and tap detector.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WhiteboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initParameters();
    }

    public WhiteboardView(Context context) {
        this(context, null);
    }

    public WhiteboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets up three paints: mShapePaint for doodles, text, laser and bitmaps, mCustomShapePaint
     * for preset figures with an optional dash, and a thin gray dashed paint for selection frames.
     */
    private void initParameters() {
        mShapePaint = new Paint();
        mShapePaint.setDither(true);
        mShapePaint.setColor(PAINT_DEFAULT_COLOR);
        setShapeStrokeWidth(PAINT_DEFAULT_SIZE);
        mShapePaint.setStyle(Paint.Style.STROKE);
        mShapePaint.setAntiAlias(true);
        mShapePaint.setAlpha(255);


        // Kept separate from mShapePaint so a dash effect and custom stroke width apply only to
        // preset figures.
        mCustomShapePaint = new Paint();
        mCustomShapePaint.setDither(true);
        mCustomShapePaint.setAntiAlias(true);
        mCustomShapePaint.setColor(PAINT_DEFAULT_COLOR);
        mCustomShapePaint.setStrokeWidth(PAINT_DEFAULT_SIZE);
        mCustomShapePaint.setStyle(Paint.Style.STROKE);
        mCustomShapePaint.setAlpha(255);

        // Dash of 5 px on and 5 px off, used for every selection frame and per-shape selection
        // rectangle.
        mSelectedUPRectPaint = new Paint();
        mSelectedUPRectPaint.setDither(true);
        mSelectedUPRectPaint.setColor(Color.GRAY);
        mSelectedUPRectPaint.setStrokeWidth(1f);
        mSelectedUPRectPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        mSelectedUPRectPaint.setStyle(Paint.Style.STROKE);
        mSelectedUPRectPaint.setAlpha(255);
        // Decoded once here and reused by every onDraw while isLoading is true.
        loadingImage = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.live_bg_ppt_place_holder);
        // The listener body is empty; the detector exists to report single and double taps, and
        // onTouchEvent feeds it every event before any mode routing, so taps are reported in every
        // edit mode.
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        });
        mGestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            // Reports the root view and the tap position in view pixels once the tap can no longer
            // be a double tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(getRootView(), event.getX(), event.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                if (onDoubleTapListener != null) {
                    onDoubleTapListener.onDoubleTapConfirmed();
                }
                return true;
            }

            // Returning true consumes the events inside a double tap so the detector goes on
            // tracking it.
            @Override
            public boolean onDoubleTapEvent(MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Preset figures copy mCustomShapePaint at ACTION_DOWN, so a color change affects only figures
     * started after it.
     */
    public void setShapeColor(int color) {
        mShapePaint.setColor(color);
        mCustomShapePaint.setColor(color);
    }

    /**
     * A width of 0 means dashed: a 10 px on, 10 px off effect at width 2 and mDashType 1. Any
     * other width gives a solid stroke of that width and mDashType 0.
     */
    public void setCustomShapeStrokeWidth(float strokeWidth) {
        if (strokeWidth == 0) {
            mDashType = 1;
            mCustomShapePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            mCustomShapePaint.setStrokeWidth(2);
        } else {
            mDashType = 0;
            mCustomShapePaint.setPathEffect(null);
            mCustomShapePaint.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * The attacher is in editing mode for every mode except Normal. Entering any mode other than
     * SelectMode drops the multi-selection frame and per-shape rectangles through clearBoard;
     * selectedShapes itself is not cleared there.
     */
    @Override
    public void setPPTEditMode(LPConstants.PPTEditMode pptEditMode) {
        if (pptEditMode == LPConstants.PPTEditMode.Normal) {
            getAttacher().setEditing(false);
        } else {
            getAttacher().setEditing(true);
        }
        if (pptEditMode != LPConstants.PPTEditMode.SelectMode) {
            clearBoard();
        }
        this.pptEditMode = pptEditMode;
    }

    /**
     * Affects only mShapePaint; preset figures take their width from setCustomShapeStrokeWidth.
     */
    public void setShapeStrokeWidth(float mPaintSize) {
        mShapePaint.setStrokeWidth(mPaintSize);
    }

    /**
     * Throttle clock shared by doodle batching (200 ms between append batches) and by the live
     * update sends during drag and scale (more than 200 ms apart).
     */
    private long timestamp;
    /**
     * Last touch position in view pixels; drag steps are measured from it and it is updated after
     * each move.
     */
    private int previousX;
    private int previousY;

    /**
     * Receives shapes drawn or changed here, each call carrying the page size, page offsets,
     * current page index and page alongside the shape.
     */
    public interface LPShapeSendListener {
        void sendShape(Shape mDrawingShape, int currentWidth, int currentHeight, int offsetWidth, int offsetHeight, int mPageIndex, int page, int dashType);

        /**
         * touchEnd passes 1 as index when at least one append batch went out for the stroke, else
         * 0.
         */
        void sendShape(Shape mDrawingShape, int currentWidth, int currentHeight, int offsetWidth, int offsetHeight, int mPageIndex, int page, int index, int dashType);

        /**
         * index is the batch sequence number of the stroke, starting at 0, and the shape carries
         * the stroke's number.
         */
        void sendShapeAppend(Shape mDrawingShape, int currentWidth, int currentHeight, int offsetWidth, int offsetHeight, int mPageIndex, int page, int index);

        void shapeUpdate(Shape shape, int currentWidth, int currentHeight, int mOffsetWidth, int mOffsetHeight, int mPageIndex, int page);

        void shapeUpdate(List<Shape> shapes, int currentWidth, int currentHeight, int mOffsetWidth, int mOffsetHeight, int mPageIndex, int page);

        void eraseShape(Shape shape, int pageIndex);
    }

    private LPShapeSendListener lpShapeSendListener;
    private int index;//用于记录发送出去的doodle 图形分次序号

    public void setShapeSendListener(LPShapeSendListener listener) {
        this.lpShapeSendListener = listener;
    }

    /**
     * Swipe feedback for animated pages: direction, a visual offset of 0, absDiff / 4 or 200, and
     * whether no further step exists in the swipe direction.
     */
    public interface OnBoardTouchListener {
        void onBoardTouch(boolean isSlideRight, int offset, boolean isLastStep);
        void onTouchEnd();
    }

    private OnBoardTouchListener onBoardTouchListener;

    public void setOnBoardTouchListener(OnBoardTouchListener onBoardTouchListener) {
        this.onBoardTouchListener = onBoardTouchListener;
    }

    private Whiteboard.OnPageSelectedListener onPageSelectedListener;

    public void setOnPageSelectedListener(Whiteboard.OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public void setOnScaleChangedListener(OnScaleChangedListener listener) {
        super.setOnScaleChangeListener(listener);
    }

    public void setOnBitmapShapeListener(PPTView.OnBitmapShapeListener onBitmapShapeListener) {
        this.onBitmapShapeListener = onBitmapShapeListener;
    }

    /**
     * Starts a doodle: keeps the pointer id so other fingers are ignored, creates the stroke and
     * its batch carrier from the freehand paint, and starts the 200 ms batch clock.
     */
    private void touchStart(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        mActivePointerId = event.getPointerId(pointerIndex);
        mDrawingShape = ShapeUtils.createShape(LPConstants.ShapeType.Doodle, mShapePaint, 0);
        mDrawingShapeForAppend = (DoodleShape) ShapeUtils.createShape(LPConstants.ShapeType.Doodle, mShapePaint, 0);

        // A null result (the touch began outside the drawable area) leaves the stroke without a
        // source point, so touchEnd will not commit it.
        PointF mSourcePoint = drawingInBound(event.getX(pointerIndex), event.getY(pointerIndex));
        if (mSourcePoint != null) {
            mDrawingShape.setSourcePoint(mSourcePoint);
            mDrawingShapeForAppend.setSourcePoint(mSourcePoint);
        }
        timestamp = System.currentTimeMillis();
    }

    private final int INVALID_ID = -1;
    private int mActivePointerId = INVALID_ID;
    private ArrayList<PointF> pointList = new ArrayList<>();

    /**
     * Appends the point of the tracked pointer to the stroke and batches points for partial sends.
     */
    private void touchMove(MotionEvent event) {
        final int pointerIndex = event.getActionIndex();
        // Compares the pointer at the action index with the one recorded in touchStart; a mismatch
        // drops the event.
        if (mActivePointerId != event.getPointerId(pointerIndex)) {
            return;
        }
        int currentPointerIndex = event.findPointerIndex(mActivePointerId);
        // Recreated when null, for instance after onShapeAdd cleared it because a shape with the
        // same number arrived.
        if (mDrawingShape == null) {
            mDrawingShape = ShapeUtils.createShape(LPConstants.ShapeType.Doodle, mShapePaint, 0);
        }
        PointF mTargetPoint = drawingInBound(event.getX(currentPointerIndex), event.getY(currentPointerIndex));
        if (mTargetPoint != null) {
            mDrawingShape.appendPoint(mTargetPoint);
            // Points less than 200 ms after the last send are collected in pointList; the first
            // point later than that sends the collected batch and restarts the clock. Example:
            // moves at 0, 60, 120 and 180 ms are collected, and the move at 210 ms sends those
            // four.
            if (System.currentTimeMillis() - timestamp < 200) {
                pointList.add(mTargetPoint);
            } else {
                doSendShapeAppend();
                timestamp = System.currentTimeMillis();
            }
        } else {
            // A point outside every clamped region ends the stroke as if the finger had been
            // lifted.
            touchEnd(event);
        }
    }

    /**
     * Commits the stroke to shapeList, flushes any unsent batch, and sends the whole stroke with
     * dashType 0. The pointer id and batch counter are reset so the next stroke starts at batch 0.
     */
    private void touchEnd(MotionEvent event) {
        if (mDrawingShape == null || mDrawingShape.getSourcePoint() == null) {
            return;
        }
        shapeList.add(mDrawingShape);
        // Stops drawingShape from painting the stroke a second time now that drawAllShapes paints
        // it.
        mDrawingShape.hasAddedToPaintList = true;
        if (pointList.size() > 0) {
            doSendShapeAppend();
        }
        if (lpShapeSendListener != null) {
            lpShapeSendListener.sendShape(mDrawingShape, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage(), index > 0 ? 1 : 0, 0);
        }
        mActivePointerId = INVALID_ID;
        index = 0;
    }

    /**
     * Sends the collected points as one batch; the carrier takes the stroke's number so the
     * receiver can group batches of the same stroke.
     */
    private void doSendShapeAppend() {
        mDrawingShapeForAppend.setPoints(pointList);
        mDrawingShapeForAppend.number = mDrawingShape.number;
        if (lpShapeSendListener != null) {
            lpShapeSendListener.sendShapeAppend(mDrawingShapeForAppend, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage(), index);
        }
        // Incremented after the send, so the first batch goes out with index 0.
        index++;
        pointList.clear();
    }

    /**
     * Clamps a touch into the drawable page and returns null where no clamp applies.
     */
    private PointF drawingInBound(float x, float y) {
        if (isAnimPPT) {
            // Animated pages use view pixels, and the page is the rectangle inside the offsets. A
            // point beyond one edge is pulled onto that edge; corner regions return null. Example:
            // view width 1000 and offset 100: x 50 becomes 100, x 950 becomes 900.
            if (x > getOffsetWidth() && x < viewWidth - getOffsetWidth() && y > getOffsetHeight() && y < viewHeight - getOffsetHeight()) {
                return new PointF(x, y);
            } else if (x <= getOffsetWidth() && y > getOffsetHeight() && y < viewHeight - getOffsetHeight()) {
                return new PointF(getOffsetWidth(), y);
            } else if (x >= viewWidth - getOffsetWidth() && y > getOffsetHeight() && y < viewHeight - getOffsetHeight()) {
                return new PointF(viewWidth - getOffsetWidth(), y);
            } else if (x > getOffsetWidth() && x < viewWidth - getOffsetWidth() && y <= getOffsetHeight()) {
                return new PointF(x, getOffsetHeight());
            } else if (x > getOffsetWidth() && x < viewWidth - getOffsetWidth() && y > viewHeight - getOffsetHeight()) {
                return new PointF(x, viewHeight - getOffsetHeight());
            }
            return null;
        } else {
            // Other boards first convert the touch to image coordinates through the image matrix
            // and clamp within the image width and height seen in those coordinates.
            Matrix displayMatrix = getImageMatrix();
            float[] matrixValues = new float[10];
            displayMatrix.getValues(matrixValues);
            float mScaleX = matrixValues[Matrix.MSCALE_X];
            float mScaleY = matrixValues[Matrix.MSCALE_Y];
            float mTranslateX = matrixValues[Matrix.MTRANS_X];
            float mTranslateY = matrixValues[Matrix.MTRANS_Y];
            // Translation divided by scale; subtracting it from x / scale gives the image
            // coordinate. Example: scale 2, translate 100, touch x 300 gives 300 / 2 - 50 = 100.
            float mWidth = mTranslateX / mScaleX;
            float mHeight = mTranslateY / mScaleY;
            x = x / mScaleX - mWidth;
            float scaledY = y / mScaleY - mHeight;
            // Upper limit is view size / scale minus twice the converted translation. Example:
            // view width 1000, scale 2, mWidth 50 gives 500 - 100 = 400.
            if (x > 0 && x < getWidth() / mScaleX - mWidth * 2 && scaledY > 0 && scaledY < getHeight() / mScaleY - mHeight * 2) {
                return new PointF(x, scaledY);
            } else if (x <= 0 && scaledY > mHeight && scaledY < getHeight() / mScaleY - mHeight * 2) {
                return new PointF(0, scaledY);
            } else if (x >= getWidth() / mScaleX - mWidth * 2 && scaledY > 0 && scaledY < getHeight() / mScaleY - mHeight * 2) {
                return new PointF(getWidth() / mScaleX - mWidth * 2, scaledY);
            } else if (x > 0 && x < getWidth() / mScaleX - mWidth * 2 && scaledY >= getHeight() / mScaleY - mHeight * 2) {
                return new PointF(x, getHeight() / mScaleY - mHeight * 2);
            } else if (x > 0 && x < getWidth() / mScaleX - mWidth * 2 && scaledY <= 0) {
                return new PointF(x, 0);
            }
            return null;
        }
    }

    /**
     * docId selects which page number getPage reports.
     */
    public void setIdentity(String docId, int page, int pageId) {
        this.docId = docId;
        this.page = page;
        this.pageId = pageId;
    }

    @Override
    public String getDocId() {
        return docId;
    }

    private String docId;
    private int pageId;

    /**
     * For docId "0" the page id is reported instead of the page. Example: page 3 and pageId 17
     * give 17 when docId is "0", otherwise 3.
     */
    @Override
    public int getPage() {
        if ("0".equals(docId)) {
            return pageId;
        }
        return page;
    }

    @Override
    public boolean isShapeListEmpty() {
        return shapeList.isEmpty();
    }

    /**
     * Converts every queued model with the given page size and the stored offsets. Whole shapes
     * are appended to shapeList; partial doodle batches are merged through handlerShapeAppend. The
     * view is redrawn only when something was converted.
     */
    @Override
    public void resetDisplayRec(int currentWidth, int currentHeight) {
        boolean isNeedInvalidate = false;
        // The local list declared inside shadows the field until addAll copies the converted
        // shapes into it.
        if (shapeModelList != null && !shapeModelList.isEmpty()) {
            List<Shape> shapeList = new ArrayList<>();
            for (LPShapeModel shapeModel : shapeModelList) {
                Shape shape = LPShapeConverter.getShapeFromModel(shapeModel, currentWidth, currentHeight, offsetWidth, offsetHeight);
                if (shape != null) {
                    shapeList.add(shape);
                }
            }
            this.shapeList.addAll(shapeList);
            shapeModelList.clear();
            isNeedInvalidate = true;
        }
        if (!appendedShapeModelList.isEmpty()) {
            // A model that converts to null is rejected by the null check in handlerShapeAppend.
            for (LPShapeModel shapeModel : appendedShapeModelList) {
                Shape shape = LPShapeConverter.getShapeFromModel(shapeModel, currentWidth, currentHeight, offsetWidth, offsetHeight);
                handlerShapeAppend((DoodleShape) shape, shapeModel.smooth);
            }
            appendedShapeModelList.clear();
            isNeedInvalidate = true;
        }
        if (isNeedInvalidate) {
            invalidate();
        }
    }

    /**
     * Paint order, bottom to top: page image, committed shapes and merged partial doodles, the
     * stroke in progress, laser and preset figure in progress, selection frames, the text frame,
     * and the loading placeholder.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAllShapes(canvas);
        drawingShape(canvas);
        drawCustomShape(canvas);
        drawingBoundaryShape(canvas);
        drawEditTextBoundary(canvas);
        // The placeholder is centered; example: canvas width 1080 and image width 200 place it at
        // x 440.
        if (isLoading) {
            canvas.drawBitmap(loadingImage, (canvas.getWidth() - loadingImage.getWidth()) / 2, (canvas.getHeight() - loadingImage.getHeight()) / 2, null);
        }
    }

    /**
     * Drops the multi-selection frame, its union rectangle and the per-shape rectangles;
     * selectedShapes and the single selection are left as they are.
     */
    private void clearBoard() {
        multiSelectedBoundaryShape = null;
        multiSelectedRectBoundary = null;
        boundaryShapeList.clear();
        invalidate();
    }

    /**
     * Skips invalid shapes, passes each shape its page region, then paints merged partial doodles
     * above the committed shapes.
     */
    private void drawAllShapes(Canvas canvas) {
        if (shapeList == null) {
            return;
        }
        for (Shape shape : shapeList) {
            if (shape.isValid()) {
                shape.onDraw(canvas, getImageMatrix(), getRegionInfo(shape));
            }
        }
        drawAppendingShape(canvas);
    }

    /**
     * Returns null for a PC blackboard. Animated pages get the page rectangle from the offsets.
     * Other boards get the page size scaled by the image matrix, and only an OvalShape also gets
     * the matrix translation as left and top. Example: width 800 at scale 1.5 gives round(1200.5)
     * = 1201 for right.
     */
    private ShapeRegionInfo getRegionInfo(Shape shape) {
        if (shape != null && !isPCBlackboard) {
            ShapeRegionInfo regionInfo = new ShapeRegionInfo();
            if (isAnimPPT) {
                regionInfo.left = getOffsetWidth();
                regionInfo.top = getOffsetHeight();
                regionInfo.right = regionInfo.left + getCurrentWidth();
                regionInfo.bottom = regionInfo.top + getCurrentHeight();
            } else {
                Matrix mImgMatrix = getImageMatrix();
                float[] matrixValues = new float[10];
                mImgMatrix.getValues(matrixValues);
                float mScaleX = matrixValues[Matrix.MSCALE_X];
                float mScaleY = matrixValues[Matrix.MSCALE_Y];
                if (shape instanceof OvalShape) {
                    regionInfo.left = matrixValues[Matrix.MTRANS_X];
                    regionInfo.top = matrixValues[Matrix.MTRANS_Y];
                }
                regionInfo.right = regionInfo.left + Math.round(getCurrentWidth() * mScaleX + 0.5);
                regionInfo.bottom = regionInfo.top + Math.round(getCurrentHeight() * mScaleY + 0.5);
            }
            return regionInfo;
        }
        return null;
    }

    /**
     * Painted only while not yet in shapeList, otherwise the committed stroke would be drawn
     * twice.
     */
    private void drawingShape(Canvas canvas) {
        if (mDrawingShape == null) {
            return;
        }
        if (mDrawingShape.isValid() && !mDrawingShape.hasAddedToPaintList) {
            mDrawingShape.onDraw(canvas, getImageMatrix());
        }
    }

    /**
     * Doodles rebuilt from received batches, keyed by stroke number; insertion order decides paint
     * order.
     */
    private LinkedHashMap<String, DoodleShape> appendingShapeMap = new LinkedHashMap();

    private void drawAppendingShape(Canvas canvas) {
        if (appendingShapeMap == null || appendingShapeMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, DoodleShape> entry : appendingShapeMap.entrySet()) {
            // An entry with the number of the local stroke in progress is skipped, since
            // drawingShape already paints that stroke.
            if (mDrawingShape != null && entry.getKey().equals(mDrawingShape.number)) {
                continue;
            }
            DoodleShape shape = entry.getValue();
            if (shape.isValid()) {
                shape.onDraw(canvas, getImageMatrix());
            }
        }
    }

    private void drawMoveShape(Canvas canvas) {
        if (mMoveShape == null) {
            return;
        }
        if (mMoveShape.isValid()) {
            mMoveShape.onDraw(canvas, getImageMatrix());
        }
    }

    /**
     * Rebuilds the shared owner list from the selected shape's name before each draw, so the frame
     * can show whose shape it is when owner display is on.
     */
    private void drawRectBoundaryShape(Canvas canvas) {
        if (mSelectRectBoundaryShape == null) {
            return;
        }
        if (mSelectRectBoundaryShape.isValid()) {
            ownerOfShapeList.clear();
            if (mMoveShape != null) {
                ownerOfShapeList.add(mMoveShape.name);
            }
            mSelectRectBoundaryShape.setOwnerList(ownerOfShapeList);
            mSelectRectBoundaryShape.onDraw(canvas, getImageMatrix());
        }
    }

    /**
     * Gives the frame each distinct non-empty owner name among the selected shapes. Example: names
     * A, B, A and empty give [A, B].
     */
    private void drawMultiShapesRectBoundary(Canvas canvas) {
        if (multiSelectedBoundaryShape == null) {
            return;
        }
        if (multiSelectedBoundaryShape.isValid()) {
            ownerOfShapeList.clear();
            for (Shape selectedShape : selectedShapes) {
                if (TextUtils.isEmpty(selectedShape.name)) {
                    continue;
                }
                boolean shouldAdd = true;
                for (String name : ownerOfShapeList) {
                    if (selectedShape.name.equals(name)) {
                        shouldAdd = false;
                    }
                }
                if (shouldAdd) {
                    ownerOfShapeList.add(selectedShape.name);
                }
            }
            multiSelectedBoundaryShape.setOwnerList(ownerOfShapeList);
            multiSelectedBoundaryShape.onDraw(canvas, getImageMatrix());
        }
    }

    /**
     * The laser pointer is painted before the preset figure in progress; a figure already
     * committed to shapeList is skipped.
     */
    private void drawCustomShape(Canvas canvas) {
        drawLaserShape(canvas);

        if (mCustomShape == null) {
            return;
        }
        if (mCustomShape.isValid() && !mCustomShape.hasAddedToPaintList) {
            mCustomShape.onDraw(canvas, getImageMatrix());
        }
    }

    /**
     * Drawn only in ShapeMode with the Point tool, so switching tools hides the pointer without
     * deleting it.
     */
    private void drawLaserShape(Canvas canvas) {
        if (mLaserShape == null || pptEditMode != LPConstants.PPTEditMode.ShapeMode || shapeType != LPConstants.ShapeType.Point) {
            return;
        }
        if (mLaserShape.isValid()) {
            mLaserShape.onDraw(canvas, getImageMatrix());
        }
    }

    /**
     * Draws the single-shape frame, then the multi-selection frame, then one dashed rectangle per
     * selected shape.
     */
    private void drawingBoundaryShape(Canvas canvas) {
        drawRectBoundaryShape(canvas);
        drawMultiShapesRectBoundary(canvas);
        if (boundaryShapeList == null || boundaryShapeList.isEmpty()) {
            return;
        }
        for (Shape shape : boundaryShapeList) {
            if (shape != null && shape.isValid()) {
                shape.onDraw(canvas, getImageMatrix());
            }
        }
    }

    /**
     * Shown only in ShapeMode with the Text tool, between the tap in editText and
     * sendDrawTextConfirmed.
     */
    private void drawEditTextBoundary(Canvas canvas) {
        if (mTextEditBoundary == null || pptEditMode != LPConstants.PPTEditMode.ShapeMode || shapeType != LPConstants.ShapeType.Text) {
            return;
        }
        if (mTextEditBoundary.isValid()) {
            mTextEditBoundary.onDraw(canvas, getImageMatrix());
        }
    }

    /**
     * Reports the ids to erase; no shape is removed from shapeList here. A single selection
     * returns its id and drops its frame while mMoveShape stays set. A multi-selection returns the
     * ids joined with a trailing comma, such as "a1,b2,", and clears the selection; no selection
     * returns an empty string.
     */
    @Override
    public String eraseShapes() {
        if (mMoveShape != null) {
            mSelectRectBoundaryShape = null;
            return mMoveShape.id;
        } else {
            if (selectedShapes.isEmpty()) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (Shape shape : selectedShapes) {
                builder.append(shape.id).append(",");
            }
            selectedShapes.clear();
            multiSelectedRectBoundary = null;
            multiSelectedBoundaryShape = null;
            boundaryShapeList.clear();
            return builder.toString();
        }
    }

    /**
     * Replaces every committed shape and drops the figure in progress; the partial-doodle maps are
     * kept.
     */
    @Override
    public void onShapeAll(List<Shape> shapeList) {
        mCustomShape = null;
        this.shapeList.clear();
        this.shapeList.addAll(shapeList);
        invalidate();
    }

    /**
     * Adds a shape from outside and links it to local copies through its number. Batches and
     * merged doodles with that number are dropped, as are the stroke or figure in progress with
     * it. A local copy without an id, searched from the end, is replaced in place so its layer
     * stays; otherwise the shape is appended. Example: local "n7" with empty id at index 4 is
     * replaced there by the incoming "n7" with id "s9".
     */
    @Override
    public void onShapeAdd(Shape shape) {
        if (shape == null) {
            return;
        }
        if (shape.number == null) {
            return;
        }
        // Once the whole shape arrives, its partial batches and merged doodle are no longer
        // needed.
        appendedShapeMap.remove(shape.number);
        appendingShapeMap.remove(shape.number);
        if (mDrawingShape != null && shape.number.equals(mDrawingShape.number)) {
            mDrawingShape = null;
        }
        if (mCustomShape != null && shape.number.equals(mCustomShape.number)) {
            mCustomShape = null;
        }
        for (int i = this.shapeList.size() - 1; i >= 0; i--) {
            Shape s = this.shapeList.get(i);
            if (shape.number.equals(s.number) && TextUtils.isEmpty(s.id)) {
                // The old object also receives the id, so any other holder of it sees the id too.
                s.id = shape.id;
                this.shapeList.set(i, shape);
                invalidate();
                return;
            }
        }
        this.shapeList.add(shape);
        invalidate();
    }

    /**
     * Copies the incoming fields onto the first shape with the same id, so references to that
     * object stay valid. An unknown id changes nothing; shape.id must not be null. The figure in
     * progress is always dropped.
     */
    @Override
    public void onShapeUpdate(Shape shape) {
        Shape oldShape = null;
        for (Shape mShape : shapeList) {
            if (shape.id.equals(mShape.id)) {
                oldShape = mShape;
                break;
            }
        }
        if (oldShape != null) {
            oldShape.copy(shape);
            invalidate();
        }
        mCustomShape = null;

    }

    /**
     * Copies each incoming shape onto the committed shape with its id; when several committed
     * shapes share an id, the last one in shapeList is kept in the map.
     */
    @Override
    public void onShapesUpdate(List<Shape> shapes) {
        if (shapes.isEmpty()) {
            return;
        }
        //把需要update的图形过滤出来，使用Map——找到需要重绘的，把新的图形更新到原来的对象上。
        Map<String, Shape> shapeMap = new HashMap<>();
        for (Shape shape : shapeList) {
            shapeMap.put(shape.id, shape);
        }
        Shape shape = null;
        for (Shape tempShape : shapes) {
            if (shapeMap.containsKey(tempShape.id)) {
                shape = shapeMap.get(tempShape.id);
                shape.copy(tempShape);
            }
        }
        // No match means a new shape; only a lone LaserShape is added here, which is how a laser
        // pointer from elsewhere first appears.
        if (shape == null) {
            if (shapes.size() == 1 && (shapes.get(0) instanceof LaserShape)) {
                shapeList.add(shapes.get(0));
            }
        }
        mCustomShape = null;
        invalidate();
    }

    /**
     * Removes a shape by id from shapeList and from both partial-doodle maps. The single selection
     * and the figure in progress are always dropped, and a deleted bitmap also loses its selection
     * frame.
     */
    @Override
    public void onShapeDelete(String shapeId) {
        if (TextUtils.isEmpty(shapeId)) {
            return;
        }
        mCustomShape = null;
        mMoveShape = null;
        // Shapes without an id are local copies not yet confirmed; they are skipped. The loop
        // stops right after the removal, which keeps the foreach from continuing over the changed
        // list.
        for (Shape shape : shapeList) {
            if (shape.id == null) {
                continue;
            }
            if (shape.id.equals(shapeId)) {
                shapeList.remove(shape);
                if (shape instanceof BitmapShape) {
                    mSelectRectBoundaryShape = null;
                }
                break;
            }
        }
        // A batch list is found by the id of its first batch, and the stroke number gives its key.
        String key = "";
        for (Map.Entry<String, ArrayList<DoodleShape>> entry : appendedShapeMap.entrySet()) {
            ArrayList<DoodleShape> shapes = entry.getValue();
            if (shapes != null && !shapes.isEmpty()) {
                if (shapes.get(0).id.equals(shapeId)) {
                    key = shapes.get(0).number;
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(key)) {
            appendedShapeMap.remove(key);
        }

        // The merged doodle carries the id copied from its first batch and is removed by its
        // number.
        key = "";
        for (Map.Entry<String, DoodleShape> entry : appendingShapeMap.entrySet()) {
            DoodleShape shape = entry.getValue();
            if (shapeId.equals(shape.id)) {
                key = shape.number;
                break;
            }
        }
        if (!TextUtils.isEmpty(key)) {
            appendingShapeMap.remove(key);
        }
        invalidate();
    }

    /**
     * Queued only; the model is drawn after resetDisplayRec converts it.
     */
    @Override
    public void onShapeModelAdd(LPShapeModel shapeModel) {
        if (shapeModelList == null) {
            return;
        }
        shapeModelList.add(shapeModel);
    }

    /**
     * Adds to the queue; models already queued are kept.
     */
    @Override
    public void setShapeModels(List<LPShapeModel> shapeModels) {
        if (shapeModelList == null) {
            return;
        }
        shapeModelList.addAll(shapeModels);

    }

    /**
     * Resets all shape and selection state and hides the loading placeholder; clearBoard triggers
     * the redraw.
     */
    @Override
    public void onShapeClear() {
        shapeList.clear();
        mMoveShape = null;
        mCustomShape = null;
        selectedShapes.clear();
        isLoading = false;
        appendingShapeMap.clear();
        appendedShapeMap.clear();
        clearBoard();
    }

    /**
     * Redraws only when handlerShapeAppend accepted a new batch.
     */
    @Override
    public void onShapeAppend(DoodleShape shape, boolean smooth) {
        if (handlerShapeAppend(shape, smooth)) {
            invalidate();
        }
    }

    /**
     * Queued until resetDisplayRec converts it with the current page size.
     */
    @Override
    public void onShapeModelAppend(LPShapeModel shapeModel) {
        appendedShapeModelList.add(shapeModel);
    }

    @Override
    public void onShapeModelAppend(List<LPShapeModel> shapeModels) {
        if (shapeModels != null) {
            appendedShapeModelList.addAll(shapeModels);
        }
    }

    /**
     * Partial doodle batches waiting for resetDisplayRec.
     */
    private ArrayList<LPShapeModel> appendedShapeModelList = new ArrayList<>();
    /**
     * Received batches per stroke number, sorted by batch index.
     */
    private HashMap<String, ArrayList<DoodleShape>> appendedShapeMap = new HashMap();

    /**
     * Merges one partial batch into its stroke. Null, a shape already committed, or a batch
     * already held is rejected with false. Otherwise the batch is added, the list sorted by index,
     * all points joined in that order, and the merged doodle rebuilt with them.
     */
    private boolean handlerShapeAppend(DoodleShape shape, boolean smooth) {
        if (shape == null || shapeList.contains(shape)) {
            return false;
        }
        ArrayList<DoodleShape> list = appendedShapeMap.get(shape.number);
        if (list != null && list.contains(shape)) {
            // Duplicate
            return false;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(shape);
        // Sorting lets out-of-order batches join correctly. Example: batches 2, 0, 1 arriving in
        // that order end as 0, 1, 2 and their points are joined in that order.
        Collections.sort(list, (o1, o2) -> o1.index - o2.index);
        appendedShapeMap.put(shape.number, list);

        ArrayList<PointF> pointFList = new ArrayList<>();
        for (DoodleShape doodleShape : list) {
            pointFList.addAll(doodleShape.getPoints());
        }

        // The merged doodle is created from the first batch seen, copying its style, and reused
        // for later batches.
        DoodleShape tmpShape = appendingShapeMap.get(shape.number);
        if (tmpShape == null) {
            tmpShape = new DoodleShape(null, null, 0);
            tmpShape.copy(shape);
        }
        // Points are replaced by the full joined list on every batch and interpolated according to
        // smooth.
        tmpShape.setSmooth(smooth);
        tmpShape.setPoints(pointFList);
        tmpShape.setInterpolatedPoints(pointFList, smooth);
        appendingShapeMap.put(shape.number, tmpShape);
        return true;
    }

    public void setCurrentHeight(int currentHeight) {
        this.currentHeight = currentHeight;
    }

    public void setCurrentWidth(int currentWidth) {
        this.currentWidth = currentWidth;
    }

    @Override
    public int getCurrentWidth() {
        return currentWidth;
    }

    @Override
    public int getCurrentHeight() {
        return currentHeight;
    }

    /**
     * Last positive width from onLayout; a zero-size layout leaves it unchanged.
     */
    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Limit checked before a left swipe moves to the next animated page.
     */
    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    /**
     * Also stored locally, because onAnimTouchEvent ignores swipes while flipping is disabled.
     */
    @Override
    public void setFlipEnable(boolean mFlipEnable) {
        this.mFlipEnable = mFlipEnable;
        getAttacher().setFlipEnable(mFlipEnable);
    }

    /**
     * Acts only on a new non-null value. Covered mode stretches the image to fill the view
     * (FIT_XY); full-screen mode fits it inside keeping its ratio (FIT_CENTER); other values are
     * only stored.
     */
    @Override
    public void setPPTShowWay(LPConstants.LPPPTShowWay lpPPTShowWay) {
        if (lpPPTShowWay != null && this.pptShowWay != lpPPTShowWay) {
            this.pptShowWay = lpPPTShowWay;
            if (this.pptShowWay == LPConstants.LPPPTShowWay.SHOW_COVERED) {
                getAttacher().setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (this.pptShowWay == LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN) {
                getAttacher().setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    /**
     * Returns 0 for non-animated boards, so their sends and page regions do not use offsets left
     * over from animated pages.
     */
    @Override
    public int getOffsetWidth() {
        if (!isAnimPPT) {
            return 0;
        }
        return offsetWidth;
    }

    @Override
    public int getOffsetHeight() {
        if (!isAnimPPT) {
            return 0;
        }
        return offsetHeight;
    }

    public int getCurrentIndex() {
        return mPageIndex;
    }

    public void setCurrentIndex(int index) {
        mPageIndex = index;
    }

    public void setLPAnimRouterListener(LPAnimPPTRouterListener listener) {
        lpAnimPPTRouterListener = listener;
    }

    public void setLpAnimPPTRequestListener(LPAnimPPTRequestListener listener) {
        lpAnimPPTRequestListener = listener;
    }

    public void setAnimPPT(boolean animPPT) {
        isAnimPPT = animPPT;
    }

    @Override
    public void setTouchAble(boolean touchAble) {
        mTouchEnable = touchAble;
    }

    @Override
    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        onDoubleTapListener = listener;
        getAttacher().setOnDoubleTapListener(listener);
    }

    @Override
    public void setDoubleTapScaleEnable(boolean doubleTapScaleEnable) {
        getAttacher().setDoubleTapScaleEnable(doubleTapScaleEnable);
    }

    public void setPCBlackboard(boolean isPCBlackboard) {
        this.isPCBlackboard = isPCBlackboard;
    }

    /**
     * Null is ignored. customShapeType changes only for the nine preset figure kinds, so picking
     * Doodle or Text keeps the last figure kind.
     */
    @Override
    public void setCustomShapeType(LPConstants.ShapeType shapeType) {
        if (shapeType != null) {
            this.shapeType = shapeType;
            if (isCustomShape(shapeType)) {
                this.customShapeType = shapeType;
            }
            // Sets the mode field directly, so setPPTEditMode's attacher editing flag and board
            // clearing are not applied here.
            this.pptEditMode = LPConstants.PPTEditMode.ShapeMode;
        }
    }

    /**
     * Flipping pages follows the permission.
     */
    @Override
    public void setPPTAuth(boolean PPTAuth) {
        isPPTAuth = PPTAuth;
        setFlipEnable(isPPTAuth);
    }

    /**
     * Needs ShapeMode, the Text tool and a point tapped in editText; empty text is ignored. The
     * text shape is sent but not added to shapeList here, and the pending point and frame are then
     * cleared.
     */
    public void sendDrawTextConfirmed(String text) {
        if (pptEditMode != LPConstants.PPTEditMode.ShapeMode || shapeType != LPConstants.ShapeType.Text || mTextEditSourcePoint == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Placed at the tapped point in image coordinates; the size is mPaintTextSize in dp
        // converted to pixels, and bold and italic come from ShapeUtils' flags.
        Shape shape = ShapeUtils.createShape(LPConstants.ShapeType.Text, mShapePaint, 0);
        shape.setSourcePoint(mTextEditSourcePoint);
        ((TextShape) shape).setTextSize(DisplayUtils.dip2px(getContext(), mPaintTextSize));
        ((TextShape) shape).setText(text);
        ((TextShape) shape).setTextBold(ShapeUtils.isFontWeight);
        ((TextShape) shape).setTextItalic(ShapeUtils.isFontItalic);
        if (lpShapeSendListener != null) {
            lpShapeSendListener.sendShape(shape, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage(), 0);
        }
        mTextEditSourcePoint = null;
        mTextEditBoundary = null;
    }

    /**
     * Also kept here so the gesture detector's single tap can report to it.
     */
    @Override
    public void setOnViewTapListener(OnViewTapListener listener) {
        super.setOnViewTapListener(listener);
        onViewTapListener = listener;
    }

    private OnDoubleTapListener onDoubleTapListener;
    private OnViewTapListener onViewTapListener;

    /**
     * Told when onSizeChanged turns double-tap zoom back on.
     */
    public interface OnWindowSizeListener {
        void onDoubleTapEnableChange(boolean doubleTapScaleEnable);
    }

    private OnWindowSizeListener onWindowSizeListener;

    public void setOnWindowSizeListener(OnWindowSizeListener listener) {
        onWindowSizeListener = listener;
    }

    public boolean isTouchEnable() {
        return mTouchEnable;
    }

    private boolean isGroupSelected = false;

    /**
     * Routes each touch after the tap detector has seen it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // With touch disabled, events are swallowed unless the user has page permission, in which
        // case they go to swipe navigation, even on non-animated boards.
        if (!isTouchEnable()) {
            if (!isPPTAuth) {
                return true;
            }
            return onAnimTouchEvent(event);
        }
        // Swallowed while an animated page is changing, or while a non-animated page still shows
        // the loading placeholder.
        if ((isAnimPPT && isAnimPPTPageChange.get()) || (!isAnimPPT && isLoading)) {
            return true;
        }

        // In Normal mode, permission allows swipe navigation on animated pages or pan and zoom on
        // images; without it the event is swallowed.
        switch (pptEditMode) {
            case Normal:
                if (isAnimPPT) {
                    if (isPPTAuth) {
                        return onAnimTouchEvent(event);
                    } else {
                        return true;
                    }
                } else {
                    if (isPPTAuth) {
                        return super.onTouchEvent(event);
                    } else {
                        return true;
                    }
                }
            case ShapeMode:
                if (isCustomShape(shapeType)) {
                    return customShapeDrawing(event);
                } else if (shapeType == LPConstants.ShapeType.Text) {
                    return editText(event);
                } else if (shapeType == LPConstants.ShapeType.Point) {
                    return editLaserShape(event);
                } else if (shapeType == LPConstants.ShapeType.Doodle) {
                    // A second finger is ignored for doodles; only the first pointer draws.
                    if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchStart(event);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        touchMove(event);
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        touchEnd(event);
                    }
                    // Redraws after each doodle event so the stroke in progress follows the
                    // finger.
                    invalidate();
                }
                return true;
            case SelectMode:
                return shapeMove(event);
            default:
                return true;
        }

    }

    /**
     * The nine preset figure kinds drawn from two points through customShapeDrawing.
     */
    private boolean isCustomShape(LPConstants.ShapeType shapeType) {
        switch (shapeType) {
            case StraightLine:
            case Arrow:
            case DoubleArrow:
            case Rect:
            case RectSolid:
            case Oval:
            case OvalSolid:
            case Triangle:
            case TriangleSolid:
                return true;
            default:
                break;
        }
        return false;

    }

    /**
     * Written on ACTION_DOWN in shapeMove.
     */
    private int shapeMoveMode = MOVE_MODE_NONE;

    /**
     * Selection gestures. ACTION_DOWN checks, in order, a handle of the multi-selection frame, a
     * handle or the body of the single selection, a touch with a group selected, a hit on a single
     * shape, and else starts a rubber band. ACTION_MOVE and ACTION_UP then continue whichever
     * state was set. An empty board ignores everything.
     */
    private boolean shapeMove(MotionEvent event) {
        if (shapeList.isEmpty()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            updateTimestame = System.currentTimeMillis();
            // Handle grabs are checked before anything is deselected, so a grabbed handle keeps
            // the current selection.
            if (decideMultiShapeScale(event)) {
                shapeMoveMode = MOVE_MODE_SINGLE_SHAPE_SCALE;
                return true;
            } else if (decideSingleShapeScale(event)) {
                shapeMoveMode = MOVE_MODE_SINGLE_SHAPE_SCALE;
                return true;
            } else {
                mSelectRectBoundaryShape = null;
                mMoveShape = null;
                // With a group selected, ACTION_DOWN is always taken here, so a tap outside the
                // group only deselects it and starts neither a band nor a single selection.
                if (decideMultiShapeSelect(event)) {
                    shapeMoveMode = MOVE_MODE_MULTIPLE_SHAPE_DRAG;
                    return true;
                } else if (decideSingleShapeSelect(event)) {
                    shapeMoveMode = MOVE_MODE_SINGLE_SHAPE_DRAG;
                    return true;
                } else {
                    // Nothing was hit: all selection is cleared before a new band starts.
                    if (!boundaryShapeList.isEmpty()) {
                        boundaryShapeList.clear();
                    }
                    if (!selectedShapes.isEmpty()) {
                        selectedShapes.clear();
                    }
                    initSelectRect(event);
                    shapeMoveMode = MOVE_MODE_SELECT;
                }

            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // While a band is being drawn, no shape moves or scales.
            if (drawSelectRect(event)) {
                return true;
            }

            if (moveMultiShapes(event)) {
                return true;
            }
            if (scaleMultiShapes(event)) {
                return true;
            }
            moveSingleShape(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The band lives in shapeList only during the gesture, so it is removed on release and
            // never sent.
            if (mDrawingRectShape != null) {
                shapeList.remove(mDrawingRectShape);
                mDrawingRectShape = null;
                invalidate();
                return true;
            }
            // The end of a group gesture sends the final state of every selected shape;
            // isGroupSelected is reset, so the next drag must first touch the group again.
            if (!selectedShapes.isEmpty()) {
                isGroupSelected = false;
                if (lpShapeSendListener != null) {
                    lpShapeSendListener.shapeUpdate(selectedShapes, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage());
                }
                return true;
            }
            // The end of a single drag or scale sends the final state of that shape.
            if (mMoveShape != null) {
                if (lpShapeSendListener != null) {
                    List<Shape> shapes = new ArrayList<>();
                    shapes.add(mMoveShape);
                    lpShapeSendListener.shapeUpdate(shapes, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage());
                }
                invalidate();
                return true;
            }
        }
        return true;
    }

    /**
     * Live update for the single shape, called at most every 200 ms during a drag.
     */
    private void updateSingleShape() {
        if (mMoveShape != null && lpShapeSendListener != null) {
            List<Shape> shapes = new ArrayList<>();
            shapes.add(mMoveShape);
            lpShapeSendListener.shapeUpdate(shapes, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage());
        }
    }

    private void updateMultiShapes() {
        if (!selectedShapes.isEmpty()) {
            if (lpShapeSendListener != null) {
                lpShapeSendListener.shapeUpdate(selectedShapes, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage());
            }
        }
    }

    /**
     * Converts the touch to image coordinates and asks the frame which handle it hits; 0 or more
     * is a handle. The result is stored even when -1, and moveMultiShapes drags only when it is
     * below 0.
     */
    private boolean decideMultiShapeScale(MotionEvent event) {
        if (multiSelectedBoundaryShape != null) {
            PointF pointF = transferToScaledPoint(event.getX(), event.getY());
            int direction = multiSelectedBoundaryShape.isInScaleRect(pointF.x, pointF.y);
            multiSelectedBoundaryShape.setScaleOperatorDir(direction);
            if (direction >= 0) {
                return true;
            }

        }

        return false;
    }

    /**
     * 判断是否需要缩放单个图形
     */
    private boolean decideSingleShapeScale(MotionEvent event) {
        // A handle hit starts scaling. A touch inside the selected shape, tested in view pixels,
        // rebuilds its frame for dragging, reports a bitmap as selected and records the start
        // position.
        if (mSelectRectBoundaryShape instanceof RectBoundaryShape) {
            PointF pointF = transferToScaledPoint(event.getX(), event.getY());
            int direction = mSelectRectBoundaryShape.isInScaleRect(pointF.x, pointF.y);
            mSelectRectBoundaryShape.setScaleOperatorDir(direction);
            if (direction >= 0) {
                return true;
            } else if (mMoveShape != null && mMoveShape.isInBoundary(event.getX(), event.getY())) {
                // Dropping the frame first lets drawBoundaryRect build a fresh one, with the scale
                // direction left at whatever the new frame starts with.
                mSelectRectBoundaryShape = null;
                drawBoundaryRect(mMoveShape);
                if (mMoveShape instanceof BitmapShape && onBitmapShapeListener != null) {
                    onBitmapShapeListener.onBitmapSelected(mMoveShape);
                }
                previousX = (int) event.getX();
                previousY = (int) event.getY();
                return true;
            }
        }
        return false;
    }

    /**
     * With no frame yet the touch is tested against each selected shape in view pixels; with a
     * frame it is tested against the frame in image coordinates.
     */
    private boolean decideMultiShapeSelect(MotionEvent event) {
        if (!selectedShapes.isEmpty()) {

            if (multiSelectedBoundaryShape == null) {
                for (Shape shape : selectedShapes) {
                    if (shape.isInBoundary(event.getX(), event.getY())) {
                        isGroupSelected = true;
                        break;
                    }
                }
            } else {
                PointF pointF = transferToScaledPoint(event.getX(), event.getY());
                if (multiSelectedBoundaryShape.isInBoundary(pointF.x, pointF.y)) {
                    isGroupSelected = true;
                }
            }
            // A touch outside the group clears the selection and its frames; true is returned
            // either way.
            if (!isGroupSelected) {
                if (!selectedShapes.isEmpty()) {
                    selectedShapes.clear();
                }
                clearBoard();
            }
            previousX = (int) event.getX();
            previousY = (int) event.getY();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断 图片/手写 是否选中
     */
    private boolean decideSingleShapeSelect(MotionEvent event) {
        // Scans from the end so the shape painted on top wins; the touch must fall in the shape's
        // boundary and on the shape itself.
        for (int i = shapeList.size() - 1; i >= 0; i--) {
            Shape shape = shapeList.get(i);
            if (shape.isInBoundary(event.getX(), event.getY()) && shape.isTouchShape(event.getX(), event.getY())) {
                drawBoundaryRect(shape);
                if (shape instanceof BitmapShape && onBitmapShapeListener != null) {
                    onBitmapShapeListener.onBitmapSelected(shape);
                }
                previousX = (int) event.getX();
                previousY = (int) event.getY();
                return true;
            }
        }
        return false;
    }

    private void initSelectRect(MotionEvent event) {
        // A band left in shapeList by an earlier gesture is removed before a new one starts.
        if (mDrawingRectShape != null && shapeList.contains(mDrawingRectShape)) {
            shapeList.remove(mDrawingRectShape);
        }

        mDrawingRectShape = (RectShape) ShapeUtils.createShape(LPConstants.ShapeType.Rect, ShapeUtils.getSelectedRectPaint(), 0);
        mDrawingRectShape.setPaint(ShapeUtils.getSelectedRectPaint());
        // The band is drawn in image coordinates, while overlap with shapes is tested with the raw
        // start point saved below.
        PointF pointF = transferToScaledPoint(event.getX(), event.getY());
        mDrawingRectShape.setSelectedStartPoint(pointF.x, pointF.y);
        multiSelectedRectBoundary = null;
        // Start of the band in view pixels; drawSelectRect builds the rectangle used for overlap
        // tests from it.
        mDrawingRectSourcePoint = new PointF(event.getX(), event.getY());
    }

    /**
     * The first region is taken as the union; later regions widen it. Example: (10,10,50,50) and
     * (40,0,90,30) give (10,0,90,50).
     */
    private void updateMultiSelectBoundary(RectF boundaryRegion) {
        if (multiSelectedRectBoundary == null) {
            multiSelectedRectBoundary = boundaryRegion;
        } else {
            multiSelectedRectBoundary.left = Math.min(boundaryRegion.left, multiSelectedRectBoundary.left);
            multiSelectedRectBoundary.top = Math.min(boundaryRegion.top, multiSelectedRectBoundary.top);
            multiSelectedRectBoundary.right = Math.max(boundaryRegion.right, multiSelectedRectBoundary.right);
            multiSelectedRectBoundary.bottom = Math.max(boundaryRegion.bottom, multiSelectedRectBoundary.bottom);
        }
    }


    /**
     * Extends the band to the touch, updates which shapes it covers, and rebuilds the selection
     * frame; returns false when no band is active.
     */
    private boolean drawSelectRect(MotionEvent event) {
        if (mDrawingRectShape != null) {
            //计算起点到终点的图形
            PointF pointF = transferToScaledPoint(event.getX(), event.getY());
            // The band is taken out of shapeList during the overlap loop, so it is not tested
            // against itself, and added back at the end so it stays on top.
            mDrawingRectShape.setSelectedEndPoint(pointF.x, pointF.y);
            shapeList.remove(mDrawingRectShape);
            //对于上每个图形
            RectF selectBoundary = new RectF(Math.min(mDrawingRectSourcePoint.x, event.getX()), Math.min(mDrawingRectSourcePoint.y, event.getY()),
                    Math.max(mDrawingRectSourcePoint.x, event.getX()), Math.max(mDrawingRectSourcePoint.y, event.getY()));
            // The selection rectangle is built from min and max so a band dragged up and left
            // works. Example: start (300,400) and touch (100,150) give (100,150,300,400).
            if (multiSelectedBoundaryShape == null) {
                multiSelectedBoundaryShape = new RectBoundaryShape(mSelectedUPRectPaint, getContext());
            }
            multiSelectedBoundaryShape.setShowPaintOwnerEnable(isShowPaintOwnerEnable);
            // Newly covered shapes are added together with a dashed rectangle at the same position
            // in boundaryShapeList; any text shape turns off frame scaling.
            for (Shape shape : shapeList) {
                if (shape.isBoundaryOverlap(selectBoundary)) {
                    if (!selectedShapes.contains(shape)) {
                        selectedShapes.add(shape);
                        if (shape instanceof TextShape) {
                            multiSelectedBoundaryShape.setScaleEnable(false);
                        }
                        RectShape rectShape = (RectShape) ShapeUtils.createShape(LPConstants.ShapeType.Rect, mSelectedUPRectPaint, shape.rotateAngle);
                        rectShape.setPaint(mSelectedUPRectPaint);
                        RectF temp = shape.getBoundary();
                        if (temp == null) {
                            break;
                        }
                        rectShape.setBoundaryRect(temp);
                        updateMultiSelectBoundary(temp);
                        boundaryShapeList.add(rectShape);
                    }
                } else {
                    // A shape the band no longer covers is removed with the rectangle at its
                    // index, which relies on selectedShapes and boundaryShapeList staying aligned.
                    int position = selectedShapes.indexOf(shape);
                    if (position >= 0) {
                        if (!selectBoundary.contains(shape.getBoundary()) && !shape.isBoundaryOverlap(selectBoundary)) {
                            selectedShapes.remove(shape);
                            boundaryShapeList.remove(position);
                            // The union is rebuilt from the remaining rectangles, and scaling is
                            // enabled again only when no text shape remains; an empty selection
                            // drops the frame.
                            if (multiSelectedRectBoundary != null && !boundaryShapeList.isEmpty()) {
                                multiSelectedRectBoundary = boundaryShapeList.get(0).getBoundary();
                                for (Shape tempShape : boundaryShapeList) {
                                    updateMultiSelectBoundary(tempShape.getBoundary());
                                }
                                boolean isImageContainer = false;
                                for (Shape shape1 : selectedShapes) {
                                    if (shape1 instanceof TextShape) {
                                        multiSelectedBoundaryShape.setScaleEnable(false);
                                        isImageContainer = true;
                                        break;
                                    }
                                }
                                if (!isImageContainer) {
                                    multiSelectedBoundaryShape.setScaleEnable(true);
                                }
                            } else {
                                multiSelectedBoundaryShape = null;
                                multiSelectedRectBoundary = null;
                            }
                        }
                    }
                }
            }
            shapeList.add(mDrawingRectShape);
            // A lone selection takes the shape's rotation and allows rotating only for a bitmap;
            // several shapes show an upright frame without rotation.
            if (multiSelectedRectBoundary != null) {
                if (selectedShapes.size() == 1) {
                    multiSelectedBoundaryShape.setAngle(boundaryShapeList.get(0).rotateAngle);
                    if (selectedShapes.get(0) instanceof BitmapShape) {
                        multiSelectedBoundaryShape.setRotateEnable(true);
                    } else {
                        multiSelectedBoundaryShape.setRotateEnable(false);
                    }
                } else {
                    multiSelectedBoundaryShape.setAngle(0);
                    multiSelectedBoundaryShape.setRotateEnable(false);
                }
                // Scaling keeps the aspect ratio when any bitmap is selected.
                boolean hasPicture = false;
                for (Shape shape : selectedShapes) {
                    if (shape instanceof BitmapShape) {
                        hasPicture = true;
                        break;
                    }
                }
                multiSelectedBoundaryShape.setRatioScaleEnable(hasPicture);
                multiSelectedBoundaryShape.setBoundaryRect(multiSelectedRectBoundary);
                invalidate();
            } else if (mDrawingRectShape != null) {
                invalidate();
            }
            return true;
        }
        return false;
    }

    /**
     * Drags the whole group when ACTION_DOWN touched it.
     */
    private boolean moveMultiShapes(MotionEvent event) {
        if (isGroupSelected && multiSelectedBoundaryShape != null && !selectedShapes.isEmpty()) {
            // Both points are converted to image coordinates, so the step does not depend on zoom.
            // Example: scale 2 and a finger move from x 100 to 140 moves the shapes by 20.
            PointF end = transferToScaledPoint(event.getX(), event.getY());
            PointF start = transferToScaledPoint(previousX, previousY);
            previousX = (int) event.getX();
            previousY = (int) event.getY();

            // Shapes, their rectangles and the frame move together only when no handle is grabbed.
            if (multiSelectedBoundaryShape.getScaleOperatorDir() < 0) {
                for (Shape shape : selectedShapes) {
                    shape.moveShapeBy(end.x - start.x, end.y - start.y);
                }
                for (Shape shape : boundaryShapeList) {
                    shape.moveShapeBy(end.x - start.x, end.y - start.y);
                }
                multiSelectedBoundaryShape.moveShapeBy(end.x - start.x, end.y - start.y);
            }
            invalidate();
            // Live updates go out at most every 200 ms; the final state is sent on ACTION_UP.
            if (System.currentTimeMillis() - timestamp > 200) {
                updateMultiShapes();
                timestamp = System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }

    /**
     * Scales the group when moveMultiShapes did not take the event and the frame allows scaling.
     */
    private boolean scaleMultiShapes(MotionEvent event) {
        if (multiSelectedBoundaryShape != null && !selectedShapes.isEmpty() && multiSelectedBoundaryShape.isScaleEnable()) {
            PointF pointF = transferToScaledPoint(Math.round(event.getX()), Math.round(event.getY()));
            float[] scaleParams = multiSelectedBoundaryShape.getScaleParams(pointF.x, pointF.y);
            // The union is rebuilt from the scaled boundaries of all shapes on each step.
            multiSelectedRectBoundary = null;
            if (scaleParams != null) {
                for (int i = 0; i < selectedShapes.size(); i++) {
                    Shape shape = selectedShapes.get(i);
                    shape.scaleShapeBy(multiSelectedBoundaryShape.getScaleOperatorDir(), scaleParams[0], scaleParams[1], scaleParams[2], scaleParams[3], multiSelectedBoundaryShape.getBoundary(), selectedShapes.size() > 1);
                    RectF temp = shape.getBoundary();
                    updateMultiSelectBoundary(temp);
                    // Each rectangle is taken by the same index as its shape. With one shape, the
                    // frame's rotation is copied to the shape and its rectangle.
                    Shape rectShapea = boundaryShapeList.get(i);
                    if (selectedShapes.size() == 1) {
                        rectShapea.setAngle(multiSelectedBoundaryShape.rotateAngle);
                        shape.setAngle(multiSelectedBoundaryShape.rotateAngle);
                    }
                    rectShapea.setSourcePoint(new PointF(temp.left, temp.top));
                    rectShapea.appendPoint(new PointF(temp.right, temp.bottom));
                }
                multiSelectedBoundaryShape.setBoundaryRect(multiSelectedRectBoundary);
            }
            invalidate();
            if (System.currentTimeMillis() - timestamp > 200) {
                updateMultiShapes();
                timestamp = System.currentTimeMillis();
            }
            return true;
        }
        return false;
    }

    /**
     * Scales mMoveShape when a handle of its frame is grabbed, otherwise drags it by the step in
     * image coordinates. The frame is rebuilt after each step.
     */
    private void moveSingleShape(MotionEvent event) {
        if (mMoveShape == null) {
            return;
        }
        if (mSelectRectBoundaryShape instanceof RectBoundaryShape && mSelectRectBoundaryShape.getScaleOperatorDir() >= 0) {
            if (mSelectRectBoundaryShape != null) {
                PointF pointF = transferToScaledPoint(event.getX(), event.getY());
                float[] scaleParams = mSelectRectBoundaryShape.getScaleParams(pointF.x, pointF.y);
                if (scaleParams != null) {
                    mMoveShape.scaleShapeBy(mSelectRectBoundaryShape.getScaleOperatorDir(), scaleParams[0], scaleParams[1], scaleParams[2], scaleParams[3], null, false);
                    mMoveShape.setAngle(mSelectRectBoundaryShape.rotateAngle);
                }
            }
        } else {
            PointF end = transferToScaledPoint(event.getX(), event.getY());
            PointF start = transferToScaledPoint(previousX, previousY);
            // A zero step returns before previousX and previousY are updated.
            if (end.y - start.y == 0 && end.x - start.x == 0) {
                return;
            }
            mMoveShape.moveShapeBy(end.x - start.x, end.y - start.y);
        }
        // Rebuilding the frame keeps it on the shape's new boundary.
        drawBoundaryRect(mMoveShape);
        previousX = Math.round(event.getX());
        previousY = Math.round(event.getY());

        invalidate();
        if (System.currentTimeMillis() - timestamp > 200) {
            updateSingleShape();
            timestamp = System.currentTimeMillis();
        }
    }


    private PointF mTextEditSourcePoint;

    /**
     * Each ACTION_DOWN sets a new text point and a frame centered on the touch, 4 text sizes wide
     * and 1 high. Example: text size 12 gives 24 dp to each side and 6 dp above and below;
     * mPaintTextSize / 2 is integer division, so 13 gives 6. Other actions are consumed unchanged.
     */
    private boolean editText(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mTextEditSourcePoint = transferToScaledPoint(event.getX(), event.getY());
            mTextEditBoundary = ShapeUtils.createShape(LPConstants.ShapeType.Rect, ShapeUtils.getTextEditPaint(), 0);
            mTextEditBoundary.setSourcePoint(transferToScaledPoint(event.getX() - DisplayUtils.dip2px(getContext(), mPaintTextSize * 2), event.getY() - DisplayUtils.dip2px(getContext(), mPaintTextSize / 2)));
            PointF boundaryEnd = transferToScaledPoint(event.getX() + DisplayUtils.dip2px(getContext(), mPaintTextSize * 2), event.getY() + DisplayUtils.dip2px(getContext(), mPaintTextSize / 2));
            mTextEditBoundary.appendPoint(boundaryEnd);
            invalidate();
        }
        return true;
    }

    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN or ACTION_UP.
     */
    private int laserMoveNumber = 0;

    /**
     * The laser pointer is created once and reused; it is positioned in view pixels, not image
     * coordinates. Moves send an update on every fifth event; release sends the final position and
     * sets the pointer invalid, so drawLaserShape stops drawing it.
     */
    private boolean editLaserShape(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mLaserShape == null) {
                mLaserShape = ShapeUtils.createShape(LPConstants.ShapeType.Point, mShapePaint, 0);
            }
            ((LaserShape) mLaserShape).moveShapeTo(event.getX(), adjustLaserPosition(event.getY()));
            laserMoveNumber = 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mLaserShape == null) {
                return false;
            }
            ((LaserShape) mLaserShape).moveShapeTo(event.getX(), adjustLaserPosition(event.getY()));
            laserMoveNumber++;
            invalidate();
            // Example: moves 1 to 4 only redraw and move 5 also sends.
            if (laserMoveNumber % 5 == 0) {
                if (lpShapeSendListener != null) {
                    lpShapeSendListener.shapeUpdate(mLaserShape, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage());
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mLaserShape == null) {
                return false;
            }
            ((LaserShape) mLaserShape).moveShapeTo(event.getX(), adjustLaserPosition(event.getY()));
            if (lpShapeSendListener != null) {
                lpShapeSendListener.shapeUpdate(mLaserShape, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage());
            }
            laserMoveNumber = 0;
            ((LaserShape) mLaserShape).setValid(false);
            invalidate();
        }
        return true;
    }

    /**
     * Raises the pointer 25 dp above the touch point.
     */
    private float adjustLaserPosition(float v) {
        return v - DisplayUtils.dip2px(getContext(), 25);
    }

    /**
     * Clears every selection frame and the pending text point; the view is redrawn only when text
     * state existed.
     */
    public void invalidateTextBoundary() {
        if (!boundaryShapeList.isEmpty()) {
            boundaryShapeList.clear();
        }
        if (!selectedShapes.isEmpty()) {
            selectedShapes.clear();
        }
        mSelectRectBoundaryShape = null;
        if (mTextEditBoundary != null || mTextEditSourcePoint != null) {
            mTextEditBoundary = null;
            mTextEditSourcePoint = null;
            invalidate();
        }
    }

    public void setPaintTextSize(int textSize) {
        mPaintTextSize = textSize;
    }

    /**
     * Kept aligned with boundaryShapeList: the rectangle at each index belongs to the shape at the
     * same index.
     */
    private ArrayList<Shape> selectedShapes = new ArrayList<>(); //选中的shape，包括图片，手绘，自定义。

    /**
     * For a PC blackboard the view's own transform matrix is used, and every coordinate conversion
     * in this class goes through this method.
     */
    @Override
    public Matrix getImageMatrix() {
        if (!isPCBlackboard) {
            return super.getImageMatrix();
        } else {
            return getMatrix();
        }
    }

    /**
     * Changes the layer of a bitmap within shapeList; other shapes keep their positions except in
     * the bottom case. An unknown layer returns without a redraw.
     */
    public void switchBitmapLayer(String shapeId, int layer) {
        if (TextUtils.isEmpty(shapeId)) {
            return;
        }
        int stackIndex = -1;
        int fromIndex = -1;
        int toIndex = 0;
        Shape targetShape = null;
        // Layer 0 swaps the target with the next bitmap after it. toIndex starts at -1 and becomes
        // 0 once the target is found. Example: [B1, D, B2, B3] with target B1 gives fromIndex 0
        // and toIndex 2, then [B2, D, B1, B3]. With no later bitmap toIndex stays 0 and nothing
        // moves.
        switch (layer) {
            case 0:
                //与上方最近的图片交换，上移一层
                fromIndex = 0;
                toIndex = -1;
                for (Shape shape : shapeList) {
                    if (shape instanceof BitmapShape) {
                        if (shape.id.equals(shapeId)) {
                            fromIndex = shapeList.indexOf(shape);
                            toIndex = 0;
                        } else if (toIndex == 0) {
                            toIndex = shapeList.indexOf(shape);
                            break;
                        }
                    }
                }
                if (toIndex > 0 && toIndex != fromIndex) {
                    Collections.swap(shapeList, toIndex, fromIndex);
                }
                break;
            // Layer 1 swaps the target with the last bitmap before it. Example: [B1, D, B2, B3]
            // with target B3 gives fromIndex 3 and toIndex 2, then [B1, D, B3, B2].
            case 1:
                //与下方最近的图片交换，下移一层
                for (Shape shape : shapeList) {
                    if (shape instanceof BitmapShape) {
                        if (shape.id.equals(shapeId)) {
                            fromIndex = shapeList.indexOf(shape);
                            break;
                        }
                        toIndex = shapeList.indexOf(shape);
                    }
                }
                if (toIndex > 0 && toIndex != fromIndex) {
                    Collections.swap(shapeList, fromIndex, toIndex);
                }
                break;
            // Layer 2 moves the target to the end of the list, painted above every shape.
            case 2:
                //移到最上层
                for (Shape shape : shapeList) {
                    if (shape instanceof BitmapShape) {
                        if (shape.id.equals(shapeId)) {
                            shapeList.remove(shape);
                            targetShape = shape;
                            break;
                        }
                    }
                }
                if (targetShape != null) {
                    shapeList.add(targetShape);
                }
                break;
            // Layer 3 takes the first bitmap's index as the stack bottom and reinserts the target
            // one place before it, or at 0. Example: [D, B1, B2] with target B2 gives stackIndex
            // 1; after removal [D, B1], insert at 0 gives [B2, D, B1].
            case 3:
                //移到所有图片的最下层
                for (Shape shape : shapeList) {
                    if (shape instanceof BitmapShape) {
                        if (stackIndex == -1) {
                            stackIndex = shapeList.indexOf(shape);
                        }
                        if (shape.id.equals(shapeId)) {
                            targetShape = shape;
                            fromIndex = shapeList.indexOf(shape);
                            break;
                        }
                    }
                }
                if (targetShape != null && fromIndex != stackIndex) {
                    shapeList.remove(targetShape);
                    if (stackIndex > 0) {
                        shapeList.add(stackIndex - 1, targetShape);
                    } else {
                        shapeList.add(0, targetShape);
                    }
                }
                break;
            default:
                return;
        }
        invalidate();
    }

    /**
     * Scales the bitmap with the given id and refreshes its selection frame, which also makes it
     * mMoveShape. The scaled size is treated as dp and rejected when either side would be under 24
     * px. Example: width 100 and scale 0.2 give 20 dp, which is 20 px at density 1, so nothing
     * changes.
     */
    public void scaleBitmapShape(String shapeId, float scale) {
        if (TextUtils.isEmpty(shapeId)) {
            return;
        }
        for (Shape shape : shapeList) {
            if (shape instanceof BitmapShape) {
                if (shapeId.equals(shape.id)) {
                    BitmapShape bitmapShape = (BitmapShape) shape;
                    float scaleWidth = bitmapShape.getWidth() * scale;
                    float scaleHeight = bitmapShape.getHeight() * scale;
                    boolean canScale = true;
                    if (DisplayUtils.dip2px(getContext(), scaleWidth) < 24) {
                        canScale = false;
                    }
                    if (DisplayUtils.dip2px(getContext(), scaleHeight) < 24) {
                        canScale = false;
                    }
                    if (!canScale) {
                        return;
                    }
                    bitmapShape.scale(scale);
                    drawBoundaryRect(shape);
                    break;
                }
            }
        }
        invalidate();
    }

    /**
     * Needs an upload with a URL; the bitmap is placed at the image origin with the upload's width
     * and height and only sent, not added to shapeList here.
     */
    public void sendBitmapShape(LPUploadDocModel lpUploadDocModel) {

        if (lpUploadDocModel == null || TextUtils.isEmpty(lpUploadDocModel.url)) {
            return;
        }
        Shape shape = ShapeUtils.createShape(LPConstants.ShapeType.Bitmap, mShapePaint, 0);
        shape.setSourcePoint(new PointF(0, 0));
        ((BitmapShape) shape).setWidth(lpUploadDocModel.width);
        ((BitmapShape) shape).setHeight(lpUploadDocModel.height);
        ((BitmapShape) shape).setUrl(lpUploadDocModel.url);
        if (lpShapeSendListener != null) {
            lpShapeSendListener.sendShape(shape, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage(), 0);
        }
    }

    /**
     * Reverses the image matrix's scale and translation, ignoring rotation and skew. Example:
     * scale 2, translate 100 and x 300 give 300 / 2 - 100 / 2 = 100.
     */
    private PointF transferToScaledPoint(float x, float y) {
        Matrix imgMatrix = getImageMatrix();
        float[] matrixValues = new float[10];
        imgMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];
        return new PointF((x / scaleX - translateX / scaleX), (y / scaleY - translateY / scaleY));
    }

    private PointF transferToRawPoint(float x, float y) {
        Matrix imgMatrix = getImageMatrix();
        float[] matrixValues = new float[10];
        imgMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];
        float translateX = matrixValues[Matrix.MTRANS_X];
        float translateY = matrixValues[Matrix.MTRANS_Y];
        return new PointF((x * scaleX + translateX), (y * scaleY + translateY));
    }

    /**
     * Makes shape the single selection and sets up its frame by kind: text cannot be scaled,
     * bitmaps can rotate and scale with a fixed ratio, other shapes can scale freely. Callers
     * redraw.
     */
    private void drawBoundaryRect(Shape shape) {
        if (mSelectRectBoundaryShape == null) {
            mSelectRectBoundaryShape = new RectBoundaryShape(mSelectedUPRectPaint, getContext());
        }
        mSelectRectBoundaryShape.setPaint(mSelectedUPRectPaint);
        mSelectRectBoundaryShape.setShowPaintOwnerEnable(isShowPaintOwnerEnable);
        mSelectRectBoundaryShape.setAngle(shape.rotateAngle);
        if (shape instanceof TextShape) {
            mSelectRectBoundaryShape.setScaleEnable(false);
        } else {
            mSelectRectBoundaryShape.setScaleEnable(true);
        }
        if (shape instanceof BitmapShape) {
            mSelectRectBoundaryShape.setAngle(shape.rotateAngle);
            mSelectRectBoundaryShape.setRotateEnable(true);
            mSelectRectBoundaryShape.setRatioScaleEnable(true);
        } else {
            mSelectRectBoundaryShape.setRotateEnable(false);
            mSelectRectBoundaryShape.setRatioScaleEnable(false);
        }
        // mMoveShape is set even when the boundary is null; the frame then keeps its previous
        // points.
        mMoveShape = shape;
        RectF temp = shape.getBoundary();
        if (temp == null) {
            return;
        }
        PointF point = new PointF(temp.left, temp.top);
        mSelectRectBoundaryShape.setSourcePoint(point);
        PointF point1 = new PointF(temp.right, temp.bottom);
        mSelectRectBoundaryShape.appendPoint(point1);
    }

    /**
     * Draws the preset figure from ACTION_DOWN to ACTION_UP and commits and sends it on release.
     */
    private boolean customShapeDrawing(MotionEvent event) {
        if (customShapeType == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            resetDottedLine();
            // Copies the paint, so later color, width or dash changes do not alter this figure.
            Paint paint = new Paint(mCustomShapePaint);
            mCustomShape = ShapeUtils.createShape(customShapeType, paint, 0);
            PointF pointF = transferToScaledPoint(event.getX(), event.getY());
            mCustomShape.setSourcePoint(pointF);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (mCustomShape == null) {
                return false;
            }
            PointF pointF = transferToScaledPoint(event.getX(), event.getY());
            mCustomShape.appendPoint(pointF);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mCustomShape == null) {
                return false;
            }
            // Arrows and solid figures are always sent with dashType 0.
            int dashType = mDashType;
            if (shapeType == LPConstants.ShapeType.Arrow || shapeType == LPConstants.ShapeType.DoubleArrow || shapeType == LPConstants.ShapeType.RectSolid || shapeType == LPConstants.ShapeType.OvalSolid || shapeType == LPConstants.ShapeType.TriangleSolid) {
                dashType = 0;
            }
            // Puts the dash effect back on the shared paint after a figure kind that cleared it.
            resetDottedLine();
            PointF pointF = transferToScaledPoint(event.getX(), event.getY());
            mCustomShape.appendPoint(pointF);
            mCustomShape.dashType = dashType;
            shapeList.add(mCustomShape);
            mCustomShape.hasAddedToPaintList = true;
            if (lpShapeSendListener != null) {
                lpShapeSendListener.sendShape(mCustomShape, getCurrentWidth(), getCurrentHeight(), getOffsetWidth(), getOffsetHeight(), getCurrentIndex(), getPage(), dashType);
            }
        }
        return true;
    }

    /**
     * Arrows and solid figures get no dash effect. For other kinds the dash is put back when
     * mDashType is 1; with 0 the effect is left as setCustomShapeStrokeWidth set it.
     */
    private void resetDottedLine() {
        if (shapeType == LPConstants.ShapeType.Arrow || shapeType == LPConstants.ShapeType.DoubleArrow || shapeType == LPConstants.ShapeType.RectSolid || shapeType == LPConstants.ShapeType.OvalSolid || shapeType == LPConstants.ShapeType.TriangleSolid) {
            mCustomShapePaint.setPathEffect(null);
        } else {
            if (mDashType == 1) {
                mCustomShapePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
            }
        }
    }

    /**
     * A second start while a change is pending is ignored. A page change clears all shapes; a step
     * change keeps them.
     */
    @Override
    public void onAnimPageChangeStart(boolean isStepChange) {
        if (isAnimPPTPageChange.get()) {
            return;
        }
        isAnimPPTPageChange.set(true);
        if (!isStepChange) {
            onShapeClear();
        }
    }

    /**
     * Ends the pending change and stores the new page index and navigation flags. A page change
     * also converts the page size from dp, centers it, asks for that page's shapes and reports the
     * page with an empty string.
     */
    @Override
    public void onAnimPageChangeFinish(int topIndex, int currentWidth, int currentHeight, boolean hasPrevPage, boolean hasNextPage, boolean hasPrevStep, boolean hasNextStep, boolean isStepChange) {
        isAnimPPTPageChange.set(false);
        mPageIndex = topIndex;
        this.hasPrevStep = hasPrevStep;
        this.hasPrevPage = hasPrevPage;
        this.hasNextStep = hasNextStep;
        this.hasNextPage = hasNextPage;
        if (!isStepChange) {
            this.currentWidth = DisplayUtils.dip2px(getContext(), currentWidth);
            this.currentHeight = DisplayUtils.dip2px(getContext(), currentHeight);
            // Centering margin: view 1080 px and a 360 dp page at density 2 (720 px) give an
            // offset of 180.
            offsetWidth = (viewWidth - this.currentWidth) / 2;
            offsetHeight = (viewHeight - this.currentHeight) / 2;
            if (lpAnimPPTRequestListener != null) {
                lpAnimPPTRequestListener.setCurrentWhiteboard(mPageIndex);
                lpAnimPPTRequestListener.requestPageAllShapes(mPageIndex);
            }
            if (onPageSelectedListener != null) {
                onPageSelectedListener.onPageSelected(mPageIndex, "");
            }
        }
    }

    /**
     * Ignored during a page change or for a non-positive size; otherwise centers the page as in
     * onAnimPageChangeFinish and asks for the page's shapes again.
     */
    @Override
    public void onAnimPageSize(int width, int height) {
        if (isAnimPPTPageChange.get()) {
            return;
        }
        if (width > 0 && height > 0) {
            currentHeight = DisplayUtils.dip2px(getContext(), height);
            currentWidth = DisplayUtils.dip2px(getContext(), width);
            offsetWidth = (viewWidth - currentWidth) / 2;
            offsetHeight = (viewHeight - currentHeight) / 2;
            if (lpAnimPPTRequestListener != null) {
                lpAnimPPTRequestListener.requestPageAllShapes(mPageIndex);
                lpAnimPPTRequestListener.requestAddPageTv();
            }
        }
    }

    /**
     * Updates the limit and flags used by swipe navigation.
     */
    @Override
    public void onAnimMaxPageChanged(int maxPage, boolean hasPrevPage, boolean hasNextPage) {
        this.maxPage = maxPage;
        this.hasPrevPage = hasPrevPage;
        this.hasNextPage = hasNextPage;
    }

    /**
     * Passes the error code and name to the request listener.
     */
    @Override
    public void onAnimPageLoadError(int code, String errorName) {
        if (lpAnimPPTRequestListener != null) {
            lpAnimPPTRequestListener.animPPTErrorFeedBack(code, errorName);
        }
    }

    /**
     * Screen x at ACTION_DOWN; screen coordinates keep the swipe distance unaffected by zoom or
     * pan.
     */
    private float rawX;
    private boolean isVibrated = false;

    /**
     * Swipe navigation for animated pages; ignored while flipping is disabled or a page is
     * changing.
     */
    private boolean onAnimTouchEvent(MotionEvent event) {
        if (!mFlipEnable || isAnimPPTPageChange.get()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float offset = event.getRawX() - rawX;
            float absDiff = Math.abs(offset);
            // Beyond 300 px the device vibrates once each time the threshold is crossed; the
            // view's context must be an Activity.
            if (absDiff > 300) {
                if (!isVibrated) {
                    isVibrated = true;
                    LPVibratorUtil.Vibrate((Activity) getContext(), 50);
                }
            } else {
                isVibrated = false;
            }
            // Visual offset: beyond 300 px a fixed 200, between 100 and 300 px a quarter of the
            // distance (200 px gives 50), otherwise 0.
            if (onBoardTouchListener != null) {
                if (absDiff > 300) {
                    onBoardTouchListener.onBoardTouch(offset > 0, 200, offset < 0 ? !hasNextStep : !hasPrevStep);
                } else if (absDiff > 100) {
                    onBoardTouchListener.onBoardTouch(offset > 0, (int) (absDiff / 4), offset < 0 ? !hasNextStep : !hasPrevStep);
                } else {
                    onBoardTouchListener.onBoardTouch(offset > 0, 0, offset < 0 ? !hasNextStep : !hasPrevStep);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            isVibrated = false;
            if(onBoardTouchListener != null){
                onBoardTouchListener.onTouchEnd();
            }
            // A right swipe over 300 px goes back a step, or a page when no step is left; a left
            // swipe goes forward the same way, moving to the next page only while the index is
            // below maxPage.
            float diff = event.getRawX() - rawX;
            if (diff > 300) {
                if (hasPrevStep) {
                    lpAnimPPTRouterListener.prevStep();
                } else if (hasPrevPage) {
                    lpAnimPPTRouterListener.prevPage();
                }
            } else if (diff < -300) {
                if (hasNextStep) {
                    lpAnimPPTRouterListener.nextStep();
                } else if (hasNextPage) {
                    if (getCurrentIndex() < maxPage) {
                        lpAnimPPTRouterListener.nextPage();
                    }
                }
            }
        }
        // Unless disabled, the event also reaches the underlying view after navigation has handled
        // it.
        if (!shouldUserH5TouchEvent) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setShouldUserH5TouchEvent(boolean shouldUserH5TouchEvent) {
        this.shouldUserH5TouchEvent = shouldUserH5TouchEvent;
    }

    /**
     * Steps come before pages; unlike a swipe there is no maxPage check.
     */
    public void gotoNextPage() {
        if (isAnimPPT) {
            if (hasNextStep) {
                lpAnimPPTRouterListener.nextStep();
            } else if (hasNextPage) {
                lpAnimPPTRouterListener.nextPage();
            }
        }
    }

    public void gotoPrevPage() {
        if (isAnimPPT) {
            if (hasPrevStep) {
                lpAnimPPTRouterListener.prevStep();
            } else if (hasPrevPage) {
                lpAnimPPTRouterListener.prevPage();
            }
        }
    }

    /**
     * Scratch list of owner names, rebuilt by both frame draw methods on every draw.
     */
    private ArrayList<String> ownerOfShapeList = new ArrayList<>();
    private boolean isShowPaintOwnerEnable = false;

    /**
     * Frames that already exist are updated now; frames built later read the stored flag.
     */
    @Override
    public void setShowPaintOwnerEnable(boolean showPaintOwnerEnable) {
        isShowPaintOwnerEnable = showPaintOwnerEnable;
        if (mSelectRectBoundaryShape != null) {
            mSelectRectBoundaryShape.setShowPaintOwnerEnable(showPaintOwnerEnable);
        }
        if (multiSelectedBoundaryShape != null) {
            multiSelectedBoundaryShape.setShowPaintOwnerEnable(showPaintOwnerEnable);
        }
    }

    private long updateTimestame = 0l;

    /**
     * Releases the image request and the listeners and empties the shape lists.
     */
    @Override
    public void destroy() {
        if (target != null) {
            // Uses the application context, so the clear does not depend on the view's own
            // context.
            Glide.with(getContext().getApplicationContext()).clear(target);
        }
        target = null;
        setImageResource(android.R.color.transparent);
        shapeList.clear();
        shapeModelList.clear();
        ownerOfShapeList.clear();
        lpAnimPPTRouterListener = null;
        lpAnimPPTRequestListener = null;
        lpShapeSendListener = null;
        onBoardTouchListener = null;
        onPageSelectedListener = null;
        mGestureDetector = null;
        onDoubleTapListener = null;
        onViewTapListener = null;
        onWindowSizeListener = null;
        backupPicHostIndex = -1;
    }
}

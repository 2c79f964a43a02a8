/*
 * Draws a single laser-pointer dot over its own area and keeps it in step with the live room in
 * both directions. While drawing is enabled, touches move the local laser shape, send its position
 * through the shape view model on every fifth move and on release, and hide it five seconds after
 * release. Laser updates arriving from the room replace the shape, report this view's size to an
 * optional listener and hide the dot three seconds later. Both paths share one timer, so a new
 * touch or update cancels a pending hide. setLiveRoom must run before touches arrive with drawing
 * enabled, because the move and release handlers send through shapeVM.
 */
package com.baijiayun.livecore.ppt.whiteboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomContext;
import com.baijiayun.livecore.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.ppt.util.LPShapeConverter;
import com.baijiayun.livecore.ppt.whiteboard.shape.LaserShape;
import com.baijiayun.livecore.utils.DisplayUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class LaserShapeLayer extends FrameLayout {

    /**
     * Starts as a local shape and is replaced by every received laser update, so later local
     * touches move the last received shape.
     */
    private LaserShape laserShape = new LaserShape(null);

    private boolean isEnableDrawLaser = false;
    private String docId = "0";
    private int page = 0;
    /**
     * Counts ACTION_MOVE events since the last ACTION_UP and decides which moves are sent.
     */
    private int moveNum = 0;

    /**
     * Created on the first received laser update and reused for every later one.
     */
    private PositionInfo mPositionInfo;
    private OnChangeLaserShapeListener onChangeLaserShapeListener;

    public interface OnChangeLaserShapeListener {
        void onLaserShapeInfo(PositionInfo info);
    }

    /**
     * Area the laser coordinates are mapped into; this layer always fills it with its own size,
     * zero offsets and isFull false.
     */
    public class PositionInfo {
        public int width;
        public int height;
        public int offsetWidth;
        public int offsetHeight;
        public boolean isFull;
    }

    public LaserShapeLayer(Context context) {
        this(context, null);
    }

    public LaserShapeLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserShapeLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default, so without this the laser would never be painted.
        setWillNotDraw(false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LaserShapeLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    /**
     * Builds a receiver that acts only in updateShapeInfo, then registers it as both the shape
     * receiver and the laser listener of a newly created shape view model.
     */
    private void onCreateListener(LiveRoom liveRoom) {
        lpShapeReceiverListener = new ShapeVM.LPShapeReceiverListener() {
            @Override
            public void deleteAllShape(LPResRoomShapeDelModel delModel) {

            }

            @Override
            public void updateShape(LPResRoomShapeMultipleModel multipleShape) {

            }

            @Override
            public void drawAllShape(LPResRoomShapeMultipleModel allShapeEntity) {

            }

            @Override
            public void deleteAllShape(LPMockClearCacheModel clearCacheModel) {

            }

            @Override
            public void deleteShape(LPResRoomShapeDelModel delModel) {
            }

            @Override
            public void updateShapeInfo(LPResRoomShapeSingleModel singleModel) {

                // Shapes with any other id are ignored here.
                if ("laser".equals(singleModel.shape.id)) {
                    if (mPositionInfo == null) {
                        mPositionInfo = new PositionInfo();
                    }
                    mPositionInfo.isFull = false;
                    // Uses the current view size, which is 0 before the first layout.
                    mPositionInfo.width = getWidth();
                    mPositionInfo.height = getHeight();
                    mPositionInfo.offsetWidth = 0;
                    mPositionInfo.offsetHeight = 0;
                    if (null != onChangeLaserShapeListener) {
                        onChangeLaserShapeListener.onLaserShapeInfo(mPositionInfo);
                    }
                    // The received model is converted to pixels against this view's size with no
                    // offset, and the result is cast to LaserShape.
                    laserShape = (LaserShape) LPShapeConverter.getShapeFromModel(singleModel.shape, mPositionInfo.width, mPositionInfo.height
                            , mPositionInfo.offsetWidth, mPositionInfo.offsetHeight);

                    laserShape.setValid(true);
                    invalidate();

                    // Cancels any pending hide so an older timer cannot hide this fresh shape
                    // early.
                    LPRxUtils.dispose(timer);
                    // A received laser disappears 3 seconds after its last update unless another
                    // update restarts the timer.
                    timer = Observable.timer(3, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object item) throws Exception {
                                    laserShape.setValid(false);
                                    invalidate();
                                }
                            });

                }
            }

            @Override
            public void appendShape(LPResRoomShapeSingleModel singleModel) {

            }
        };

        shapeVM = ((LiveRoomContext) liveRoom).newShapeVM(lpShapeReceiverListener);
        ((LPShapeViewModel) shapeVM).setLaserShapeListener(lpShapeReceiverListener);
    }

    /**
     * A null room is ignored; each non-null call creates a new receiver and shape view model.
     */
    public void setLiveRoom(LiveRoom liveRoom) {
        if (liveRoom == null) {
            return;
        }
        onCreateListener(liveRoom);
    }

    private ShapeVM shapeVM;
    /**
     * One model is reused for every outgoing update, with its fields overwritten before each send.
     */
    private LPResRoomShapeSingleModel singleModel = new LPResRoomShapeSingleModel();

    public void enableDrawLaser(boolean enable) {
        this.isEnableDrawLaser = enable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        onDrawLaserShape(canvas);
    }

    private void onDrawLaserShape(Canvas canvas) {
        // A shape marked invalid by a timer is kept but not drawn.
        if (this.laserShape != null && this.laserShape.isValid()) {
            this.laserShape.onDraw(canvas, getMatrix());
        }
    }

    /**
     * Stored only to tag outgoing laser updates.
     */
    public void setDocInfo(String documentId, int pageIndex) {
        this.docId = documentId;
        this.page = pageIndex;

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // With drawing disabled the event goes to FrameLayout's default handling.
        if (!isEnableDrawLaser) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops a pending hide while the finger is down.
            LPRxUtils.dispose(timer);
            this.laserShape.moveShapeTo(event.getX(), adjustLaserPosition(event.getY()));

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: moves 1 to 4 only redraw locally, move 5 is sent, then moves 10, 15 and so
            // on.
            moveNum++;
            this.laserShape.moveShapeTo(event.getX(), adjustLaserPosition(event.getY()));
            // only every fifth move is sent
            if (moveNum % 5 == 0) {
                singleModel.docId = docId;
                singleModel.page = page;
                // Converts the shape back to a model relative to this view's size with zero
                // offsets.
                singleModel.shape = LPShapeConverter.getModelFromShape(laserShape, getWidth(), getHeight(), 0, 0, 1);
                shapeVM.requestShapeLaserUpdate(singleModel);
            }
            // Redraws on every move, including those that are not sent.
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The release position is always sent, whatever moveNum is, so receivers get where the
            // pointer stopped.
            this.laserShape.moveShapeTo(event.getX(), adjustLaserPosition(event.getY()));
            singleModel.docId = docId;
            singleModel.page = page;
            singleModel.shape = LPShapeConverter.getModelFromShape(laserShape, getWidth(), getHeight(), 0, 0, 1);
            shapeVM.requestShapeLaserUpdate(singleModel);
            // Resets the count so the next gesture starts from zero.
            moveNum = 0;

            LPRxUtils.dispose(timer);
            // The local laser stays visible for 5 seconds after release.
            timer = Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object item) throws Exception {
                            laserShape.setValid(false);
                            invalidate();
                        }
                    });
        }

        // Consuming every event while enabled keeps DOWN, MOVE and UP coming to this view.
        return true;
    }

    // moves the point 30dp up from the touch position
    private float adjustLaserPosition(float y) {
        // If 30dp converts to 60px, a touch at y=500 places the laser at y=440, so it shows above
        // the finger.
        return y - DisplayUtils.dip2px(getContext(), 30);
    }

    private ShapeVM.LPShapeReceiverListener lpShapeReceiverListener;
    private Disposable timer;

    /**
     * Cancelling the timer stops a pending hide from invalidating a view that is being discarded.
     */
    public void onDestroy() {
        shapeVM = null;
        lpShapeReceiverListener = null;
        LPRxUtils.dispose(timer);
    }

    public void setOnChangeLaserShapeListener(OnChangeLaserShapeListener onChangeLaserShapeListener) {
        this.onChangeLaserShapeListener = onChangeLaserShapeListener;
    }
}

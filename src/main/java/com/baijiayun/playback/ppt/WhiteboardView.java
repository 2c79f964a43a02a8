/*
 * Displays one document page image with its whiteboard shapes, serving as the page callback of the
 * PPT view model and the target of a ShapeReceiver. attachPBRoom starts the room's view models;
 * updatePage loads a page image, and once the bitmap arrives the view clears old shapes, records
 * the bitmap size, requests the page's shapes and converts any models queued while the size was
 * unknown. Finished shapes live in shapeList, while continuous strokes are collected as pieces in
 * appendedShapeMap and merged into one drawable shape per number in appendingShapeMap.
 */
package com.baijiayun.playback.ppt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baijiayun.glide.Glide;
import com.baijiayun.glide.load.engine.DiskCacheStrategy;
import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.target.Target;
import com.baijiayun.glide.request.transition.Transition;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.playback.bean.models.LPShapeModel;
import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.ppt.shape.AppendingShape;
import com.baijiayun.playback.ppt.shape.Shape2;
import com.baijiayun.playback.ppt.photoview.OnScaleChangedListener;
import com.baijiayun.playback.ppt.photoview.PhotoView;
import com.baijiayun.playback.ppt.util.AliCloudImageUtil;
import com.baijiayun.playback.ppt.util.LPShapeConverter;
import com.baijiayun.playback.util.LPBJUrl;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.playback.viewmodel.impl.DocListViewModel;
import com.baijiayun.videoplayer.core.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WhiteboardView extends PhotoView implements Whiteboard, PPTVM.LPPPTFragmentInterface {
    private static final String TAG = WhiteboardView.class.getCanonicalName();
    private static final int DEFAULT_PPT_RECT_SIDE_LENGTH = PBConstants.STATIC_PPT_SIZE;
    private static final int LARGE_PPT_RECT_SIDE_LENGTH = (PBConstants.STATIC_PPT_SIZE * 1.5 < 4096) ?
            (int) (PBConstants.STATIC_PPT_SIZE * 1.5) : 4096;

    /**
     * Finished shapes in bitmap pixels; the queue's weakly consistent iterator lets onShapeDelete
     * remove entries mid-loop without an exception.
     */
    private ConcurrentLinkedQueue<Shape2> shapeList = new ConcurrentLinkedQueue<>();
    /**
     * Models that arrived while currentWidth was 0; resetDisplayRec converts each once and empties
     * the queue.
     */
    private ConcurrentLinkedQueue<LPShapeModel> shapeModelList = new ConcurrentLinkedQueue<>();

    // 连续画线
    private LinkedHashMap<String, AppendingShape> appendingShapeMap = new LinkedHashMap<>();
    /**
     * Stroke pieces per shape number, kept sorted by index so their points join in order.
     */
    private HashMap<String, ArrayList<AppendingShape>> appendedShapeMap = new HashMap<>();
    private ArrayList<LPShapeModel> appendedShapeModelList = new ArrayList<>();

    private Bitmap loadingImage;

    // 宽高是相对 ppt 原始图片的
    private int currentWidth;
    /**
     * Set from the loaded bitmap in showBitmap; while currentWidth is 0, ShapeReceiver queues
     * models instead of converting them.
     */
    private int currentHeight;
    /**
     * Doc id and page of the page being loaded; ShapeReceiver ignores messages for any other pair.
     */
    private int page;
    private String docId;

    /**
     * generateCDNUrl rewrites only URLs whose host equals this value.
     */
    @Nullable
    private String defaultPicHost;
    @Nullable
    private List<String> backupPicHost;
    // -1 表示还没走过备用链接
    public int backupPicHostIndex = -1;

    private DocListVM docListVM;
    /**
     * Starts at -1 so the first updatePage passes its same-index check for any index.
     */
    private int mPageIndex = -1;

    private boolean isLoading = true;

    private List<DocListViewModel.DocPage> mDocList = new ArrayList<>();

    private ShapeVM shapeVM;
    private ShapeReceiver shapeDispatcher;

    /**
     * Held in a field so a failed load can retry into the same target.
     */
    private Target<Bitmap> target;
    private PPTVM pptvm;

    //当前展示的ppt展示方式
    private PBConstants.LPPPTShowWay pptShowWay;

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
     * A null room leaves the view unattached. Picture hosts are read first, then the PPT view
     * model starts with this view as page callback, and a new shape view model starts with a
     * ShapeReceiver that forwards into this view.
     */
    public void attachPBRoom(PBRoom pbRoom) {
        if (pbRoom == null) {
            return;
        }
        backupPicHost = pbRoom.getBackupPicHosts();
        defaultPicHost = pbRoom.getDefaultPicHost();

        pptvm = pbRoom.newPPTVM(this);
        pptvm.start();

        docListVM = pbRoom.getDocListVM();
        this.mDocList = docListVM.getDocList();

        shapeDispatcher = new ShapeReceiver(this);
        shapeVM = pbRoom.newShapeVM(shapeDispatcher);
        shapeVM.start();
    }

    /**
     * Out-of-range indices, a null entry or no shape view model yet make this a no-op.
     */
    void requestPageAllShapes(int pageIndex) {
        if (pageIndex >= mDocList.size() || pageIndex < 0) {
            return;
        }
        if (mDocList.get(pageIndex) != null && shapeVM != null) {
            shapeVM.requestPageAllShape(mDocList.get(pageIndex).docId, mDocList.get(pageIndex).index);
        }
    }

    /**
     * 是否正在加载文档
     *
     * @param isLoading
     */
    public void drawLoading(boolean isLoading) {
        if (isLoading) {
            this.isLoading = true;
        } else {
            this.isLoading = false;
        }
        invalidate();
    }

    private void initParameters() {
        loadingImage = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.pb_bg_ppt_place_holder);
    }

    public void setOnScaleChangedListener(OnScaleChangedListener listener) {
        super.setOnScaleChangeListener(listener);
    }

    /**
     * Converts queued models at the given bitmap size with zero offsets and empties each queue;
     * plain models become finished shapes, appended ones are merged into strokes by
     * handlerShapeAppend. Redraws only if a queue had content.
     */
    @Override
    public void resetDisplayRec(int canvasWidth, int canvasHeight) {
        boolean worthRedraw = false;
        // load draws
        if (shapeModelList != null && !shapeModelList.isEmpty()) {
            List<Shape2> drawShapes = new ArrayList<>();
            for (LPShapeModel model : shapeModelList) {
                Shape2 shape2 = LPShapeConverter.getShapeFromModel(model, canvasWidth, canvasHeight, 0, 0);
                if (shape2 != null) {
                    drawShapes.add(shape2);
                }
            }
            shapeList.addAll(drawShapes);
            shapeModelList.clear();
            worthRedraw = true;
        }

        if (!appendedShapeModelList.isEmpty()) {
            for (LPShapeModel model : appendedShapeModelList) {
                // A model that converts to null is passed on as null and rejected by
                // handlerShapeAppend.
                AppendingShape shape2 = (AppendingShape) LPShapeConverter.getShapeFromModel(model,
                        canvasWidth, canvasHeight, 0, 0);
                handlerShapeAppend(shape2, model.smooth);
            }
            appendedShapeModelList.clear();
            worthRedraw = true;
        }

        if (worthRedraw) {
            invalidate();
        }
    }

    /**
     * Order sets stacking: PhotoView paints the image, then finished shapes, merged strokes, and
     * the placeholder on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawAllShapes(canvas);
        drawAppendingShape(canvas);

        // Centred by integer division: a 1000 by 600 canvas and a 200 by 100 placeholder give a
        // top-left of (400, 250).
        if (isLoading) {
            // 如果页面正在loading, 绘制loading图像
            canvas.drawBitmap(loadingImage, (canvas.getWidth() - loadingImage.getWidth()) / 2,
                    (canvas.getHeight() - loadingImage.getHeight()) / 2, null);
        }
    }

    /**
     * Drawn through the image matrix, so shapes follow the page as it zooms and pans; invalid
     * shapes are skipped.
     */
    private void drawAllShapes(Canvas canvas) {
        if (shapeList == null) {
            return;
        }
        Iterator<Shape2> shapeIterator = shapeList.iterator();
        Shape2 shape2;
        while (shapeIterator.hasNext()) {
            shape2 = shapeIterator.next();
            if (shape2.isValid()) {
                shape2.draw(canvas, getImageMatrix());
            }
        }
    }

    private void drawAppendingShape(Canvas canvas) {
        if (appendingShapeMap == null || appendingShapeMap.isEmpty()) {
            return;
        }
        AppendingShape appendingShape;
        for (Map.Entry<String, AppendingShape> item : appendingShapeMap.entrySet()) {
            appendingShape = item.getValue();
            if (appendingShape.isValid()) {
                appendingShape.draw(canvas, getImageMatrix());
            }
        }
    }

    /**
     * Only queues; nothing is drawn until resetDisplayRec converts the models.
     */
    @Override
    public void setShapeModels(List<LPShapeModel> shapeModels) {
        if (shapeModelList != null) {
            shapeModelList.addAll(shapeModels);
        }
    }

    @Override
    public void setShapeAppendModels(List<LPShapeModel> shapeAppendModels) {
        appendedShapeModelList.addAll(shapeAppendModels);
    }

    /**
     * Leaves queued models in place, so resetDisplayRec can still convert them after showBitmap
     * clears the page; it also ends the loading state.
     */
    @Override
    public void onShapeClear() {
        shapeList.clear();
        appendingShapeMap.clear();
        appendedShapeMap.clear();
        isLoading = false;
        invalidate();
    }

    @Override
    public String getDocId() {
        return docId;
    }

    @Override
    public int getPage() {
        return page;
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

    @Override
    public void initDocList(List<DocListViewModel.DocPage> dataList) {
        this.mDocList = dataList;
        int pendingIndex = this.mPageIndex;
        this.mPageIndex = -1;
        updatePage(pendingIndex, false);
    }

    /**
     * Covered stretches the image with FIT_XY, full screen keeps its aspect ratio with FIT_CENTER,
     * and other values leave the scale type unchanged.
     */
    @Override
    public void setPPTShowWay(PBConstants.LPPPTShowWay showWay) {
        if (showWay == null || pptShowWay == showWay) {
            return;
        }
        pptShowWay = showWay;
        if (pptShowWay == PBConstants.LPPPTShowWay.SHOW_COVERED) {
            getAttacher().setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (pptShowWay == PBConstants.LPPPTShowWay.SHOW_FULL_SCREEN) {
            getAttacher().setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void setMaxPage(int maxPage) {
    }

    /**
     * Shapes already present by equals are skipped; for a new one, pieces and the merged stroke
     * under its number are dropped so that stroke stops being drawn beside it.
     */
    @Override
    public void onShapeAdd(List<Shape2> shapes) {
        for (Shape2 shape2 : shapes) {
            if (!shapeList.contains(shape2)) {
                shapeList.add(shape2);
                appendedShapeMap.remove(shape2.number);
                appendingShapeMap.remove(shape2.number);
            }
        }
        invalidate();
    }

    /**
     * Each shape must be an AppendingShape or the cast throws.
     */
    @Override
    public void onShapeAppend(List<Shape2> shapes) {
        AppendingShape shape;
        for (Shape2 shape1 : shapes) {
            shape = (AppendingShape) shape1;
            handlerShapeAppend(shape, shape.smooth);
        }
        invalidate();
    }

    /**
     * Replaces the first shape with the same number; the replacement goes to the queue's end and
     * so draws above earlier shapes. Numbers not on the page are ignored.
     */
    @Override
    public void onShapeUpdate(List<Shape2> shapes) {
        Shape2 oldShape;
        for (Shape2 newShape : shapes) {
            oldShape = null;
            for (Shape2 shape : shapeList) {
                if (newShape.number.equals(shape.number)) {
                    oldShape = shape;
                    break;
                }
            }
            if (oldShape != null) {
                shapeList.remove(oldShape);
                shapeList.add(newShape);
            }
        }
        invalidate();
    }

    /**
     * Deletes by id, not number: per non-empty id, the first finished shape with it, the piece
     * list whose lowest-index piece has it, and the merged stroke with it are removed, lists and
     * strokes by their number.
     */
    @Override
    public void onShapeDelete(List<String> needDeleteShapeId) {
        String appendedKey;
        String appendingKey;

        for (String shapeId : needDeleteShapeId) {
            if (TextUtils.isEmpty(shapeId)) {
                continue;
            }

            for (Shape2 shape : shapeList) {
                if (shapeId.equals(shape.id)) {
                    shapeList.remove(shape);
                    break;
                }
            }

            appendedKey = "";
            for (Map.Entry<String, ArrayList<AppendingShape>> item : appendedShapeMap.entrySet()) {
                List<AppendingShape> list = item.getValue();
                if (list == null || list.isEmpty()) {
                    continue;
                }
                if (list.get(0).id.equals(shapeId)) {
                    appendedKey = list.get(0).number;
                    break;
                }
            }
            if (!TextUtils.isEmpty(appendedKey)) {
                appendedShapeMap.remove(appendedKey);
            }

            appendingKey = "";
            for (Map.Entry<String, AppendingShape> item : appendingShapeMap.entrySet()) {
                if (shapeId.equals(item.getValue().id)) {
                    appendingKey = item.getValue().number;
                    break;
                }
            }
            if (!TextUtils.isEmpty(appendingKey)) {
                appendingShapeMap.remove(appendingKey);
            }
        }
        invalidate();
    }

    /**
     * A repeated index is ignored and one past the list's end is only recorded for initDocList;
     * otherwise shapes are cleared at once and the index is recorded after loading starts.
     */
    @Override
    public void updatePage(final int index, boolean isCrossGroup) {
        if (mPageIndex == index) {
            return;
        }

        if (index >= mDocList.size()) {
            this.mPageIndex = index;
            return;
        }

        shapeList.clear();
        loadCurrentPage(index);
        this.mPageIndex = index;
    }

    /**
     * Returns an empty string outside the list, which is how preload skips missing neighbours.
     */
    private String getBackgroundUrl(int index) {
        if (index >= mDocList.size() || index < 0) {
            return "";
        }
        return mDocList.get(index).url;
    }

    /**
     * 加载这页内容
     *
     * @param index 要加载的 ppt 页数
     */
    private void loadCurrentPage(final int index) {
        if (index >= mDocList.size() || index < 0) {
            return;
        }

        // Doc id and page switch before the image arrives, so ShapeReceiver filters against the
        // new page at once.
        docId = mDocList.get(index).docId;
        page = mDocList.get(index).index;

        final String url = mDocList.get(index).url;
        final String scaledUrl = AliCloudImageUtil.getScaledUrl(url, "m_lfit",
                DEFAULT_PPT_RECT_SIDE_LENGTH, DEFAULT_PPT_RECT_SIDE_LENGTH);

        target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                showBitmap(resource, transition);
            }

            // Clearing first drops old shapes and the loading flag; the size is set before shapes
            // are requested so ShapeReceiver converts replies instead of queuing them;
            // resetDisplayRec then converts anything queued while the width was 0.
            public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                onShapeClear();
                setCurrentWidth(resource.getWidth());
                setCurrentHeight(resource.getHeight());
                requestPageAllShapes(index);
                resetDisplayRec(resource.getWidth(), resource.getHeight());
                setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The retry is posted to the view's queue and captures the original scaled URL, so
                // each attempt rewrites from the default host.
                post(() ->
                        retryWithBackupHost(scaledUrl)
                );
            }

            // The context must be an Activity or the cast throws. The index cycles the backups:
            // with three hosts -1, 0, 1, 2, 0; with none it stays -1 and the same URL reloads.
            // Reusing target means a further failure retries again.
            private void retryWithBackupHost(String scaledUrl) {
                if (PBUtils.assertNotDestroyed((Activity) getContext())) {
                    return;
                }
                if (backupPicHost != null && backupPicHost.size() != 0) {
                    backupPicHostIndex = (backupPicHostIndex + 1) % backupPicHost.size();
                }
                scaledUrl = generateCDNUrl(scaledUrl, backupPicHostIndex);
                Glide.with(getContext()).asBitmap().load(scaledUrl)
                        .into(target);
            }
        };

        // The index is not reset between pages, so after a fallback later pages load from that
        // backup host until destroy.
        Glide.with(getContext()).asBitmap().load(generateCDNUrl(scaledUrl, backupPicHostIndex))
                .into(target);

        // preload previous and next page
        preload(index);
    }


    /**
     * 预加载以提升图片加载速度
     *
     * @param index 当前索引
     */
    private void preload(int index) {
        // Warms the disk cache for pages index + 1 and index - 1, scaled like the current page.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // next ppt page
        int targetIndex = index + 1;
        if (!TextUtils.isEmpty(getBackgroundUrl(targetIndex))) {
            String bgUrl = getBackgroundUrl(targetIndex);
            bgUrl = AliCloudImageUtil.getScaledUrl(bgUrl, "m_lfit", DEFAULT_PPT_RECT_SIDE_LENGTH,
                    DEFAULT_PPT_RECT_SIDE_LENGTH);
            Glide.with(getContext()).asBitmap().load(bgUrl).apply(options).preload();
        }

        // previous ppt page
        targetIndex = index - 1;
        if (!TextUtils.isEmpty(getBackgroundUrl(targetIndex))) {
            String bgUrl = getBackgroundUrl(targetIndex);
            bgUrl = AliCloudImageUtil.getScaledUrl(bgUrl, "m_lfit", DEFAULT_PPT_RECT_SIDE_LENGTH,
                    DEFAULT_PPT_RECT_SIDE_LENGTH);
            Glide.with(getContext()).asBitmap().load(bgUrl).apply(options).preload();
        }
    }

    /**
     * Each view model is stopped or destroyed once and nulled so a second call skips it; the
     * backup index resets so a later load starts from the default host.
     */
    @Override
    public void destroy() {
        setImageResource(android.R.color.transparent);

        if (pptvm != null) {
            pptvm.stop();
            pptvm = null;
        }

        if (docListVM != null) {
            docListVM.destroy();
            docListVM = null;
        }

        if (shapeVM != null) {
            shapeVM.destroy();
            shapeVM = null;
        }

        shapeList.clear();
        shapeModelList.clear();

        backupPicHostIndex = -1;

        appendedShapeModelList.clear();
        appendingShapeMap.clear();
        appendedShapeMap.clear();
    }

    /**
     * Unchanged when no backup is chosen, the list is empty, the index is out of range, or the
     * host differs from defaultPicHost; else with default host H and backups [B0, B1], index 1
     * replaces the first H with B1.
     */
    private String generateCDNUrl(String url, int backupPicHostIndex) {
        if (backupPicHostIndex == -1) {
            return url;
        }

        if (backupPicHost == null || backupPicHost.size() == 0) {
            return url;
        }

        if (backupPicHostIndex >= backupPicHost.size()) {
            return url;
        }

        LPBJUrl lpbjUrl = LPBJUrl.parse(url);
        if (TextUtils.isEmpty(defaultPicHost) || !defaultPicHost.equals(lpbjUrl.getHost())) {
            return url;
        }

        return url.replaceFirst(lpbjUrl.getHost(), backupPicHost.get(backupPicHostIndex));
    }

    /**
     * Returns false for null, a piece already among finished shapes, or a duplicate piece.
     * Otherwise the piece joins its number's list, sorted by index, and all points are
     * concatenated, so pieces arriving as 2, 0, 1 draw as 0, 1, 2.
     */
    private boolean handlerShapeAppend(AppendingShape shape, boolean smooth) {
        if (shape == null || shapeList.contains(shape)) {
            return false;
        }

        ArrayList<AppendingShape> appendedShapeList = appendedShapeMap.get(shape.number);
        if (appendedShapeList != null && appendedShapeList.contains(shape)) {
            return false;
        }
        if (appendedShapeList == null) {
            appendedShapeList = new ArrayList<>();
        }

        appendedShapeList.add(shape);
        Collections.sort(appendedShapeList, (o1, o2) -> o1.index - o2.index);
        appendedShapeMap.put(shape.number, appendedShapeList);

        ArrayList<PointF> pointFList = new ArrayList<>();
        for (AppendingShape item : appendedShapeList) {
            pointFList.addAll(item.getPoints());
        }

        // 某次更新了图形之后，也更新刷新到 appendingShapeMap 中
        AppendingShape appendingShape = appendingShapeMap.get(shape.number);
        // The merged stroke is built once from the first piece via initFrom; later pieces only
        // replace its points and take smooth from the latest piece.
        if (appendingShape == null) {
            appendingShape = new AppendingShape(null, null);
            appendingShape.initFrom(shape);
        }
        appendingShape.setSmooth(smooth);
        appendingShape.setPoints(pointFList);
        appendingShapeMap.put(shape.number, appendingShape);
        return true;
    }

}

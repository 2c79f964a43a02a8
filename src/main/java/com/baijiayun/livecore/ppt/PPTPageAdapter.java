/*
 * Builds the pages of a slide ViewPager. Each entry in docList becomes a WhiteboardView, taken
 * from a recycle pool when one is free, whose slide image Glide loads first as a thumbnail bounded
 * by pptSize and then, on the first zoom, as a larger image bounded by maxBitmapSize. Drawing
 * settings are cached in fields so new pages start with them, and are also forwarded to the
 * ShapeDispatcher, which holds every live whiteboard, so pages already shown change as well. A
 * failed load is tried again through the next host of hostList, until every backup host has been
 * tried or the page has been taken down or reused. Every bitmap that arrives triggers a ShapeVM
 * request for that page's shapes.
 */
package com.baijiayun.livecore.ppt;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.PPTEditMode;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnScaleChangedListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil;
import com.baijiayun.livecore.ppt.whiteboard.ShapeDispatcher;
import com.baijiayun.livecore.ppt.whiteboard.Whiteboard;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPBJUrl;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.log.BJFileLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class PPTPageAdapter extends PagerAdapter {

    /**
     * Bound, in pixels per side, of the first thumbnail requested for each page.
     */
    private static final int pptSize = LPConstants.STATIC_PPT_SIZE;
    // pptSize的1.5倍数大于4096的话，取4096
    private static final int maxBitmapSize = LPConstants.STATIC_PPT_SIZE * 1.5 < 4096 ? (int) (LPConstants.STATIC_PPT_SIZE * 1.5) : 4096;


    private List<LPDocListViewModel.DocModel> docList;
    private LPConstants.LPPPTShowWay pptShowWay;
    private PPTView pptView;
    private ShapeVM shapeVM;
    private boolean flipEnable = true;
    private boolean touchAble = true;
    private boolean zoomable = true;
    private float shapeStrokeWidth = 6.0f;
    private float customShapeStrokeWidth = 2.0f;
    // 涂鸦颜色
    private int shapeColor = Color.RED;
    private PPTEditMode editMode = PPTEditMode.Normal;
    private LPConstants.ShapeType customShapeType = null;
    private ShapeDispatcher shapeDispatcher;

    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;
    private boolean doubleTapScaleEnable = true;

    private List<String> hostList;
    private String host;

    /**
     * Pool of whiteboards taken down by destroyItem; instantiateItem takes from the front before
     * creating a new one, so views are reused across page changes.
     */
    private LinkedList<WhiteboardView> recycledViews;

    PPTPageAdapter(PPTView pptView) {
        this.pptView = pptView;
        docList = new ArrayList<>();
        shapeDispatcher = pptView.getShapeDispatcher();
        shapeDispatcher.setAnimPPTEnabled(false);
        shapeVM = pptView.getShapeVM();
        recycledViews = new LinkedList<>();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so after setDocList each page is rebuilt from the current list and
        // the cached settings.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // An empty list shows a single placeholder image, which matches getCount returning 1. It
        // is not a Whiteboard, so destroyItem only removes it from the container.
        if (docList.size() == 0) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setImageResource(R.drawable.live_bg_ppt_place_holder);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            // White counts as no custom color here: it is replaced by the lp_ppt_bg resource
            // color, and any other value is used as given.
            if (pptView.getPPTBgColor() != Color.WHITE) {
                imageView.setBackgroundColor(pptView.getPPTBgColor());
            } else {
                imageView.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.lp_ppt_bg));
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        final WhiteboardView whiteboardView;
        if (recycledViews.size() > 0) {
            whiteboardView = recycledViews.removeFirst();
        } else {
            whiteboardView = new WhiteboardView(container.getContext());
        }
        // The tag must equal the position, because PPTController.fillPositionInfo finds the
        // visible page with findViewWithTag(currentPageIndex).
        whiteboardView.setTag(position);
        whiteboardView.setIdentity(docList.get(position).docId, docList.get(position).index, docList.get(position).pageId);
        whiteboardView.setShapeSendListener(pptView);
        whiteboardView.setCurrentIndex(position);
        whiteboardView.setPPTAuth(pptView.getPPTAuth());
        whiteboardView.setOnPageSelectedListener(pptView);
        whiteboardView.setFlipEnable(flipEnable);
        whiteboardView.setPPTShowWay(pptShowWay);
        whiteboardView.setOnViewTapListener(onViewTapListener);
        whiteboardView.setOnDoubleTapListener(onDoubleTapListener);
        whiteboardView.setTouchAble(touchAble);
        whiteboardView.setDoubleTapScaleEnable(doubleTapScaleEnable);
        whiteboardView.setOnWindowSizeListener(pptView);
        if (pptView.getPPTBgColor() != Color.WHITE) {
            whiteboardView.setBackgroundColor(pptView.getPPTBgColor());
        } else {
            whiteboardView.setBackgroundColor(ContextCompat.getColor(container.getContext(), R.color.lp_ppt_bg));
        }

        whiteboardView.drawLoading(true);

        whiteboardView.setShapeColor(shapeColor);
        whiteboardView.setZoomable(zoomable);
        whiteboardView.setShapeStrokeWidth(shapeStrokeWidth);
        whiteboardView.setCustomShapeType(customShapeType);
        whiteboardView.setPPTEditMode(editMode);
        whiteboardView.setCustomShapeStrokeWidth(customShapeStrokeWidth);
        // The thumbnail URL asks the image service to fit the slide inside a pptSize by pptSize
        // box.
        String thumbUrl = AliCloudImageUtil.getScaledUrl(docList.get(position).url, "m_lfit", pptSize, pptSize);
        whiteboardView.setOnScaleChangedListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(final float scaleFactor, final float focusX, final float focusY) {
                // The larger image is requested only once per view: the first scale change sets
                // isLoadLargePic right after starting the request, so later pinches do nothing
                // here.
                if (!whiteboardView.isLoadLargePic) {
                    String url = AliCloudImageUtil.getScaledUrl(docList.get(position).url, "m_lfit", maxBitmapSize, maxBitmapSize);
                    SimpleTarget target = new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                            showBitmap((Bitmap) o, transition);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Keeps a reference to the target, because inside the Runnable below
                            // `this` means the Runnable.
                            SimpleTarget _this = this;
                            whiteboardView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Moves to the next backup host. With three hosts the index
                                    // goes 0, 1, 2 and then stops. With no hosts, or once the
                                    // page is taken down or reused, nothing is loaded again.
                                    if (whiteboardView.getTarget() != _this || hostList == null || whiteboardView.backupPicHostIndex >= hostList.size() - 1) {
                                        return;
                                    }
                                    whiteboardView.backupPicHostIndex++;
                                    Glide.with(container.getContext())
                                            .asBitmap()
                                            .load(replaceHost(url, whiteboardView.backupPicHostIndex))
                                            .listener(glideListener)
                                            .into(_this);
                                }
                            });
                        }

                        // Swaps in the larger bitmap. Shapes are cleared, the new pixel size is
                        // recorded, and the page's shapes are requested again before the image is
                        // set.
                        public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            whiteboardView.onShapeClear();
                            whiteboardView.setCurrentWidth(resource.getWidth());
                            whiteboardView.setCurrentHeight(resource.getHeight());
                            requestPageShapes(position);
                            whiteboardView.resetDisplayRec(resource.getWidth(), resource.getHeight());
                            // The current zoom is read before setImageBitmap and applied again
                            // afterwards at the pinch focus point, so the sharper image appears at
                            // the scale the user chose.
                            float scale = whiteboardView.getScale();
                            whiteboardView.setImageBitmap(resource);
                            // If setScale rejects the value with IllegalArgumentException, the
                            // page keeps the scale it has after setImageBitmap.
                            try {
                                whiteboardView.setScale(scale, focusX, focusY, false);
                            } catch (IllegalArgumentException e) {
                            }

                        }
                    };
                    // Replaces the thumbnail target stored on the view with the large-image
                    // target.
                    whiteboardView.setTarget(target);
                    Glide.with(container.getContext())
                            .asBitmap()
                            .load(replaceHost(url, whiteboardView.backupPicHostIndex))
                            .listener(glideListener)
                            .into(target);
                    whiteboardView.isLoadLargePic = true;
                }
            }
        });

        String finalThumbUrl = thumbUrl;
        SimpleTarget target = new SimpleTarget() {
            @Override
            public void onResourceReady(@NonNull Object o, @Nullable Transition transition) {
                showBitmap((Bitmap) o, transition);
            }

            // The first bitmap for the page: shapes are cleared, its size is recorded, and shapes
            // are fetched for this position before the image is set.
            public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                whiteboardView.onShapeClear();
                whiteboardView.setCurrentWidth(resource.getWidth());
                whiteboardView.setCurrentHeight(resource.getHeight());
                requestPageShapes(position);
                whiteboardView.resetDisplayRec(resource.getWidth(), resource.getHeight());
                whiteboardView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The retry is posted to the view. Inside the lambda `this` is this SimpleTarget,
                // so reload loads into the same target.
                whiteboardView.post(() -> reload(whiteboardView, container, finalThumbUrl, this));
            }

            // Advances the view's backup host index, then reloads the thumbnail through that host
            // into the given target. Once every backup host has been tried, or the page has been
            // taken down or reused, nothing is loaded.
            private void reload(WhiteboardView whiteboardView, ViewGroup container, String thumbUrl, Target target) {
                if (whiteboardView.getTarget() != target || hostList == null || whiteboardView.backupPicHostIndex >= hostList.size() - 1) {
                    return;
                }
                whiteboardView.backupPicHostIndex++;
                Glide.with(container.getContext())
                        .asBitmap()
                        .load(replaceHost(thumbUrl, whiteboardView.backupPicHostIndex))
                        .listener(glideListener)
                        .into(target);
            }
        };

        // The URL host is chosen by the view's current backupPicHostIndex, and replaceHost leaves
        // the URL unchanged when that index is -1 or out of range.
        whiteboardView.setTarget(target);
        Glide.with(container.getContext())
                .asBitmap()
                .load(replaceHost(thumbUrl, whiteboardView.backupPicHostIndex))
                .listener(glideListener)
                .into(target);

        // Registers the page so dispatcher-wide setters reach it. destroyItem undoes this.
        shapeDispatcher.addWhiteboard(whiteboardView);
        container.addView(whiteboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return whiteboardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page, unregisters it from the dispatcher, destroys its content and puts it
        // in the pool for the next instantiateItem.
        container.removeView((View) object);
        if (object instanceof Whiteboard) {
            shapeDispatcher.removeWhiteboard((Whiteboard) object);
            ((Whiteboard) object).destroy();
            recycledViews.add((WhiteboardView) object);
        }
    }

    @Override
    public int getCount() {
        // Returns at least 1, so the placeholder page exists while no documents are loaded.
        return docList.size() == 0 ? 1 : docList.size();
    }

    /**
     * Stores the caller's list itself, which PPTController also holds. notifyDataSetChanged then
     * rebuilds every page.
     */
    public void setDocList(List<LPDocListViewModel.DocModel> docList) {
        this.docList = docList;
        notifyDataSetChanged();
    }

    void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
        this.pptShowWay = showWay;
        shapeDispatcher.setPPTShowWay(showWay);
    }

    /**
     * Also sets the cached editMode to ShapeMode, which only pages created later use. The
     * dispatcher's edit mode changes only through setPPTEditMode or applyPPTEditMode.
     */
    void setCustomShapeType(LPConstants.ShapeType type) {
        this.customShapeType = type;
        this.editMode = PPTEditMode.ShapeMode;
        shapeDispatcher.setCustomShapeType(type);
    }

    void setCustomShapeStrokeWidth(float width) {
        this.customShapeStrokeWidth = width;
        shapeDispatcher.setCustomShapeStrokeWidth(width);
    }

    /**
     * Sends the cached editMode to the dispatcher again.
     */
    void applyPPTEditMode(boolean canvasEditable) {
        shapeDispatcher.setPPTEditMode(editMode);
    }

    void setPPTEditMode(PPTEditMode editMode) {
        this.editMode = editMode;
        shapeDispatcher.setPPTEditMode(editMode);
    }

    void sendDrawTextConfirmed(String s) {
        shapeDispatcher.sendDrawTextConfirmed(s);
    }

    void setPaintTextSize(int size) {
        shapeDispatcher.setPaintTextSize(size);
    }

    void setFlipEnable(boolean flipEnable) {
        this.flipEnable = flipEnable;
        shapeDispatcher.changePPTFlipEnable(flipEnable);
    }

    void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
        shapeDispatcher.setTouchAble(touchAble);
    }

    void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        shapeDispatcher.setZoomable(zoomable);
    }

    void setShapeStrokeWidth(float shapeStrokeWidth) {
        this.shapeStrokeWidth = shapeStrokeWidth;
        shapeDispatcher.setShapeStrokeWidth(shapeStrokeWidth);
    }

    void setPaintColor(int shapeColor) {
        this.shapeColor = shapeColor;
        shapeDispatcher.setPaintColor(shapeColor);
    }

    void invalidateCurrentPage() {
        shapeDispatcher.invalidateCurrentPage();
    }

    /**
     * The dispatcher returns the JSON of the erased shapes. An empty or null result means nothing
     * was erased, so ShapeVM is not called.
     */
    void eraseShapes(String docId, int pageIndex) {
        String allShapeJson = shapeDispatcher.eraseShapes(docId, pageIndex);
        if (TextUtils.isEmpty(allShapeJson)) return;
        shapeVM.eraseShapes(docId, pageIndex, allShapeJson);
    }

    /**
     * Positions outside the list, null entries and a released ShapeVM are skipped. Pages whose
     * docId is "0" are keyed by pageId, and all others by index.
     */
    void requestPageShapes(int position) {
        if (position >= docList.size() || position < 0) return;
        if (docList.get(position) == null || shapeVM == null) return;
        if ("0".equals(docList.get(position).docId)) {
            shapeVM.requestPageAllShape(docList.get(position).docId, docList.get(position).pageId);
        } else {
            shapeVM.requestPageAllShape(docList.get(position).docId, docList.get(position).index);
        }
    }

    ShapeVM getShapeVM() {
        return shapeVM;
    }

    /**
     * Drops the dispatcher, view model, listeners and PPTView. The page setters that call
     * shapeDispatcher expect this not to have happened yet.
     */
    public void release() {
        shapeVM = null;
        shapeDispatcher = null;
        onViewTapListener = null;
        onDoubleTapListener = null;
        pptView = null;
    }

    void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
        shapeDispatcher.setOnViewTapListener(onViewTapListener);
    }

    void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
        shapeDispatcher.setOnDoubleTapListener(onDoubleTapListener);
    }

    void setDoubleTapScaleEnable(boolean doubleTapScaleEnable) {
        this.doubleTapScaleEnable = doubleTapScaleEnable;
        shapeDispatcher.setDoubleTapScaleEnable(doubleTapScaleEnable);
    }

    void setHostList(List<String> hostList) {
        this.hostList = hostList;
    }

    void setHost(String host) {
        this.host = host;
    }

    void setPPTAuth(boolean auth) {
        shapeDispatcher.setPPTAuth(auth);
    }

    /**
     * Returns the URL unchanged when the index is -1, no hosts are set, the index is past the
     * list, or the URL's host is not the configured host. Otherwise the first occurrence of that
     * host is replaced by hostList.get(currentIndex).
     */
    private String replaceHost(String url, int currentIndex) {
        if (currentIndex == -1)
            return url;
        if (hostList == null || hostList.size() == 0) {
            return url;
        }
        if (currentIndex >= hostList.size())
            return url;
        LPBJUrl lpUrl = LPBJUrl.parse(url);
        if (!TextUtils.isEmpty(host) && host.equals(lpUrl.getHost())) {
            return url.replaceFirst(lpUrl.getHost(), hostList.get(currentIndex));
        }
        return url;
    }


    /**
     * Shared by every Glide request. Failures are logged and the URL is recorded as a failed load
     * on the doc list view model. Successes record the URL, prefixed with "pptView:", as the
     * current CDN URL. Both methods return false, so Glide still calls the target's own callbacks,
     * and onLoadFailed there is what starts the host-rotating retry.
     */
    private RequestListener<Bitmap> glideListener = new RequestListener<Bitmap>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
            if (exception != null) {
                LPLogger.d("bjy", "glide onLoadFailed url=" + model.toString() + " exception=" + exception.getMessage());
                exception.printStackTrace();
            }
            if (pptView != null && pptView.getDocListVM() != null) {
                pptView.getDocListVM().addPPTLoadFailedRecord(model.toString());
            }
            BJFileLog.e(PPTController.class, "StaticPPTView", "glide onLoadFailed url=" + model.toString() + ", exception=" + (exception == null ? "" : exception.getMessage()));
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            LPLogger.d("bjy", "glide onResourceReady dataSource=" + dataSource.toString() + ", url=" + model.toString());
            BJFileLog.e(PPTController.class, "StaticPPTView", "glide onResourceReady dataSource=" + String.valueOf(dataSource) + " url=" + model.toString());
            if (pptView != null && pptView.getDocListVM() != null) {
                pptView.getDocListVM().setCurrentCNDUrl("pptView:" + model.toString());
            }
            return false;
        }
    };

}

/*
 * Hosts a live-room slide and whiteboard surface and picks one of two renderers: an animated
 * AnimPPTView or a static PPTController. Nearly every public setter stores its value and then
 * forwards it to whichever child pptViewType selects. attachLiveRoom creates the view models and
 * Rx subscriptions and then calls attachPPT to build the active child; later document lists from
 * PPTVM rebuild or refresh that child. Page changes travel both ways: room updates arrive through
 * updatePage or updatePCPage, and local flips return through onPageSelected, which reports them to
 * PPTVM unless isNeedRequest was cleared by a room-driven move. Locally drawn shapes are converted
 * to room models and sent through ShapeVM, and a bottom strip with the page label and remarks is
 * refreshed after each page change.
 */
package com.baijiayun.livecore.ppt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPConstants.SmallClassTemplateType;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomContext;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPShapeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.ppt.listener.OnPPTStateListener;
import com.baijiayun.livecore.ppt.photoview.OnDoubleTapListener;
import com.baijiayun.livecore.ppt.photoview.OnViewTapListener;
import com.baijiayun.livecore.ppt.util.LPShapeConverter;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;
import com.baijiayun.livecore.ppt.whiteboard.ShapeDispatcher;
import com.baijiayun.livecore.ppt.whiteboard.Whiteboard;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTReceivePresenter;
import com.baijiayun.livecore.ppt.whiteboard.animppt.LPAnimPPTRequestListener;
import com.baijiayun.livecore.ppt.whiteboard.shape.DoodleShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.LaserShape;
import com.baijiayun.livecore.ppt.whiteboard.shape.Shape;
import com.baijiayun.livecore.utils.DisplayUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Implements the whiteboard callbacks, so the child renderers report page selection, scrolling,
 * shape edits and size changes here, and PPTVM's fragment interface, so room-side page and
 * document state reaches this view.
 */
public class PPTView extends RelativeLayout
        implements Whiteboard.OnPageSelectedListener,
        Whiteboard.onPageScrolledListener, WhiteboardView.LPShapeSendListener,
        WhiteboardView.OnWindowSizeListener, LPAnimPPTRequestListener, PPTVM.LPPPTFragmentInterface {
    /**
     * Created in attachLiveRoom, and null before that call and after destroy; startSubscription
     * and the static page-report path dereference it without a check.
     */
    private PPTVM pptvm;

    /**
     * Only a preference. getTargetPPTViewType also requires a live room, API 21 or higher and at
     * least one document with a pptUrl before it picks ANIM.
     */
    private boolean isAnimPPTEnable = true;
    public boolean isTouchable = true; //是否可以响应滑动等操作
    public boolean isEditable = false;
    public boolean isFlingable = true;
    public boolean isArrowShow = true;
    public boolean isDoubleTapScaleEnable = true;
    /**
     * When false, the next static onPageSelected does not send changePage to the room. It is reset
     * to true after that selection, after next/prev flips, and after a scroll while pptAuth is
     * set.
     */
    public boolean isNeedRequest = true;
    /**
     * Integer.MAX_VALUE means no page limit has arrived yet; both lock subscriptions skip their
     * forced jump while it still holds that value.
     */
    private int maxIndex = Integer.MAX_VALUE;
    /**
     * Index into docList, cached here so a freshly attached child starts on the same page; it is
     * only updated when the new index is below docList.size().
     */
    private int currentPageIndex = 0;
    private ShapeDispatcher shapeDispatcher;
    private ShapeVM shapeVM;
    @NonNull
    protected List<LPDocListViewModel.DocModel> docList = new ArrayList<>();
    /**
     * An empty value means every document is shown. A non-empty value restricts docList to one
     * document and turns updatePage and setMaxPage into no-ops, so paging then comes only through
     * updatePCPage.
     */
    protected String docId = "";//用来标识是哪个文档列表的初始化
    protected PageTextView mPageTv;
    private LinearLayout mllInfoView;
    private RelativeLayout.LayoutParams mLLInfoParams;
    private LinearLayout.LayoutParams lp, mRemarksParams;
    private TextView mRemarksView;

    private AnimPPTView animPPT;
    private PPTController staticPPT;
    private OnViewTapListener onViewTapListener;
    private OnDoubleTapListener onDoubleTapListener;
    private OnPPTErrorListener onPPTErrorListener;
    private Whiteboard.OnPageSelectedListener onPageSelectedListener;
    private OnPPTStateListener mPPTStateListener;
    private OnPPTStatusChangeListener onPPTStatusChangeListener;
    private LPAnimPPTReceivePresenter animPPTReceivePresenter;
    private LiveRoomContext liveRoom;

    /**
     * Stays NOT_INIT until setAnimPPTEnable or updatePPTView picks a type; while NOT_INIT, every
     * forwarding method skips both branches.
     */
    private PPTViewType pptViewType;
    private boolean pptAuth;
    private boolean mZoomEnable = true;
    private LPConstants.PPTEditMode pptEditMode = LPConstants.PPTEditMode.Normal;
    private boolean mRemarksEnable = false;
    private boolean isShowPaintOwnerEnable = false;
    /**
     * Guards the first-list work in initDocList (initial page model, filtering by docId) so it
     * runs only once.
     */
    private boolean isInitDocList = false;
    /**
     * Subclasses may override this; the default is white.
     */
    protected @ColorInt
    int getPPTBgColor() {
        return Color.WHITE;
    }

    /**
     * Every Disposable below is released in destroy.
     */
    private Disposable subscriptionOfPPTCan;
    private Disposable disposableOfPPTAssistant; //关闭时取消订阅

    private Disposable subscriptionOfStudentDrawingAuth;
    private Disposable subscriptionOfAssistantDrawingAuth;

    private Disposable subscriptionOfPPTWhiteboardAdd;
    private Disposable subscriptionOfPPTWhiteboardDelete;

    /**
     * Each constructor ends in init through this chain.
     */
    public PPTView(@NonNull Context context) {
        this(context, null);
    }

    public PPTView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Four-argument constructor that exists only from API 21; it calls init itself because it does
     * not chain to the others.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PPTView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    /**
     * Creates the dispatcher before a room exists so attachLiveRoom can hand it to newShapeVM. The
     * view type stays NOT_INIT and the info strip is built but not yet added.
     */
    private void init(){
        shapeDispatcher = new ShapeDispatcher();
        shapeDispatcher.setShowPaintOwnerEnable(isShowPaintOwnerEnable);
        pptViewType = PPTViewType.NOT_INIT;
        initPageView();
    }

    /**
     * Needs pptvm and liveRoom to be set, so attachLiveRoom calls it only after pptvm.start().
     * Every handler observes on the main thread because it touches views.
     */
    private void startSubscription() {
        subscriptionOfPPTCan = pptvm.getStudentSwitchPPTStateSubscribe().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Only a switch to the locked state (true) forces a jump. ignorePPTAuth is true so
                // the lock check inside updatePage does not block this forced move to the highest
                // allowed page.
                if (!aBoolean) return;
                if (maxIndex == Integer.MAX_VALUE) return;
                updatePage(maxIndex, true, true);
            }
        });
        disposableOfPPTAssistant = liveRoom.getObservableOfAdminAuth().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LPAdminAuthModel>() {
            @Override
            public void accept(LPAdminAuthModel authModel) throws Exception {
                // When an assistant loses document control, the view is pulled back to maxIndex.
                // In ANIM the child is also told to go there with a request, then the label is
                // refreshed.
                if (authModel.documentControl == false) {
                    if (maxIndex == Integer.MAX_VALUE) return;
                    setCurrentPageIndex(maxIndex);
                    if (pptViewType == PPTViewType.ANIM) {
                        animPPT.gotoPage(true, maxIndex);
                    }
                    refreshPageTagInfo(maxIndex);
                }
            }
        });
        // Without a speak queue VM the four subscriptions below are never created and their fields
        // stay null.
        if (liveRoom.getSpeakQueueVM() == null) return;
        subscriptionOfStudentDrawingAuth = liveRoom.getSpeakQueueVM().getPublishSubjectOfStudentDrawingAuth().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean drawingAuth) throws Exception {
                // Losing drawing auth switches editing off and refreshes the child's edit mode.
                // Gaining it only restores touch; editing must then be turned on separately
                // through setPPTCanvasMode.
                if (!drawingAuth) {
                    isEditable = drawingAuth;
                    if (pptViewType == PPTViewType.ANIM) {
                        animPPT.updateEditMode();
                    } else if (pptViewType == PPTViewType.STATIC) {
                        staticPPT.updateEditMode();
                    }
                }
                changeTouchAble(drawingAuth);
            }
        });

        // When an assistant's painter permission is revoked, canvas mode is turned off;
        // setPPTCanvasMode re-checks the same permission.
        subscriptionOfAssistantDrawingAuth = liveRoom.getObservableOfAdminAuth().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LPAdminAuthModel>() {
            @Override
            public void accept(LPAdminAuthModel authModel) throws Exception {
                if (authModel.painter == false) {
                    setPPTCanvasMode(false);
                }
            }
        });

        // Result of a whiteboard page add, reported as type 1. A value of -1 becomes an error with
        // a resource message; any other value is passed on as the success message text.
        subscriptionOfPPTWhiteboardAdd = liveRoom.getDocListVM().getKVOSubjectPPTWhiteboardAdd().newObservableOfParameterChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer ret) throws Exception {
                if (mPPTStateListener == null) {
                    return;
                }
                if (ret == -1) {
                    sendPPTStateMessage(1, false, getResources().getString(R.string.string_code_ppt_whiteboard_error_add));
                } else
                    sendPPTStateMessage(1, true, String.valueOf(ret));
            }
        });

        // Same handling as the add subscription, for whiteboard page deletion, reported as type 2.
        subscriptionOfPPTWhiteboardDelete = liveRoom.getDocListVM().getKVOSubjectPPTWhiteboardDelete().newObservableOfParameterChanged().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer> () {
            @Override
            public void accept(Integer ret) throws Exception {
                if (mPPTStateListener == null) {
                    return;
                }
                if (ret == -1) {
                    sendPPTStateMessage(2, false, getResources().getString(R.string.string_code_ppt_whiteboard_error_delete));
                } else
                    sendPPTStateMessage(2, true, String.valueOf(ret));
            }
        });
    }
    /**
     * Builds the bottom info strip: a vertical LinearLayout with the remarks panel above the page
     * label. Dimensions are dp values converted to pixels. attachPPT adds the strip to this
     * layout, not this method.
     */
    @SuppressLint("ResourceType")
    private void initPageView() {
        mllInfoView = new LinearLayout(getContext());
        mllInfoView.setOrientation(LinearLayout.VERTICAL);
        mllInfoView.setGravity(Gravity.CENTER_HORIZONTAL);
        mLLInfoParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLLInfoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLLInfoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLLInfoParams.bottomMargin = DisplayUtils.dip2px(getContext(), 7);

        mPageTv = new PageTextView(getContext());
        // A single space keeps the label from being empty until the first refreshPageTagInfo.
        mPageTv.setPageText(" ");
        lp = new LinearLayout.LayoutParams(
                DisplayUtils.dip2px(getContext(), 48),
                DisplayUtils.dip2px(getContext(), 22));
        mPageTv.setLayoutParams(lp);

        int dip6 = DisplayUtils.dip2px(getContext(), 6);
        mRemarksView = new TextView(getContext());
        mRemarksView.setTextColor(Color.WHITE);
        mRemarksView.setTextSize(12);
        mRemarksView.setPadding(dip6, 0, dip6, 0);
        mRemarksView.setBackground(getResources().getDrawable(R.drawable.shape_rinfo_bg));
        // Lets long remarks scroll inside the fixed 66dp height; refreshPageTagInfo scrolls back
        // to the top on each page change.
        mRemarksView.setMovementMethod(new ScrollingMovementMethod());

        mRemarksParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dip2px(getContext(), 66));
        mRemarksParams.bottomMargin = DisplayUtils.dip2px(getContext(), 5);
        mRemarksParams.leftMargin = DisplayUtils.dip2px(getContext(), 4);
        mRemarksParams.rightMargin = DisplayUtils.dip2px(getContext(), 4);
        mRemarksView.setLayoutParams(mRemarksParams);
        mllInfoView.addView(mRemarksView);
        mllInfoView.addView(mPageTv);
        // Applies the default (disabled), so the remarks panel starts hidden.
        setRemarksEnable(mRemarksEnable);
    }

    /**
     * @param enable default is true
     * @return if true means changed
     */
    public boolean setAnimPPTEnable(boolean enable) {
        // Returns true only if the resolved type changed and a child could be attached. Before
        // attachLiveRoom the target is always STATIC: pptViewType moves from NOT_INIT to STATIC
        // but this returns false, and attachLiveRoom later attaches the STATIC child.
        isAnimPPTEnable = enable;
        PPTViewType ppt = getTargetPPTViewType();
        if (pptViewType != ppt) {
            if (getChildCount() > 0) {
                destroyChildViews();
            }
            pptViewType = ppt;
            if (liveRoom != null) {
                attachPPT();
                return true;
            }
        }
        return false;
    }

    /**
     * Example: a live room on API 21+ with anim enabled and one document that has a pptUrl
     * resolves to ANIM; any other case resolves to STATIC.
     */
    private PPTViewType getTargetPPTViewType() {
        // not live room use static ppt
        if (liveRoom == null || !liveRoom.isLiveRoom()) {
            return PPTViewType.STATIC;
        }
        // below android 5 not supported, use static ppt
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return PPTViewType.STATIC;
        }

        if (liveRoom == null) {
            return isAnimPPTEnable ? PPTViewType.ANIM : PPTViewType.STATIC;
        }

        return (isAnimPPTEnable && didRoomContainsAnimPPT()) ? PPTViewType.ANIM : PPTViewType.STATIC;
    }

    private boolean didRoomContainsAnimPPT() {
        // Has a side effect: an empty local list is replaced by the room's full document list
        // before the scan.
        if (docList == null || docList.isEmpty()) {
            docList = liveRoom.getDocListVM().getDocList();
        }

        if (docList == null) {
            return false;
        }

        if (docList.size() == 0) {
            return false;
        }

        // One document with a non-empty pptUrl is enough to count the room as containing animated
        // slides.
        for (LPDocListViewModel.DocModel doc : docList) {
            if (!TextUtils.isEmpty(doc.pptUrl)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Arguments that are not a LiveRoomContext are ignored. Order matters: the anim presenter
     * (live rooms only) is created first, PPTVM is started before the subscriptions that read it,
     * the shape VM is bound to the dispatcher, and only then is a child attached.
     */
    public void attachLiveRoom(LiveRoom liveRoom) {
        if (!(liveRoom instanceof LiveRoomContext)) {
            return;
        }
        this.liveRoom = (LiveRoomContext) liveRoom;
        if (this.liveRoom.isLiveRoom()) {
            animPPTReceivePresenter = new LPAnimPPTReceivePresenter(this.liveRoom);
            if (getWhiteboardPageInfo() != null) {
                animPPTReceivePresenter.setWhiteboardPageInfo(getWhiteboardPageInfo());
            }
            animPPTReceivePresenter.start();
        }
        // Records the current user's name and number in LPShapeConverter before any shape is
        // converted.
        LPShapeConverter.setUserInfo(liveRoom.getCurrentUser().getName(), liveRoom.getCurrentUser().getNumber());
        pptvm = this.liveRoom.createPPTViewModel(this);
        if (getWhiteboardPageInfo() != null) {
            pptvm.setWhiteboardPageInfo(getWhiteboardPageInfo());
        }
        pptvm.start();
        shapeVM = this.liveRoom.newShapeVM(shapeDispatcher);
        startSubscription();
        attachPPT();
    }
    /**
     * Hook for subclasses. Returning null here means neither the presenter nor PPTVM gets
     * setWhiteboardPageInfo.
     */
    protected WhiteboardView.DocPageInfo getWhiteboardPageInfo() {
        return null;
    }
    /**
     * Must be called before the document list arrives to restrict the view to one document;
     * initDocList reads docId to choose its branch.
     */
    public void initPCParams(String docId) {
        this.docId = docId;
    }

    public String getPCDocId() {
        return docId;
    }

    public void setShapeType(LPConstants.ShapeType shapeType) {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setShapeType(shapeType);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setCustomShapeType(shapeType);
        }
    }

    /**
     * Builds or reuses the child of the current type and replays every cached setting (list, page,
     * max page, flip, taps, zoom, arrows) so it matches this view's state. With NOT_INIT only the
     * info strip is added.
     */
    private void attachPPT() {
        if (pptViewType == PPTViewType.STATIC) {
            if (staticPPT == null) {
                staticPPT = new PPTController(this);
            }
            staticPPT.init();
            addView(staticPPT.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            staticPPT.setDocList(docList);
            staticPPT.setCurrentPageIndex(currentPageIndex);
            staticPPT.updateEditMode();
            staticPPT.setMaxPage(maxIndex);
            staticPPT.setOnViewTapListener(onViewTapListener);
            staticPPT.setFlipEnable(isFlingEnable());
            staticPPT.setDoubleTapScaleEnable(isDoubleTapScaleEnable);
            staticPPT.setOnDoubleTapListener(onDoubleTapListener);
            staticPPT.setZoomable(mZoomEnable);
            if (liveRoom != null) {
                staticPPT.setHostConfig(liveRoom.getDefaultPicHost(), liveRoom.getBackupPicHosts());
            }
        } else if (pptViewType == PPTViewType.ANIM) {
            if (animPPT == null) {
                animPPT = new AnimPPTView(this);
            }
            // The presenter is created only in live rooms, and ANIM is chosen only in live rooms,
            // so it is non-null here. It gets the document and starting page except in the SECOND
            // small-class template.
            if (!TextUtils.isEmpty(docId) && this.liveRoom.getSmallClassTemplateType() != SmallClassTemplateType.SECOND) {
                animPPTReceivePresenter.setDocId(docId, currentPageIndex);
            }
            animPPT.setPresenter(animPPTReceivePresenter);
            animPPT.setLiveRoom(liveRoom);
            animPPT.setDocList(docList);
            animPPT.setCurrentPageIndex(currentPageIndex);
            animPPT.setMaxPage(maxIndex);
            animPPT.setFlingEnable(isFlingEnable());
            animPPT.setOnViewTapListener(onViewTapListener);
            animPPT.setOnDoubleTapListener(onDoubleTapListener);
            animPPT.setArrowShow(isArrowShow);
        }
        // The strip is added after the child so it draws on top. destroyChildViews removes it with
        // removeAllViews, so each attach adds it again.
        addView(mllInfoView, mLLInfoParams);
        refreshPageTagInfo(currentPageIndex);
        if (pptViewAttachedListener != null) {
            pptViewAttachedListener.onPPTViewAttached();
        }
    }

    /**
     * Hides only the page label; the remarks panel keeps its own visibility.
     */
    public void hidePageView() {
        mPageTv.setVisibility(GONE);
    }

    public void showPageView() {
        mPageTv.setVisibility(VISIBLE);
    }

    /**
     * The flag is kept for a later ANIM attach even if no anim child exists yet.
     */
    public void showArrowView(boolean flag) {
        if (animPPT != null) {
            animPPT.setArrowShow(flag);
        }
        this.isArrowShow = flag;
    }


    public void setPaintColor(@ColorInt int color) {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setPaintColor(color);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setPaintColor(color);
        }
    }

    /**
     * PageTextView is returned as an ImageView, so it is an ImageView subtype.
     */
    public ImageView getPageTv() {
        return mPageTv;
    }


    /**
     * Nulls both children so the next attachPPT creates fresh ones. removeAllViews also detaches
     * the info strip.
     */
    private void destroyChildViews() {
        if (animPPT != null) {
            animPPT.destroy();
            animPPT = null;
        }

        if (staticPPT != null) {
            staticPPT.destroy();
            staticPPT = null;
        }
        removeAllViews();
    }

    /**
     * Tears down in order: children, listeners, presenter, the shape VM's link to the dispatcher,
     * PPTVM, the dispatcher, then the subscriptions. Unlike destroyChildViews it does not remove
     * child views or reset pptViewType.
     */
    public void destroy() {
        if (animPPT != null) {
            animPPT.destroy();
        }
        if (staticPPT != null) {
            staticPPT.destroy();
        }
        animPPT = null;
        staticPPT = null;
        liveRoom = null;
        onPageSelectedListener = null;
        onViewTapListener = null;
        onDoubleTapListener = null;
        onPPTStatusChangeListener = null;
        pptViewAttachedListener = null;
        if (animPPTReceivePresenter != null) {
            animPPTReceivePresenter.onDestroy();
            animPPTReceivePresenter = null;
        }
        if (shapeVM != null) {
            ((LPShapeViewModel) shapeVM).removeShapeReceiver(shapeDispatcher);
            shapeVM = null;
        }
        if (pptvm != null) {
            pptvm.stop();
            pptvm = null;
        }
        if (shapeDispatcher != null) {
            shapeDispatcher.onDestroy();
        }
        shapeDispatcher = null;

        if (subscriptionOfStudentDrawingAuth != null && !subscriptionOfStudentDrawingAuth.isDisposed()) {
            subscriptionOfStudentDrawingAuth.dispose();
        }
        LPRxUtils.dispose(subscriptionOfAssistantDrawingAuth);
        LPRxUtils.dispose(subscriptionOfPPTCan);
        LPRxUtils.dispose(disposableOfPPTAssistant);
        LPRxUtils.dispose(subscriptionOfPPTWhiteboardAdd);
        LPRxUtils.dispose(subscriptionOfPPTWhiteboardDelete);
    }

    /**
     * Reports the type actually in use, not the isAnimPPTEnable preference field.
     */
    public boolean isAnimPPTEnable() {
        return pptViewType == PPTViewType.ANIM;
    }

    /**
     * Only the animated child has pause handling; the static child is left untouched.
     */
    public void onPause(){
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.onPause();
        }
    }
    public void changePPTCanvasMode() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.changeCanvasMode();
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.changePPTCanvasMode();
        }
    }

    /**
     * Requires an attached room. An assistant without painter permission is forced to false
     * whatever was requested. isEditable is set before the child's updateEditMode, which runs
     * after the touch change.
     */
    public void setPPTCanvasMode(boolean canvasMode) {
        if (liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Assistant && liveRoom.getAdminAuth() != null) {
            if (liveRoom.getAdminAuth().painter == false) {
                canvasMode = false;
            }
        }
        isEditable = canvasMode;
        changeTouchAble(canvasMode);
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.updateEditMode();
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.updateEditMode();
        }
    }

    public void setPPTEditMode(LPConstants.PPTEditMode pptEditMode) {
        this.pptEditMode = pptEditMode;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setPPTEditMode(pptEditMode);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setPPTEditMode(pptEditMode);
        }
    }

    public LPConstants.PPTEditMode getPPTEditMode() {
        return pptEditMode;
    }

    @Override
    public void initDocList(List<LPDocListViewModel.DocModel> docList) {
        if (docList == null || docList.size() == 0) return;//无文档
        if (docList.size() <= currentPageIndex) {
            //防止文档减少了 切换到了不存在的页面
            currentPageIndex = 0;
        }
        // SECOND template: drop the first whiteboard entry (docId "0"), rebuild the child, and on
        // the first call with a docId apply the room's initial page model.
        if (liveRoom.getSmallClassTemplateType() == SmallClassTemplateType.SECOND) {
            LPResRoomPageChangeModel pageChangeModel = null;
            if (!TextUtils.isEmpty(docId) && !isInitDocList) {
                pageChangeModel = liveRoom.getDocListVM().getInitPageModel();
            }
            this.docList = docList;
            // Because of the break, only the first whiteboard entry is removed; any later "0"
            // entries stay.
            for (LPDocListViewModel.DocModel docModel : this.docList) {
                if (docModel.docId.equals("0")) {
                    this.docList.remove(docModel);
                    break;
                }
            }
            updatePPTView();
            if (pageChangeModel != null && !isInitDocList) {
                updatePCPage(pageChangeModel, false);
            }
            isInitDocList = true;
        } else {
            //普通的pc
            if (TextUtils.isEmpty(docId)) {
                this.docList = docList;
                updatePPTView();
            } else {
                if (isInitDocList) return;
                updatePPTView(docId, docList);
                if (this.docList.isEmpty()) return;
                isInitDocList = true;
                if (!TextUtils.isEmpty(docId)) {
                    LPResRoomPageChangeModel pageChangeModel = new LPResRoomPageChangeModel();
                    pageChangeModel.docId = docId;
                    // A negative saved page means PPTVM has none for this document. The view then
                    // starts at the first filtered page's docExtraModel.page; a saved page of 3
                    // jumps to page 3.
                    if (pptvm.getCurrentPage(pageChangeModel.docId) < 0) {
                        pageChangeModel.page = this.docList.get(0).docExtraModel.page;
                    } else {
                        pageChangeModel.page = (pptvm.getCurrentPage(docId));
                    }
                    updatePCPage(pageChangeModel, false);
                }
            }
        }
    }


    /**
     * Keeps only the entries whose docId matches and clears the existing list in place. For
     * example, with documents A (3 pages) and B (2 pages) and docId B, docList ends with B's 2
     * pages.
     */
    private void updatePPTView(String docId, List<LPDocListViewModel.DocModel> list){
        this.docId = docId;
        if (docList == null) {
            docList = new ArrayList<>();
        }else {
            docList.clear();
        }

        for (LPDocListViewModel.DocModel docModel : list){
            if (docId.equals(docModel.docId)){
                docList.add(docModel);
            }
        }
        updatePPTView();
    }

    /**
     * Re-resolves the type, because a new list may add or remove animated documents. If the type
     * changed, the child is rebuilt. Otherwise the static child gets the shared list plus the
     * current index, and the anim child gets a copy. With no children yet it simply attaches.
     */
    private void updatePPTView(){
        PPTViewType targetPPTType = getTargetPPTViewType();

        if (getChildCount() > 0) {
            if (pptViewType != targetPPTType) {
                pptViewType = targetPPTType;
                destroyChildViews();
                attachPPT();
            } else if (pptViewType == PPTViewType.STATIC) {
                staticPPT.currentPageIndex = currentPageIndex;
                staticPPT.setDocList(docList);
            } else {
                animPPT.setDocList(new ArrayList<>(docList));
            }

        } else {
            attachPPT();
        }
    }

    /**
     * 切换ppt展示方式
     * 注意：动态ppt没有开放该接口
     */
    @Override
    public void setPPTShowWay(LPConstants.LPPPTShowWay showWay) {
        if (pptViewType == PPTViewType.ANIM) {
            return;
        }
        staticPPT.setPPTShowWay(showWay);
    }

    public LPConstants.LPPPTShowWay getPPTShowWay() {
        // Returns null in ANIM because the animated child has no show-way setting.
        if (pptViewType == PPTViewType.ANIM) {
            return null;
        } else {
            return staticPPT.getPPTShowWay();
        }
    }

    public void setFlingEnable(boolean enable) {
        // Stored so a child attached later gets it; the null checks allow this call before any
        // child exists.
        isFlingable = enable;
        if (pptViewType == PPTViewType.ANIM) {
            if (animPPT != null) {
                animPPT.setFlingEnable(enable);
            }
        } else if (pptViewType == PPTViewType.STATIC) {
            if (staticPPT != null) {
                staticPPT.setFlipEnable(enable);
            }
        }
    }

    @Override
    public void updatePage(int pageIndex, boolean isNeedRequest, boolean ignorePPTAuth) {
        if (pptvm != null && pptvm.getStudentSwitchPPTState() && !ignorePPTAuth) {
            if (liveRoom != null) {
                if (!liveRoom.isTeacherOrAssistant()) {
                    return;
                }
            }
        }
        if (!ignorePPTAuth && liveRoom != null) {
            if (liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Assistant
                    && liveRoom.getAdminAuth() != null
                    && liveRoom.getAdminAuth().documentControl == false) {
                return;
            }
        }
        if (!TextUtils.isEmpty(docId)) return;
        if (pageIndex == currentPageIndex || docList.isEmpty()) {
            currentPageIndex = pageIndex;
            return;
        }
        // Stored so the static onPageSelected echo skips changePage. Example: updatePage(4, false,
        // false) for a teacher moves the child to 4, onPageSelected sees false, sends nothing and
        // resets the flag to true.
        this.isNeedRequest = isNeedRequest;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.gotoPage(isNeedRequest, pageIndex);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.gotoPage(pageIndex);
        }
        if (pageIndex < docList.size()) {
            if (currentPageIndex != pageIndex) {
                currentPageIndex = pageIndex;
            }
        }
        refreshPageTagInfo(pageIndex);
    }

    @Override
    public void setMaxPage(int pageIndex) {
        if (!TextUtils.isEmpty(docId)) return;
        maxIndex = pageIndex;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setMaxPage(pageIndex);
        } else if (pptViewType == PPTViewType.STATIC) {
            if (staticPPT != null) {
                staticPPT.setMaxPage(pageIndex);
            }
        }
    }

    public void eraseShapes() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.eraseShapes();
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.eraseShapes();
        }
    }

    @Override
    public void updatePCPage(LPResRoomPageChangeModel pageChangeModel, boolean isNeedRequest) {
        if (liveRoom.getSmallClassTemplateType() == SmallClassTemplateType.SECOND) {
            if (onPPTStatusChangeListener != null) {
                onPPTStatusChangeListener.onPageChange(pageChangeModel.docId, pageChangeModel.page);
            }
            if ("0".equals(pageChangeModel.docId)) return;
            this.isNeedRequest = isNeedRequest;
            int docIndex = 0;
            LPDocListViewModel.DocModel currentDoc = null;
            for (int i = 0; i < docList.size(); ++i) {
                LPDocListViewModel.DocModel docModel = docList.get(i);
                if (docModel.docId.equals(pageChangeModel.docId) && docModel.index == pageChangeModel.page) {
                    currentDoc = docModel;
                    docIndex = i;
                    break;
                }
            }
            if (currentDoc != null) {
                if (pptViewType == PPTViewType.ANIM) {
                    animPPT.gotoPage(isNeedRequest, docIndex);
                } else if (pptViewType == PPTViewType.STATIC) {
                    staticPPT.gotoPage(docIndex);
                }
                refreshPageInfoForSecondTemplate(currentDoc);
            }
        } else {
            // Ordinary mode with a docId: only changes for that same document are applied, and the
            // page number is used directly as the list index because docList holds only this
            // document's pages.
            if (TextUtils.isEmpty(docId) || !docId.equals(pageChangeModel.docId) || docList.isEmpty()) return;
            int pageIndex = pageChangeModel.page;
            this.isNeedRequest = isNeedRequest;
            if (pptViewType == PPTViewType.ANIM) {
                animPPT.gotoPage(isNeedRequest, pageIndex);
            } else if (pptViewType == PPTViewType.STATIC) {
                staticPPT.gotoPage(pageIndex);
            }
            if (pageIndex < docList.size()) {
                if (currentPageIndex != pageIndex) {
                    currentPageIndex = pageIndex;
                }
            }
            refreshPageTagInfo(pageIndex);
        }
    }

    @Override
    public void setPCMaxPage(int pageIndex) {
    }

    /**
     * Returns 0 while the type is NOT_INIT.
     */
    public int getTotalPageNumber() {
        if (pptViewType == PPTViewType.ANIM) {
            return animPPT.getTotalPageNumber();
        } else if (pptViewType == PPTViewType.STATIC) {
            return staticPPT.getDocCount();
        }
        return 0;
    }

    /**
     * Returns Integer.MAX_VALUE until the room has sent a limit.
     */
    public int getMaxPage() {
        return maxIndex;
    }

    @Override
    public void requestPageAllShapes(int page) {
        if (animPPT != null) {
            animPPT.requestAllShapes(page);
        }
    }

    @Override
    public void setCurrentWhiteboard(int whiteboard) {
        if (animPPT != null) {
            animPPT.setCurrentWhiteboard(whiteboard);
        }
    }

    @Override
    public void requestAddPageTv() {

    }

    public void invalidateCurrentPage() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.invalidateCurrentPage();
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.invalidateCurrentPage();
        }
    }

    /**
     * 是否可以缩放移动（只有静态 ppt 生效)
     */
    public void setZoomable(boolean zoomable) {
        mZoomEnable = zoomable;
        if (pptViewType == PPTViewType.STATIC && staticPPT != null) {
            staticPPT.setZoomable(zoomable);
        }
    }

    @Override
    public void animPPTErrorFeedBack(int code, String msg) {
        if (onPPTErrorListener != null) {
            onPPTErrorListener.onAnimPPTLoadError(code, msg);
        }
    }

    /**
     * In STATIC, slide auth also turns flipping on or off, so a user without auth cannot swipe
     * pages.
     */
    public void setAnimPPTAuth(boolean auth) {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setPPTAuth(auth);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setFlipEnable(auth);
            staticPPT.setPPTAuth(auth);
        }
        pptAuth = auth;
    }

    public boolean getPPTAuth() {
        return pptAuth;
    }

    /**
     * Reads the index from the active child, which can differ from the cached currentPageIndex
     * field.
     */
    public int getCurrentPageIndex() {
        if (pptViewType == PPTViewType.ANIM) {
            return animPPT.getCurrentPageIndex();
        } else if (pptViewType == PPTViewType.STATIC) {
            return staticPPT.getCurrentPageIndex();
        }
        return 0;
    }

    /**
     * Only moves the child; neither the cached currentPageIndex nor the page label is updated
     * here.
     */
    public void setCurrentPageIndex(int currentPageIndex) {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setCurrentPageIndex(currentPageIndex);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setCurrentPageIndex(currentPageIndex);
        }
    }

    public void setShapeStrokeWidth(float strokeWidth) {
       if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setShapeStrokeWidth(strokeWidth);
       } else if (pptViewType == PPTViewType.ANIM) {
           animPPT.setShapeStrokeWidth(strokeWidth);
       }
    }

    public void setCustomShapeStrokeWidth(float strokeWidth) {
        if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setCustomShapeStrokeWidth(strokeWidth);
        } else if (pptViewType == PPTViewType.ANIM) {
            animPPT.setCustomShapeStrokeWidth(strokeWidth);
        }
    }

    public void onSizeChange() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.onSizeChange();
        }
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isFlingEnable() {
        return isFlingable;
    }

    /**
     * Compares the child's page with maxIndex; while no limit is set (Integer.MAX_VALUE) this is
     * false.
     */
    public boolean isCurrentMaxPage() {
        if (pptViewType == PPTViewType.ANIM) {
            return animPPT.getCurrentPageIndex() == getMaxPage();
        } else if (pptViewType == PPTViewType.STATIC) {
            return staticPPT.getCurrentPageIndex() == getMaxPage();
        } else {
            return false;
        }
    }

    @Override
    public void sendShape(Shape shape, int width, int height, int offsetX, int offsetY, int docIndex, int page, int dashType) {
        sendShape(shape, width, height, offsetX, offsetY, docIndex, page, 0, dashType);
    }

    @Override
    public void sendShape(Shape shape, final int width, final int height, int offsetX, int offsetY, int docIndex, int page, int erasePaintOwnerId, int dashType) {
        if (docIndex < 0) {
            return;
        }
        LPResRoomShapeSingleModel shapeModel = new LPResRoomShapeSingleModel();
        LPDocListViewModel.DocModel model = docList.get(docIndex);

        shapeModel.shape = LPShapeConverter.getModelFromShape(shape, width, height, offsetX, offsetY, shape instanceof DoodleShape ? 0 : 1);
        shapeModel.docId = model.docId;
        if ("0".equals(shapeModel.docId)) {
            shapeModel.page = model.pageId; //页面切换 需要用pageid
        } else {
            shapeModel.page = model.index;
        }
        shapeModel.shape.dashType = dashType;

        shapeVM.requestShapeAdd(shapeModel, erasePaintOwnerId);
    }

    @Override
    public void shapeUpdate(List<Shape> shapes, int width, int height, int offsetX, int offsetY, int docIndex, int page) {
        if (docIndex < 0 || shapes == null) {
            return;
        }
        LPResRoomShapeMultipleModel multipleShapeModel = new LPResRoomShapeMultipleModel();
        List<LPShapeModel> shapeList = new ArrayList<>();
        for (Shape shape : shapes) {
            LPShapeModel shapeModel = LPShapeConverter.getModelFromShape(shape, width, height, offsetX, offsetY, 1);
            shapeList.add(shapeModel);
        }
        multipleShapeModel.shapeList = shapeList;
        multipleShapeModel.docId = docList.get(docIndex).docId;
        if ("0".equals(multipleShapeModel.docId)) {
            multipleShapeModel.page = docList.get(docIndex).pageId; //页面切换 需要用pageid
        } else {
            multipleShapeModel.page = docList.get(docIndex).index;
        }
        shapeVM.requestShapeUpdate(multipleShapeModel);
    }

    @Override
    public void shapeUpdate(Shape shape, int width, int height, int offsetX, int offsetY, int docIndex, int page) {
        if (shape == null) {
            return;
        }
        LPResRoomShapeSingleModel singleShapeModel = new LPResRoomShapeSingleModel();
        singleShapeModel.shape = LPShapeConverter.getModelFromShape(shape, width, height, offsetX, offsetY, 1);
        singleShapeModel.docId = docList.get(docIndex).docId;
        if ("0".equals(singleShapeModel.docId)) {
            singleShapeModel.page = docList.get(docIndex).pageId; //页面切换 需要用pageid
        } else {
            singleShapeModel.page = docList.get(docIndex).index;
        }
        if (shape instanceof LaserShape) {
            shapeVM.requestShapeLaserUpdate(singleShapeModel);
        } else {
            shapeVM.requestShapeUpdate(singleShapeModel);
        }
    }

    @Override
    public void sendShapeAppend(Shape shape, int width, int height, int offsetX, int offsetY, int docIndex, int page, int index) {
        if (docIndex < 0) {
            return;
        }
        LPResRoomShapeSingleModel shapeModel = new LPResRoomShapeSingleModel();
        shapeModel.shape = LPShapeConverter.getModelFromShape(shape, width, height, offsetX, offsetY, 0);
        shapeModel.docId = docList.get(docIndex).docId;
        if ("0".equals(shapeModel.docId)) {
            shapeModel.page = docList.get(docIndex).pageId; //页面切换 需要用pageid
        } else {
            shapeModel.page = docList.get(docIndex).index;
        }

        shapeModel.shape.index = index;

        shapeVM.requestShapeAppend(shapeModel);
    }

    public void eraseAllShapes() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.eraseAllShapes();
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.eraseAllShapes();
        }
    }

    @Override
    public void eraseShape(Shape shape, int docIndex) {

    }

    protected ShapeDispatcher getShapeDispatcher() {
        return shapeDispatcher;
    }

    protected ShapeVM getShapeVM() {
        return shapeVM;
    }

    /**
     * Requires an attached room; liveRoom is null before attachLiveRoom and after destroy.
     */
    DocListVM getDocListVM() {
        return liveRoom.getDocListVM();
    }

    /**
     * 获取白板的数量
     */
    private int getBoardNumber() {
        int boardNumber = 0;
        for (int i = 0; i < docList.size(); ++i) {
            if (!"0".equals(docList.get(i).docId)) {
                break;
            }
            ++boardNumber;
        }
        return boardNumber;
    }

    /**
     * Sets the label and remarks for a list position. An empty list shows a fixed first-whiteboard
     * label and leaves the remarks untouched.
     */
    protected void refreshPageTagInfo(int pageIndex) {
        String pageText;
        String qdInfo = "";
        if (docList.size() <= 0) {
            mPageTv.setPageText("白板1");
            return;
        } else if (TextUtils.isEmpty(docId) || "0".equals(docId)) {
            //文档列表就是PPT列表
            LPDocListViewModel.DocModel docModel = docList.get(pageIndex);
            if ("0".equals(docModel.docId)) {
                pageText = "白板" + (docModel.page + 1);
            } else {
                int boardNumber = getBoardNumber();
                pageText = (pageIndex - boardNumber + 1) + "/" + (docList.size() - boardNumber);
                qdInfo = docList.get(pageIndex).remarkInfo;
            }
        } else {
            //文档列表只是一个PC的PPT
            pageIndex++;
            pageText = pageIndex + "/" + docList.size();
            qdInfo = docList.get(pageIndex - 1).remarkInfo;
        }
        mPageTv.setPageText(pageText);
        if (TextUtils.isEmpty(qdInfo)) {
            qdInfo = "";
        }
        // The "*bj_r" marker in remarks is turned into a line break before display.
        qdInfo = qdInfo.replace("*bj_r", "\n");
        mRemarksView.setText(qdInfo);
        if (null != onPageSelectedListener) {
            // In single-document mode this listener receives the incremented, one-based value; in
            // whole-list mode it receives the list index.
            onPageSelectedListener.onPageSelected(pageIndex, qdInfo);
        }
        mRemarksView.scrollTo(0, 0);
        // The remarks panel shows only when remarks are enabled and the current page has text.
        if (mRemarksEnable) {
            if (!TextUtils.isEmpty(qdInfo)) {
                mRemarksView.setVisibility(VISIBLE);
            } else {
                mRemarksView.setVisibility(GONE);
            }
        } else {
            mRemarksView.setVisibility(GONE);
        }
    }

    /**
     * Second-template label, sent only to the status listener; this view's own label is not
     * changed. Index 0 with totalPage 10 gives "1/10", with an empty remark.
     */
    private void refreshPageInfoForSecondTemplate(LPDocListViewModel.DocModel docModel) {
        if (docModel == null) return;
        String pageInfo = (docModel.index + 1) + "/" + docModel.totalPage;
        if (onPPTStatusChangeListener != null) {
            onPPTStatusChangeListener.refreshPageTagInfo(pageInfo, "");
        }
    }

    /**
     * The flag is stored even while NOT_INIT, but a child attached later does not get it replayed.
     */
    public void changeTouchAble(boolean flag) {
        isTouchable = flag;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.changeTouchAble(flag);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.changeTouchAble(flag);
        }
    }

    public boolean isTouchAble() {
        return isTouchable;
    }

    public void setPPTErrorListener(OnPPTErrorListener listener) {
        this.onPPTErrorListener = listener;
    }

    @Override
    public void onPageSelected(int pageIndex, String remarkInfo) {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.onPageSelected(pageIndex);
        } else if (pptViewType == PPTViewType.STATIC) {
            if (docList.size() == 0) return;
            LPDocListViewModel.DocModel docModel = docList.get(pageIndex);
            if (isNeedRequest) {
                if ("0".equals(docModel.docId)) {
                    pptvm.changePage(docModel.docId, docModel.pageId);
                } else {
                    pptvm.changePage(docModel.docId, docModel.index);
                }
            }
            isNeedRequest = true;
        }
        if (pageIndex < docList.size()) {
            if (currentPageIndex != pageIndex) {
                currentPageIndex = pageIndex;
            }
        }
        refreshPageTagInfo(pageIndex);
    }


    /**
     * @param size 非法size对paintText模式无影响
     */
    public void setPaintTextSize(int size) {
        // Only sizes from 12 to 80 inclusive are applied; others are dropped without notice.
        if (size < 12 || size > 80) return;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setPaintTextSize(size);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setPaintTextSize(size);
        }
    }

    public void sendDrawTextConfirmed(String str) {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.sendDrawText(str);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.sendDrawTextConfirmed(str);
        }
    }

    public void setOnPageSelectedListener(Whiteboard.OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public Whiteboard.OnPageSelectedListener getOnPageSelectedListener() {
        return onPageSelectedListener;
    }

    public void setOnViewTapListener(OnViewTapListener onViewTapListener) {
        this.onViewTapListener = onViewTapListener;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setOnViewTapListener(onViewTapListener);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setOnViewTapListener(onViewTapListener);
        }
    }

    /**
     * Local flip. The flag is left true so later selections from this flip are reported to the
     * room.
     */
    public void gotoNextPage() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.gotoNextPage();
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.gotoNextPage();
        }
        isNeedRequest = true;
    }

    public void gotoPrevPage() {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.gotoPrevPage();
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.gotoPrevPage();
        }
        isNeedRequest = true;
    }

    public OnViewTapListener getOnViewTapListener() {
        return onViewTapListener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener) {
        this.onDoubleTapListener = onDoubleTapListener;
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setOnDoubleTapListener(onDoubleTapListener);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setOnDoubleTapListener(onDoubleTapListener);
        }
    }

    /**
     * Only the static child supports double-tap scaling; the value is also replayed when a static
     * child is attached.
     */
    public void setDoubleTapScaleEnable(boolean enable) {
        isDoubleTapScaleEnable = enable;
        if (staticPPT != null) {
            staticPPT.setDoubleTapScaleEnable(enable);
        }
    }

    @Override
    public void onDoubleTapEnableChange(boolean isDoubleTapScaleEnable) {
        this.isDoubleTapScaleEnable = isDoubleTapScaleEnable;
        setDoubleTapScaleEnable(isDoubleTapScaleEnable);
    }

    public OnDoubleTapListener getOnDoubleTapListener() {
        return onDoubleTapListener;
    }

    @Override
    public void onPageScrolled() {
        if (pptAuth) {
            isNeedRequest = true;
        }
    }

    /**
     * Uses the panel's current text, which refreshPageTagInfo sets. Enabling with no text still
     * keeps the panel hidden.
     */
    public void setRemarksEnable(boolean enable) {
        mRemarksEnable = enable;
        if (mRemarksEnable && mRemarksView.getText() != null && !TextUtils.isEmpty(mRemarksView.getText().toString())) {
            mRemarksView.setVisibility(VISIBLE);
        } else {
            mRemarksView.setVisibility(GONE);
        }

    }

    /**
     * The page lock is true for a non-teacher, non-assistant user while the student page switch
     * state is true, and for an assistant without documentControl. The result is pushed to the
     * active child.
     */
    private boolean loadPPTCanEnable() {
        boolean pptCan = false;
        if (pptvm != null && pptvm.getStudentSwitchPPTState()) {
            if (liveRoom != null) {
                if (!liveRoom.isTeacherOrAssistant()) {
                    pptCan = true;
                }
            }
        }
        if (liveRoom != null && liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Assistant
                && liveRoom.getAdminAuth() != null
                && liveRoom.getAdminAuth().documentControl == false) {
            pptCan = true;
        }
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.setPPTCanState(pptCan);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.setPPTCanState(pptCan);
        }
        return pptCan;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        loadPPTCanEnable();
        return super.onInterceptTouchEvent(ev);
    }

    public boolean isMultiWhiteboardEnable() {
        // False before attachLiveRoom, when pptvm is null.
        if (pptvm == null) return false;
        return pptvm.isMultiWhiteboardEnable();
    }

    /**
     * Type 1 is whiteboard add and 2 is delete. Nothing is sent without a listener or with an
     * empty message.
     */
    private void sendPPTStateMessage(int type, boolean isSuccess, String message) {
        if (mPPTStateListener == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (isSuccess) {
            mPPTStateListener.onSuccess(type, message);
        } else {
            mPPTStateListener.onError(type, message);
        }
    }

    public void setOnPPTStateListener(OnPPTStateListener mPPTStateListener) {
        this.mPPTStateListener = mPPTStateListener;
    }

    /**
     * Reports only failures found at once (feature off, or the add refused); success comes later
     * through the add subscription.
     */
    public void addPPTWhiteboardPage() {
        if (!isMultiWhiteboardEnable()) {
            sendPPTStateMessage(1, false, getResources().getString(R.string.string_core_ppt_whiteboard_not_support));
            return;
        }
        if (!pptvm.addPPTWhiteboardPage()) {
            sendPPTStateMessage(1, false, getResources().getString(R.string.string_core_ppt_whiteboard_limit_add));
        }
    }

    /**
     * Same pattern as add: immediate failures are reported here, and results come through the
     * delete subscription.
     */
    public void deletePPTWhiteboardPage(int pageIndex) {
        if (!isMultiWhiteboardEnable()) {
            sendPPTStateMessage(2, false, getResources().getString(R.string.string_core_ppt_whiteboard_not_support));
            return;
        }
        if (!pptvm.deletePPTWhiteboardPage(pageIndex)) {
            sendPPTStateMessage(2, false, getResources().getString(R.string.string_core_ppt_whiteboard_limit_delete));
        }
    }

    /**
     * Asks the room to change page directly, without moving the child first; it does nothing
     * before attachLiveRoom.
     */
    public void switchPPTPage(String docId, int page) {
        if (pptvm == null) return;
        pptvm.changePage(docId, page);
    }

    /**
     * Fills the caller's object from the active child; while NOT_INIT it is left unchanged.
     */
    public void getPPTPagePositionInfo(LaserShapeLayer.PositionInfo positionInfo) {
        if (pptViewType == PPTViewType.ANIM) {
            animPPT.fillPositionInfo(positionInfo);
        } else if (pptViewType == PPTViewType.STATIC) {
            staticPPT.fillPositionInfo(positionInfo);
        }
    }

    /**
     * 是否需要显示画笔持有者名字
     */
    public void setShowPaintOwnerEnable(boolean isShowPaintOwnerEnable) {
        // Stored and passed to the dispatcher, which is null after destroy; init also applies the
        // stored value to a new dispatcher.
        this.isShowPaintOwnerEnable = isShowPaintOwnerEnable;
        if (shapeDispatcher != null) {
            shapeDispatcher.setShowPaintOwnerEnable(isShowPaintOwnerEnable);
        }
    }

    public void setOnPPTStatusChangeListener(OnPPTStatusChangeListener onPPTStatusChangeListener) {
        this.onPPTStatusChangeListener = onPPTStatusChangeListener;
    }
    /**
     * Used only on the second-template path: onPageChange from updatePCPage, and
     * refreshPageTagInfo from refreshPageInfoForSecondTemplate.
     */
    public interface OnPPTStatusChangeListener {
        void onPageChange(String docId, int page);
        void refreshPageTagInfo(String pageTx, String remark);
    }
    /**
     * Receives the animated child's load error code and message through animPPTErrorFeedBack.
     */
    public interface OnPPTErrorListener {
        void onAnimPPTLoadError(int code, String msg);
    }

    public interface OnBitmapShapeListener {
        void onBitmapSelected(Shape shape);
    }
    
    /**
     * Fired at the end of every attachPPT, including each reattachment after the view type
     * changes.
     */
    public interface PPTViewAttachedListener {
        void onPPTViewAttached();
    }

    private PPTViewAttachedListener pptViewAttachedListener;

    public void setOnPPTViewAttachedListener(PPTViewAttachedListener listener) {
        pptViewAttachedListener = listener;
    }
}

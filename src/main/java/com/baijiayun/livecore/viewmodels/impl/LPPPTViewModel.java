/*
 * Bridges a document-list view model and a PPT fragment listener: start subscribes to the doc
 * list, PC page-change and page-index streams and passes each value to the listener on the Android
 * main thread, while changePage and the whiteboard add and delete methods send requests to the
 * room server after permission checks. PPTIndex and mMaxPage cache the last page seen: students
 * are capped at the current page, while teachers and assistants are unlimited. stop or destroy
 * disposes all three subscriptions and drops the listener and doc list references, so nothing that
 * reads the doc list may run afterwards.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.DocListVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;

public class LPPPTViewModel extends LPBaseViewModel implements PPTVM {
    private DocListVM mDocListViewModel;
    private LPPPTFragmentInterface mListener;
    private Disposable docListSubscription;
    private Disposable pcDocPageChangeSubscription;
    private Disposable pageChangeSubscription;
    /**
     * Last page index delivered by the page-index stream; stays -1 until start has received a
     * first value.
     */
    private int PPTIndex;

    // 白板页数的最小、最大值限制
    private final int COUNT_MIN_WHITEBOARD = 1;
    /**
     * Both limits are compared by equality against the number of doc entries whose docId is "0":
     * adding is refused at 10, deleting at 1.
     */
    private final int COUNT_MAX_WHITEBOARD = 10;

    /**
     * Highest page a student may reach; set from the doc page index in getCurrentPage and replaced
     * by Integer.MAX_VALUE in getMaxPage for teachers and assistants.
     */
    private int mMaxPage = 0;

    public LPPPTViewModel(LPPPTFragmentInterface listener, LPSDKContext lpSDKContext, DocListVM docListVM) {
        super(lpSDKContext);
        PPTIndex = -1;
        mDocListViewModel = docListVM;
        mListener = listener;
    }

    public boolean isAssistant() {
        return getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant;
    }

    /**
     * 助教权限判断
     */
    public boolean canOperateDocument() {
        // Any non-assistant passes; an assistant passes when no admin auth is set or its
        // documentControl flag is on.
        return !isAssistant()
                || getLPSDKContext().getGlobalVM().getAdminAuth() == null
                || getLPSDKContext().getGlobalVM().getAdminAuth().documentControl;
    }

    @Override
    public LPError changePage(String docRoomId, int page) {
        // Both the doc list's page-switch flag and the assistant permission must pass, otherwise
        // nothing is sent and the error built from code -13 is returned; null means the request
        // went out.
        if (!mDocListViewModel.isEnableChangePPTPage() || !canOperateDocument()) {
            return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
        }
        getLPSDKContext().getRoomServer().requestPageChange(docRoomId, page);
        return null;
    }

    @Override
    public int getCurrentPage() {
        // For students, or when no user is known, reading the current page also raises the cap to
        // it, so index 4 makes mMaxPage 4 and the listener's max page 4.
        if (getLPSDKContext().getCurrentUser() == null || !getLPSDKContext().isTeacherOrAssistant()) {
            if (mListener != null) {
                mMaxPage = mDocListViewModel.getDocPageIndex();
                mListener.setMaxPage(mMaxPage);
            }
        }
        return mDocListViewModel.getDocPageIndex();
    }

    @Override
    public int getCurrentPage(String docRoomId) {
        // Requires the injected DocListVM to be an LPDocListViewModel; returns -1 when no page
        // change is recorded for this doc room id.
        if (((LPDocListViewModel) mDocListViewModel).getPageChangeModels().containsKey(docRoomId)) {
            return ((LPDocListViewModel) mDocListViewModel).getPageChangeModels().get(docRoomId).page;
        }
        return -1;
    }

    @Override
    public void start() {
        // Every stream is observed on the main thread so listener callbacks run there; the null
        // listener checks cover values arriving after stop has cleared it.
        docListSubscription = mDocListViewModel.getObservableOfDocListChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(docModels -> {
                    if (mListener != null) {
                        mListener.initDocList(docModels);
                    }
                });

        pcDocPageChangeSubscription = mDocListViewModel.getObservableOfPCDocPageChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (mListener != null) {
                        mListener.updatePCPage(model, false);
                    }
                });

        pageChangeSubscription = mDocListViewModel.getObservableOfDocPageIndex()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    if (mListener != null) {
                        // Only students have their max page raised with each incoming page;
                        // teachers and assistants keep the unlimited cap from getMaxPage.
                        if (getLPSDKContext().getCurrentUser() == null || !getLPSDKContext().isTeacherOrAssistant()) {
                            mListener.setMaxPage(page);
                        }
                        mListener.updatePage(page, false, true);
                    }
                    // Stored even when the listener is null, so getPPTIndex always reflects the
                    // latest delivered page.
                    PPTIndex = page;
                });
    }

    @Override
    public int getPPTIndex() {
        return PPTIndex;
    }

    @Override
    public int getMaxPage() {
        // Teachers and assistants may go to any page, so the cap becomes Integer.MAX_VALUE; others
        // get the value last stored by getCurrentPage, or 0 if it never ran.
        if (getLPSDKContext().getCurrentUser() != null && getLPSDKContext().isTeacherOrAssistant()) {
            mMaxPage = Integer.MAX_VALUE;
        }
        return mMaxPage;
    }

    @Override
    public void stop() {
        LPRxUtils.dispose(docListSubscription);
        LPRxUtils.dispose(pcDocPageChangeSubscription);
        LPRxUtils.dispose(pageChangeSubscription);
        mListener = null;
        mDocListViewModel = null;
    }

    @Override
    public void destroy() {
        LPRxUtils.dispose(docListSubscription);
        LPRxUtils.dispose(pcDocPageChangeSubscription);
        LPRxUtils.dispose(pageChangeSubscription);
        mListener = null;
        mDocListViewModel = null;
    }

    @Override
    public void updatePageInfo(String whiteBoardId) {
    }

    @Override
    public void setWhiteboardPageInfo(WhiteboardView.DocPageInfo info) {
        mDocListViewModel.setWhiteboardPageInfo(info);
    }

    @Override
    public boolean getStudentSwitchPPTState() {
        return getLPSDKContext().getGlobalVM().getStudentSwitchPPTState();
    }

    @Override
    public Observable<Boolean> getStudentSwitchPPTStateSubscribe() {
        return getLPSDKContext().getGlobalVM().getObservableOfForbidStudentSwitchPPT();
    }


    private int getWhiteboardCount() {
        List<LPDocListViewModel.DocModel> pptDatas = mDocListViewModel.getDocList();
        int whiteboardSize = 0;
        // An empty doc list gives a count of 0.
        for (int i = 0; i < pptDatas.size(); i++) {
            if ("0".equals(pptDatas.get(i).docId)) {
                whiteboardSize++;
            }
        }
        return whiteboardSize;
    }

    /**
     * 增加一页白板
     */
    @Override
    public boolean addPPTWhiteboardPage() {
        // With 10 whiteboard pages, or without document control, nothing is sent and false is
        // returned; true only means the add request was sent.
        if (getWhiteboardCount() == COUNT_MAX_WHITEBOARD || !canOperateDocument()) {
            return false;
        }
        getLPSDKContext().getRoomServer().requestPageAdd();
        return true;
    }

    @Override
    public boolean deletePPTWhiteboardPage(int index) {
        // The last whiteboard page (count 1) is never deleted through this path; index goes to the
        // room server as given.
        if (getWhiteboardCount() == COUNT_MIN_WHITEBOARD || !canOperateDocument()) {
            return false;
        }
        getLPSDKContext().getRoomServer().requestPageDel(index);
        return true;
    }

    @Override
    public boolean isMultiWhiteboardEnable() {
        return getLPSDKContext().enableMultiWhiteboard();
    }

}

/*
 * Links the document list view model to a PPT fragment. start registers two handlers: one for
 * doc-list changes and one for page-index changes. Each passes through onBackpressureBuffer(1000) and
 * observeOn(AndroidSchedulers.mainThread()) before it forwards to the fragment interface. stop disposes both
 * handles and destroy only calls stop, so the fragment gets nothing until start has run.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.PPTVM;
import com.baijiayun.playback.viewmodel.impl.DocListViewModel.DocPage;

import java.util.List;

public class PPTVMImpl extends BaseViewModel implements PPTVM {

    private DocListVM docListVM;
    private io.reactivex.disposables.Disposable docListDisposable;
    private io.reactivex.disposables.Disposable pageIndexDisposable;
    private PPTVM.LPPPTFragmentInterface fragmentInterface;

    public PPTVMImpl(PPTVM.LPPPTFragmentInterface fragmentInterface, LPSDKContext context, DocListVM docListVM) {
        super(context);
        this.docListVM = docListVM;
        this.fragmentInterface = fragmentInterface;
    }

    @Override
    public void start() {

        // Keeps the handle so stop can dispose it.
        docListDisposable = docListVM.getObservableOfDocListChanged()
                .onBackpressureBuffer(1000)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updateDocList);

        pageIndexDisposable = docListVM.getObservableOfDocPageIndex()
                .onBackpressureBuffer(1000)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::updatePageIndex);

    }

    private void updateDocList(List<DocPage> docItemList) {
        // A null fragment interface silently drops the update.
        if (fragmentInterface != null)
            fragmentInterface.initDocList(docItemList);
    }

    private void updatePageIndex(Integer pageIndex) {
        if (fragmentInterface != null) {
            // If there is no current user, or the user is neither teacher nor assistant, the page
            // index also becomes the fragment's max page. Teachers and assistants only get
            // updatePage.
            if (getContext().getCurrentUser() == null ||
                    !getContext().isTeacherOrAssistant()) {
                fragmentInterface.setMaxPage(pageIndex);
            }
            fragmentInterface.updatePage(pageIndex, false);
        }
    }


    @Override
    public void stop() {
        LPRxUtils.dispose(docListDisposable);
        LPRxUtils.dispose(pageIndexDisposable);
    }

    @Override
    public void destroy() {
        stop();
    }
}

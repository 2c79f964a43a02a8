/*
 * Turns document messages from the room server into queued updates for a DocListUpdater and
 * exposes the resulting page list and displayed page index. Each batch is scanned in order: adds
 * are collected, a delete either cancels a matching add from the same batch or flushes the pending
 * adds and queues itself, a full-resource message replaces the pending adds, and only the last
 * page change is kept. Leftover adds are queued before the page change, so the worker looks up the
 * index in the updated list.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPKVOSubject;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.DocListVM;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 课件的处理
 */

public class DocListViewModel extends BaseViewModel implements DocListVM {

    private DocListUpdater updater;

    /**
     * One displayable page: page is its position in the whole list, index its position within the
     * document docId.
     */
    public static class DocPage {
        public String docId;
        public int page;
        public int index;
        public String name;
        public String number;
        public String pptUrl;
        public String url;
        public int width;
        public int height;
    }

    private LPKVOSubject<List<DocPage>> docListSubject;
    private LPKVOSubject<Integer> pageIndexSubject;

    private Disposable docListDisposable;
    private LPResRoomDocListModel lastDocListModel = null;

    public DocListViewModel(LPSDKContext context) {
        super(context);
        docListSubject = new LPKVOSubject<>(new ArrayList<>());
        // Starts with an empty list at index 0, so the getters return usable values before any
        // message arrives.
        pageIndexSubject = new LPKVOSubject<>(0);
        updater = new DocListUpdater(context, docListSubject, pageIndexSubject);
        initDocListSubscription();
    }

    @Override
    public Flowable<List<DocPage>> getObservableOfDocListChanged() {
        return docListSubject.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<Integer> getObservableOfDocPageIndex() {
        return pageIndexSubject.newObservableOfParameterChanged();
    }

    @Override
    public List<DocPage> getDocList() {
        return docListSubject.getParameter();
    }

    @Override
    public int getDocPageIndex() {
        // Negative stored indexes read as 0.
        return Math.max(0, pageIndexSubject.getParameter());
    }

    @Override
    public void destroy() {
        // Stops the worker thread, dropping any queued tasks, and ends the server subscription.
        updater.stopThread();
        LPRxUtils.dispose(docListDisposable);
    }

    //region 数据接收和处理
    private void initDocListSubscription() {
        docListDisposable = getContext().getRoomServer().getObservableOfDocList()
                .subscribe(this::processDocMessages);
    }

    private void processDocMessages(List<LPResRoomDocListModel> docListModels) {
        List<LPResRoomDocListModel> addDocs = Collections.synchronizedList(new ArrayList<>());
        LPResRoomDocListModel pageChange = null;

        // Example: add A, add B, del A, del C, add D drops A, queues [B], then the delete of C,
        // then [D].
        for (LPResRoomDocListModel doc : docListModels) {
            switch (doc.messageType) {
                case "doc_add":
                    addDocs.add(doc);
                    break;
                case "doc_del":
                    boolean pending = false;
                    for (LPResRoomDocListModel add : addDocs) {
                        // A delete for a document added earlier in this batch just removes that
                        // add, so neither one reaches the updater.
                        if (add.doc != null && add.doc.id.equals(doc.docId)) {
                            // Removing during the for-each works only because the loop breaks
                            // right after.
                            addDocs.remove(add);
                            pending = true;
                            break;
                        }
                    }
                    // a document not added in this batch is taken out of the list, after the adds before it
                    if (!pending) {
                        if (addDocs.size() > 0) {
                            updater.enqueueDocs(addDocs);
                            addDocs.clear();
                        }
                        updater.enqueueDocDelete(doc.docId);
                    }
                    break;
                case "doc_all_res":
                    // Adds before a full-resource message are dropped since it rebuilds the whole
                    // list; adds after it still append.
                    addDocs.clear();
                    addDocs.add(doc);
                    break;
                case "page_change":
                    pageChange = doc;
                    break;
            }
        }

        if (addDocs.size() > 0) {
            updater.enqueueDocs(addDocs);
        }
        // Queued after the adds so the index is searched in the list that includes them.
        if (pageChange != null) {
            updater.enqueuePageIndexUpdate(pageChange);
        }
    }

}

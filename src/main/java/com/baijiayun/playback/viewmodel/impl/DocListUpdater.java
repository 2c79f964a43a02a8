/*
 * Applies document list changes on one background thread, so the page list and the current page
 * index change in arrival order and off the caller's thread. Callers wrap each change in a typed
 * task and offer it to a blocking queue; the worker takes tasks one at a time, builds a new page
 * list from a copy of the published one and publishes it through the shared list subject, moving
 * the displayed position through the index subject. Each document expands into one entry per page,
 * numbered by its position in the whole list. The worker starts in the constructor and runs until
 * interrupted.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPDocumentModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPKVOSubject;
import com.baijiayun.playback.viewmodel.impl.DocListViewModel.DocPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

class DocListUpdater {

    /**
     * One queued change; type selects the handler in run (1 add, 2 delete, 3 rebuild, 4 page
     * index), and each handler reads only the field that matches its type.
     */
    private static final class DocTask {
        List<LPResRoomDocListModel> docList;
        List<LPResRoomDocDelModel> deletedDocs;
        LPResRoomDocListModel pageChange;
        LPResRoomDocListModel pageIndexModel;
        int type;
    }

    /**
     * Unbounded, so offer does not block the callers; the worker blocks in take until a task
     * arrives.
     */
    private LinkedBlockingDeque<DocTask> taskQueue = new LinkedBlockingDeque<>();

    /**
     * Both subjects are created by DocListViewModel and shared with it; this class writes them and
     * the view model reads them.
     */
    private LPKVOSubject<List<DocPage>> docListSubject;
    private LPKVOSubject<Integer> pageIndexSubject;

    private DocUpdateThread updateThread;

    public DocListUpdater(LPSDKContext context,
                          LPKVOSubject<List<DocPage>> docListSubject,
                          LPKVOSubject<Integer> pageIndexSubject
    ) {
        this.docListSubject = docListSubject;
        this.pageIndexSubject = pageIndexSubject;
        // The worker runs from construction on; tasks offered before it reaches take simply wait
        // in the queue.
        startThread();
    }

    private class DocUpdateThread extends Thread {


        /**
         * Appends pages for each added document. Three shapes are handled: a paged pageInfoModel,
         * a single-page pageInfoModel, or an explicit pageList; a document with none of these is
         * skipped.
         */
        private final void addDocs(List<LPResRoomDocListModel> docList) {
            // Works on a copy, so the published list object is replaced as a whole instead of
            // being changed while readers use it.
            List<DocPage> resultList = new ArrayList<>(docListSubject.getParameter());
            for (LPResRoomDocListModel doc : docList) {
                // A full-resource message rebuilds and publishes the whole list, then the copy is
                // refreshed so later documents in the same batch append to the rebuilt list.
                if (doc.messageType.equals("doc_all_res")) {
                    rebuildDocList(doc);
                    resultList = new ArrayList<>(docListSubject.getParameter());
                } else {
                    if (doc.doc.pageInfoModel != null) {
                        if (doc.doc.pageInfoModel.isDoc) {
                            // Paged document: page urls are built from urlPrefix, so prefix p with
                            // totalPages 3 gives p_1.png, p_2.png and p_3.png, all sharing one
                            // width and height.
                            for (int i = 0; i < doc.doc.pageInfoModel.totalPages; i++) {
                                DocPage docPage = new DocPage();
                                docPage.docId = doc.doc.id;
                                // page is the position in the whole list and index the position
                                // inside its document: a 2-page document added after 3 existing
                                // pages gets page 3 and 4, index 0 and 1.
                                docPage.page = resultList.size();
                                docPage.index = i;
                                docPage.name = doc.doc.name;
                                docPage.number = doc.doc.number;
                                docPage.width = doc.doc.pageInfoModel.width;
                                docPage.height = doc.doc.pageInfoModel.height;
                                docPage.pptUrl = doc.doc.pptUrl;
                                docPage.url = doc.doc.pageInfoModel.urlPrefix + "_" + (i + 1) + ".png";
                                docPage.url = resolveUrl(docPage);
                                resultList.add(docPage);
                            }
                        } else {
                            // A non-paged info model gives exactly one entry, using its single
                            // url.
                            DocPage docPage = new DocPage();
                            docPage.docId = doc.doc.id;
                            docPage.page = resultList.size();
                            docPage.index = 0;
                            docPage.name = doc.doc.name;
                            docPage.number = doc.doc.number;
                            docPage.pptUrl = doc.doc.pptUrl;
                            docPage.url = doc.doc.pageInfoModel.url;
                            docPage.width = doc.doc.pageInfoModel.width;
                            docPage.height = doc.doc.pageInfoModel.height;
                            docPage.url = resolveUrl(docPage);
                            resultList.add(docPage);
                        }
                    } else if (doc.doc.pageList == null || doc.doc.pageList.length <= 0) {
                        // 没有页面的课件跳过
                        continue;
                    } else {
                        // Each pageList entry gives one page with its own url, width and height.
                        for (int i = 0; i < doc.doc.pageList.length; i++) {
                            DocPage docPage = new DocPage();
                            docPage.docId = doc.doc.id;
                            docPage.number = doc.doc.number;
                            docPage.name = doc.doc.name;
                            docPage.page = resultList.size();
                            docPage.index = i;
                            docPage.height = doc.doc.pageList[i].height;
                            docPage.width = doc.doc.pageList[i].width;
                            docPage.pptUrl = doc.doc.pptUrl;
                            docPage.url = doc.doc.pageList[i].url;
                            docPage.url = resolveUrl(docPage);
                            resultList.add(docPage);
                        }
                    }
                }
            }
            // Published after the whole batch, so observers get one update for the added pages,
            // apart from any rebuild published above.
            docListSubject.setParameter(resultList);
        }

        /**
         * Removes every page of each listed document, may reset the displayed index to 0, then
         * renumbers the remaining pages.
         */
        private final void removeDocs(List<LPResRoomDocDelModel> docIds) {
            List<DocPage> deletedPages = new ArrayList<>();
            List<DocPage> resultList = new ArrayList<>(docListSubject.getParameter());

            // An empty list has nothing to remove, and the displayed-page lookup below needs at
            // least one entry.
            if (resultList.size() == 0) {
                return;
            }

            for (LPResRoomDocDelModel del : docIds) {
                // Precondition: the stored page index must be a valid position in resultList at
                // this point.
                DocPage displayingDocPage = resultList.get(pageIndexSubject.getParameter());
                boolean hasDeleteDisplayingPage = false;
                for (DocPage remove : resultList) {
                    if (displayingDocPage.docId.equals(remove.docId)) {
                        hasDeleteDisplayingPage = true;
                    }
                    if (remove.docId.equals(del.docId)) {
                        deletedPages.add(remove);
                    }
                }
                // When the flag is set, the displayed index moves to 0 before the pages are taken
                // out.
                if (hasDeleteDisplayingPage) {
                    pageIndexSubject.setParameter(0);
                }
                // deletedPages keeps growing across deletions; removing pages that are already
                // gone has no effect.
                resultList.removeAll(deletedPages);
            }
            // 重置page
            for (int i = 0; i < resultList.size(); i++) {
                DocPage docPage = resultList.get(i);
                // After removing a 2-page document at positions 1 and 2 from five pages, the
                // remaining three become page 0, 1 and 2.
                docPage.page = i;
            }
            docListSubject.setParameter(resultList);

        }

        /**
         * Builds a fresh list from the full resource list, ignoring the current one, and moves the
         * page index to the entry whose docId and in-document index match the model's docId and
         * page.
         */
        private final void rebuildDocList(LPResRoomDocListModel docListModel) {
            List<DocPage> resultList = new ArrayList<>();
            // A null model or document list leaves both subjects unchanged.
            if (docListModel == null || docListModel.docList == null) return;
            DocPage docPage;
            // index always equals resultList.size() before each add, so a match is recorded as a
            // position in the new list.
            int index = 0;
            for (int i = 0; i < docListModel.docList.size(); i++) {
                LPDocumentModel doc = docListModel.docList.get(i);
                if (doc.pageInfoModel == null) {
                    if (doc.pageList == null) continue;
                    for (int j = 0; j < doc.pageList.length; j++) {
                        docPage = new DocPage();
                        docPage.docId = doc.id;
                        docPage.page = resultList.size();
                        docPage.index = j;
                        docPage.name = doc.name;
                        docPage.number = doc.number;
                        docPage.width = doc.pageList[j].width;
                        docPage.height = doc.pageList[j].height;
                        docPage.pptUrl = doc.pptUrl;
                        docPage.url = doc.pageList[j].url;
                        docPage.url = resolveUrl(docPage);
                        // If no page matches, the page index keeps its previous value even though
                        // the list is replaced.
                        if (docPage.docId.equals(docListModel.docId) && docPage.index == docListModel.page) {
                            pageIndexSubject.setParameter(index);
                        }
                        resultList.add(docPage);
                        index++;
                    }
                } else if (doc.pageInfoModel.isDoc) {
                    for (int j = 0; j < doc.pageInfoModel.totalPages; j++) {
                        docPage = new DocPage();
                        docPage.docId = doc.id;
                        docPage.page = resultList.size();
                        docPage.index = j;
                        docPage.name = doc.name;
                        docPage.number = doc.number;
                        docPage.width = doc.pageInfoModel.width;
                        docPage.height = doc.pageInfoModel.height;
                        docPage.pptUrl = doc.pptUrl;
                        docPage.url = doc.pageInfoModel.urlPrefix + "_" + (j + 1) + ".png";
                        docPage.url = resolveUrl(docPage);
                        if (docPage.docId.equals(docListModel.docId) && docPage.index == docListModel.page) {
                            pageIndexSubject.setParameter(index);
                        }
                        resultList.add(docPage);
                        index++;
                    }
                } else {
                    docPage = new DocPage();
                    docPage.docId = doc.id;
                    docPage.page = resultList.size();
                    docPage.index = 0;
                    docPage.name = doc.name;
                    docPage.number = doc.number;
                    docPage.url = doc.pageInfoModel.url;
                    docPage.width = doc.pageInfoModel.width;
                    docPage.height = doc.pageInfoModel.height;
                    docPage.pptUrl = doc.pptUrl;
                    docPage.url = resolveUrl(docPage);
                    if (docPage.docId.equals(docListModel.docId) && docPage.index == docListModel.page) {
                        pageIndexSubject.setParameter(index);
                    }
                    resultList.add(docPage);
                    index++;
                }
            }
            docListSubject.setParameter(resultList);
        }

        /**
         * Linear search for the entry with the given docId and in-document page; the first match
         * becomes the displayed index, and no match leaves it unchanged.
         */
        private void updatePageIndex(LPResRoomDocListModel doc) {
            List<DocPage> docList = docListSubject.getParameter();
            for (int i = 0; i < docList.size(); i++) {
                DocPage docPage = docList.get(i);
                if (doc.docId.equals(docPage.docId)) {
                    if (doc.page == docPage.index) {
                        pageIndexSubject.setParameter(i);
                        break;
                    }
                }
            }
        }

        /**
         * Returns the url unchanged; each page builder passes its url through here.
         */
        private String resolveUrl(DocPage docPage) {
            return docPage.url;
        }

        @Override
        public void run() {
            // An interrupt during take arrives as InterruptedException and ends the loop; one
            // arriving during a task is seen at the next check.
            while (!isInterrupted()) {
                try {
                    DocTask task = taskQueue.take();
                    if (task == null) continue;
                    // A type without a case, such as 0 from an unset task, is ignored.
                    switch (task.type) {
                        case 1:
                            addDocs(task.docList);
                            break;
                        case 2:
                            removeDocs(task.deletedDocs);
                            break;
                        case 3:
                            rebuildDocList(task.pageChange);
                            break;
                        case 4:
                            updatePageIndex(task.pageIndexModel);
                            break;
                    }
                } catch (InterruptedException e) {
                    break;
                } catch (RuntimeException e) {
                    // A failing task is dropped so later events are still applied.
                }
            }
        }
    }

    /**
     * Copies the list because DocListViewModel clears its own list right after queuing; without
     * the copy the task could see it empty.
     */
    public void enqueueDocs(List<LPResRoomDocListModel> docs) {
        DocTask task = new DocTask();
        task.type = 1;
        task.docList = new ArrayList<>(docs);
        taskQueue.offer(task);
    }

    /**
     * Wraps the single id in a delete model so removeDocs receives a one-element list.
     */
    public void enqueueDocDelete(String docId) {
        DocTask task = new DocTask();
        task.type = 2;
        LPResRoomDocDelModel del = new LPResRoomDocDelModel();
        del.docId = docId;
        task.deletedDocs = new ArrayList<>();
        task.deletedDocs.add(del);
        taskQueue.offer(task);
    }

    /**
     * The model is queued as given, without a copy.
     */
    public void enqueuePageIndexUpdate(LPResRoomDocListModel pageChange) {
        DocTask task = new DocTask();
        task.type = 4;
        task.pageIndexModel = pageChange;
        taskQueue.offer(task);
    }

    private void startThread() {
        // A worker that has already started is interrupted before a new one replaces it; a
        // never-started one is just dropped.
        if (updateThread != null && updateThread.getState() != Thread.State.NEW) {
            updateThread.interrupt();
        }
        updateThread = new DocUpdateThread();
        updateThread.start();
    }

    /**
     * Ends the worker; tasks still in the queue when it exits stay unprocessed.
     */
    public void stopThread() {
        if (updateThread != null) {
            updateThread.interrupt();
        }
    }

}

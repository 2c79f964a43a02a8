/*
 * Keeps the room's flat page list of documents and whiteboard pages up to date, plus the index of
 * the page being shown. Room events are wrapped as typed tasks, appended to a blocking deque from
 * any thread, and applied one at a time, in arrival order, on a single worker thread. Each handler
 * reads the list held by docListSubject, changes or rebuilds it, and publishes it again. Some
 * handlers also set currentIndexSubject or currentDocSubject. The worker starts in the constructor
 * and runs until stop() interrupts it, so there is nothing else to start.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocUpdateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomDocPageModel;
import com.baijiayun.livecore.utils.LPKVOSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

class DocListUpdateQueue {
    /**
     * Task type codes, used only to choose the handler in UpdateThread.run; they must stay
     * distinct.
     */
    private static final int LIVE_ROOM_DOCUMENT_ADDED = 1;
    private static final int LIVE_ROOM_DOCUMENT_DELETED = 2;
    private static final int LIVE_ROOM_DOCUMENT_ALL = 3;
    private static final int LIVE_ROOM_PAGE_CHANGE = 4;
    private static final int LIVE_ROOM_PAGE_UPDATE = 5;
    private static final int LIVE_ROOM_DOCUMENT_PAGE_ADDED = 6;
    private static final int LIVE_ROOM_DOCUMENT_PAGE_DELETED = 7;

    /**
     * Unbounded deque, so offer() never blocks or rejects; the enqueue methods may be called from
     * any thread while the worker drains it.
     */
    private LinkedBlockingDeque<UpdateTask> queue = new LinkedBlockingDeque<>();
    private UpdateThread updateThread;

    private LPKVOSubject<List<LPDocListViewModel.DocModel>> docListSubject;
    private LPKVOSubject<LPDocListViewModel.DocModel> currentDocSubject;
    private LPKVOSubject<Integer> currentIndexSubject;

    /**
     * One queued event; only the model field that matches type is set and the rest stay null.
     */
    private static final class UpdateTask {
        int type;
        LPResRoomDocAddModel docAddModel;
        LPResRoomDocDelModel docDelModel;
        LPResRoomDocAllModel docAllModel;
        LPResRoomPageChangeModel pageChangeModel;
        LPResRoomDocUpdateModel docUpdateModel;
        LPRoomDocPageModel pageModel;
    }

    DocListUpdateQueue(LPSDKContext context, LPKVOSubject<List<LPDocListViewModel.DocModel>> docListSubject,
                       LPKVOSubject<Integer> currentIndexSubject, LPKVOSubject<LPDocListViewModel.DocModel> currentDocSubject) {

        this.docListSubject = docListSubject;
        this.currentIndexSubject = currentIndexSubject;
        this.currentDocSubject = currentDocSubject;


        // The worker starts at once, so events enqueued right after construction are already being
        // handled.
        startThread();
    }

    /**
     * Enqueue methods only record the event; its effect on the subjects happens later on the
     * worker thread, after every earlier task.
     */
    public void enqueueDocAdd(LPResRoomDocAddModel model) {
        UpdateTask task = new UpdateTask();
        task.type = LIVE_ROOM_DOCUMENT_ADDED;
        task.docAddModel = model;
        queue.offer(task);
    }

    public void enqueueDocDel(LPResRoomDocDelModel model) {
        UpdateTask task = new UpdateTask();
        task.type = LIVE_ROOM_DOCUMENT_DELETED;
        task.docDelModel = model;
        queue.offer(task);
    }

    public void enqueueDocAll(LPResRoomDocAllModel model) {
        UpdateTask task = new UpdateTask();
        task.type = LIVE_ROOM_DOCUMENT_ALL;
        task.docAllModel = model;
        queue.offer(task);
    }

    public void enqueuePageChange(LPResRoomPageChangeModel model) {
        UpdateTask task = new UpdateTask();
        task.type = LIVE_ROOM_PAGE_CHANGE;
        task.pageChangeModel = model;
        queue.offer(task);
    }

    public void enqueueDocUpdate(LPResRoomDocUpdateModel model) {
        UpdateTask task = new UpdateTask();
        task.type = LIVE_ROOM_PAGE_UPDATE;
        task.docUpdateModel = model;
        queue.offer(task);
    }

    public void enqueuePageAdd(LPRoomDocPageModel model) {
        UpdateTask task = new UpdateTask();
        task.type = LIVE_ROOM_DOCUMENT_PAGE_ADDED;
        task.pageModel = model;
        queue.offer(task);
    }

    public void enqueuePageDelete(LPRoomDocPageModel model) {
        UpdateTask task = new UpdateTask();
        task.type = LIVE_ROOM_DOCUMENT_PAGE_DELETED;
        task.pageModel = model;
        queue.offer(task);
    }

    /**
     * In the constructor updateThread is still null, so the interrupt branch only matters if this
     * runs again while a worker is alive.
     */
    private void startThread() {
        if (updateThread != null && updateThread.getState() != Thread.State.NEW)
            updateThread.interrupt();
        updateThread = new UpdateThread();
        updateThread.start();
    }

    /**
     * Interrupting makes the blocked take() throw, which ends the loop; tasks still in the queue
     * are then never applied.
     */
    public void stop() {
        if (updateThread != null) {
            updateThread.interrupt();
        }
    }

    private class UpdateThread extends Thread {
        @Override
        public void run() {
            while (!isInterrupted()) {
                try {
                    // take() blocks until a task arrives, so an idle worker uses no CPU.
                    UpdateTask task = queue.take();
                    if (task == null) {
                        continue;
                    }
                    // A task with an unknown type falls through the switch and is dropped.
                    switch (task.type) {
                        case LIVE_ROOM_DOCUMENT_ADDED:
                            handleDocAdd(task.docAddModel);
                            break;
                        case LIVE_ROOM_DOCUMENT_DELETED:
                            handleDocDel(task.docDelModel);
                            break;
                        case LIVE_ROOM_DOCUMENT_ALL:
                            handleDocAll(task.docAllModel);
                            break;
                        case LIVE_ROOM_PAGE_CHANGE:
                            handlePageChange(task.pageChangeModel);
                            break;
                        case LIVE_ROOM_PAGE_UPDATE:
                            handleDocUpdate(task.docUpdateModel);
                            break;
                        case LIVE_ROOM_DOCUMENT_PAGE_ADDED:
                            handlePageAdd(task.pageModel);
                            break;
                        case LIVE_ROOM_DOCUMENT_PAGE_DELETED:
                            handlePageDelete(task.pageModel);
                            break;
                    }
                } catch (InterruptedException e) {
                    break;
                } catch (RuntimeException e) {
                    // A failing task is dropped so later events are still applied.
                }
            }
        }

        private void handleDocAdd(LPResRoomDocAddModel docAddModel) {
            // Works on a copy and publishes it at the end, so subscribers only see the list before
            // or after the add. New pages go at the end, and each page number is the list size
            // before it is added.
            List<LPDocListViewModel.DocModel> docModels = new ArrayList<>(docListSubject.getParameter());

            // Without pageInfoModel the pages come from pageList, each with its own size and URL;
            // an empty or missing pageList adds nothing and publishes nothing.
            if (docAddModel.doc.pageInfoModel == null) {
                if (docAddModel.doc.pageList == null || docAddModel.doc.pageList.length <= 0) {
                    return;
                }
                for (int i = 0; i < docAddModel.doc.pageList.length; i++) {
                    LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                    docModel.docId = docAddModel.doc.id;
                    docModel.number = docAddModel.doc.number;
                    docModel.name = docAddModel.doc.name;
                    // page is the position in the whole flat list, while index is the page number
                    // within this document; with 4 entries already present, the first new page
                    // gets page 4, index 0.
                    docModel.page = docModels.size();
                    docModel.index = i;
                    docModel.height = docAddModel.doc.pageList[i].height;
                    docModel.width = docAddModel.doc.pageList[i].width;
                    docModel.pptUrl = docAddModel.doc.pptUrl;
                    docModel.docExtraModel = docAddModel.doc.extraModel;
                    docModel.ext = docAddModel.doc.ext;
                    docModel.url = docAddModel.doc.pageList[i].url;
                    docModel.totalPage = docAddModel.doc.pageList.length;
                    docModels.add(docModel);
                }
            } else {
                // A paged document gets totalPages entries that share one width and height. Their
                // URLs are built from urlPrefix instead of being listed.
                if (docAddModel.doc.pageInfoModel.isDoc) {
                    for (int i = 0; i < docAddModel.doc.pageInfoModel.totalPages; i++) {
                        LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                        docModel.docId = docAddModel.doc.id;
                        docModel.page = docModels.size();
                        docModel.index = i;
                        docModel.name = docAddModel.doc.name;
                        docModel.number = docAddModel.doc.number;
                        docModel.width = docAddModel.doc.pageInfoModel.width;
                        docModel.height = docAddModel.doc.pageInfoModel.height;
                        docModel.pptUrl = docAddModel.doc.pptUrl;
                        docModel.docExtraModel = docAddModel.doc.extraModel;
                        docModel.ext = docAddModel.doc.ext;
                        if (docAddModel.doc.remarkInfo != null) {
                            if (docAddModel.doc.remarkInfo.size() > 0) {
                                // Remarks are keyed by the zero-based page index as a string, so
                                // page 0 looks up "0".
                                docModel.remarkInfo = docAddModel.doc.remarkInfo.get(String.valueOf(i));
                            }
                        }
                        // Page images are numbered from one: with prefix P, index 0 gives P_1.png
                        // and index 2 gives P_3.png.
                        docModel.url = docAddModel.doc.pageInfoModel.urlPrefix + "_" + (i + 1) + ".png";
                        docModel.totalPage = docAddModel.doc.pageInfoModel.totalPages;
                        docModels.add(docModel);
                    }
                } else {
                    // A document that is not paged adds a single entry that uses the one url from
                    // pageInfoModel.
                    LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                    docModel.docId = docAddModel.doc.id;

                    // For docId "0" the entry is tied to the first page id, which is how
                    // whiteboard pages are later matched by pageId.
                    if ("0".equals(docModel.docId)) {
                        docModel.pageId = docAddModel.doc.pageInfoModel.pageIds[0];
                    }
                    docModel.page = docModels.size();
                    docModel.index = 0;
                    docModel.name = docAddModel.doc.name;
                    docModel.number = docAddModel.doc.number;
                    docModel.pptUrl = docAddModel.doc.pptUrl;
                    docModel.ext = docAddModel.doc.ext;
                    docModel.url = docAddModel.doc.pageInfoModel.url;
                    docModel.width = docAddModel.doc.pageInfoModel.width;
                    docModel.height = docAddModel.doc.pageInfoModel.height;
                    docModel.docExtraModel = docAddModel.doc.extraModel;
                    docModels.add(docModel);
                }
            }


            docListSubject.setParameter(docModels);
        }

        private void handleDocDel(LPResRoomDocDelModel docDelModel) {
            // Removes every entry of the deleted document from a copy, then renumbers page so it
            // matches list position again.
            List<LPDocListViewModel.DocModel> docModels = new ArrayList<>(docListSubject.getParameter());
            if (docModels.size() == 0)
                return;
            // The current entry is taken before removal, because its position may change or
            // disappear once entries are removed.
            LPDocListViewModel.DocModel currDoc = docModels.get(currentIndexSubject.getParameter());
            boolean isCurr = false;
            Iterator<LPDocListViewModel.DocModel> iterator = docModels.iterator();
            while (iterator.hasNext()) {
                LPDocListViewModel.DocModel doc = iterator.next();
                if (doc.docId.equals(docDelModel.docId)) {
                    if (currDoc.docId.equals(doc.docId))
                        isCurr = true;
                    iterator.remove();
                }
            }
            // When isCurr is set the shown page resets to the first entry; otherwise
            // currentIndexSubject follows the shown entry to its new position.
            if (isCurr)
                currentIndexSubject.setParameter(0);
            else
                currentIndexSubject.setParameter(docModels.indexOf(currDoc));
            // After removals the positions shift, so each page is reset to its new position; with
            // entries at 0..4 and 1..2 removed, the old 3 and 4 become 1 and 2.
            for (int i = 0; i < docModels.size(); i++) {
                docModels.get(i).page = i;
            }
            docListSubject.setParameter(docModels);
        }

        /**
         * Rebuilds the whole list from a full snapshot and works out which entry is current from
         * the snapshot's docId, page and pageId.
         */
        private void handleDocAll(LPResRoomDocAllModel docAllModel) {
            List<LPDocListViewModel.DocModel> docModels = new ArrayList<>(docListSubject.getParameter());
            docModels.clear();
            // A null snapshot or docList returns before publishing, so subscribers keep the
            // previous list.
            if (docAllModel == null || docAllModel.docList == null)
                return;

            int currentIndex = -1;
            // page counts the entries added so far, so it always equals docModels.size() at the
            // moment of comparison.
            int page = 0;
            for (int i = 0; i < docAllModel.docList.size(); i++) {
                LPDocumentModel docItem = docAllModel.docList.get(i);


                // Example: a whiteboard with pageIds [0, 5] yields entries 0 and 1, then paged
                // document A with 3 pages yields 2, 3 and 4; if the snapshot names A and page 1,
                // currentIndex becomes 3.
                if (docItem.pageInfoModel == null) {
                    if (docItem.pageList == null) continue;
                    for (int m = 0; m < docItem.pageList.length; m++) {
                        LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                        docModel.docId = docItem.id;
                        docModel.page = docModels.size();
                        docModel.index = m;
                        docModel.name = docItem.name;
                        docModel.number = docItem.number;
                        docModel.width = docItem.pageList[m].width;
                        docModel.height = docItem.pageList[m].height;
                        docModel.pptUrl = docItem.pptUrl;
                        docModel.ext = docItem.ext;
                        docModel.docExtraModel = docItem.extraModel;
                        docModel.pageId = -1;
                        docModel.totalPage = docItem.pageList.length;
                        docModel.url = docItem.pageList[m].url;
                        if (docModel.docId.equals(docAllModel.docId) && docModel.index == docAllModel.page) {
                            currentIndex = page;
                        }
                        docModels.add(docModel);
                        page++;
                    }
                } else if (docItem.pageInfoModel.isDoc) {
                    for (int m = 0; m < docItem.pageInfoModel.totalPages; m++) {
                        LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                        docModel.docId = docItem.id;

                        docModel.page = docModels.size();
                        docModel.index = m;
                        docModel.name = docItem.name;
                        docModel.number = docItem.number;
                        docModel.width = docItem.pageInfoModel.width;
                        docModel.height = docItem.pageInfoModel.height;
                        docModel.pptUrl = docItem.pptUrl;
                        docModel.ext = docItem.ext;
                        docModel.docExtraModel = docItem.extraModel;
                        // pageId -1 marks entries that are matched by docId and index instead of
                        // by pageId.
                        docModel.pageId = -1;
                        docModel.totalPage = docItem.pageInfoModel.totalPages;
                        if (docItem.remarkInfo != null) {
                            if (docItem.remarkInfo.size() > 0) {
                                docModel.remarkInfo = docItem.remarkInfo.get(String.valueOf(m));
                            }
                        }

                        docModel.url = docItem.pageInfoModel.urlPrefix + "_" + (m + 1) + ".png";

                        if (docModel.docId.equals(docAllModel.docId) && docModel.index == docAllModel.page) {
                            currentIndex = page;
                        }
                        docModels.add(docModel);
                        page++;
                    }
                } else {
                    // Whiteboard entries, docId "0", are matched against the snapshot by pageId
                    // and not by docId and page.
                    if ("0".equals(docItem.id)) {
                        if (docItem.pageInfoModel.pageIds != null && docItem.pageInfoModel.pageIds.length > 0) {
                            // one entry per page id
                            for (int j = 0; j < docItem.pageInfoModel.pageIds.length; j++) {
                                LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                                docModel.index = j;
                                docModel.pageId = docItem.pageInfoModel.pageIds[j];
                                if (docAllModel.pageId == docModel.pageId) {
                                    currentIndex = docModels.size();
                                }
                                fillDocPage(docAllModel, docModel, docItem, docModels);
                                page++;
                            }
                        } else {
                            // A whiteboard with no page ids still gets one entry, with pageId 0.
                            LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                            docModel.index = 0;
                            docModel.pageId = 0;
                            if (docAllModel.pageId == docModel.pageId) {
                                currentIndex = docModels.size();
                            }
                            fillDocPage(docAllModel, docModel, docItem, docModels);
                            page++;
                        }

                    } else {
                        LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
                        docModel.pageId = -1;

                        docModel.index = 0;
                        docModel.docId = docItem.id;
                        // A non-paged document has only index 0, so it is current only when the
                        // snapshot's page is 0.
                        if (docModel.docId.equals(docAllModel.docId) && docAllModel.page == docModel.index) {
                            currentIndex = docModels.size();
                        }

                        fillDocPage(docAllModel, docModel, docItem, docModels);
                        page++;

                    }

                }

            }

            docListSubject.setParameter(docModels);

            // If nothing matched, currentIndex stays -1 and the old index is kept, even though the
            // list was replaced.
            if (currentIndex >= 0) {
                currentIndexSubject.setParameter(currentIndex);
            }


        }

        /**
         * Shared filling for single-image entries: it sets page to the current list size before
         * appending, so callers must set index and pageId first. It uses the document's one url
         * and fixes totalPage at 1.
         */
        private void fillDocPage(LPResRoomDocAllModel docAllModel, LPDocListViewModel.DocModel docModel, LPDocumentModel docItem, List<LPDocListViewModel.DocModel> docModels) {
            docModel.docId = docItem.id;
            docModel.page = docModels.size();
            docModel.name = docItem.name;
            docModel.number = docItem.number;
            docModel.url = docItem.pageInfoModel.url;
            docModel.width = docItem.pageInfoModel.width;
            docModel.height = docItem.pageInfoModel.height;
            docModel.pptUrl = docItem.pptUrl;
            docModel.ext = docItem.ext;
            docModel.docExtraModel = docItem.extraModel;
            docModel.totalPage = 1;
            docModels.add(docModel);
        }

        /**
         * Changes the matching entry's extra model in place, in the list taken from getParameter,
         * and does not republish the list. Only the first entry with the docId, usually page 0 of
         * that document, is updated and published as the current document.
         */
        private void handleDocUpdate(LPResRoomDocUpdateModel docUpdateModel) {
            //更新文档信息
            List<LPDocListViewModel.DocModel> docModels = docListSubject.getParameter();
            for (int i = 0; i < docModels.size(); i++) {
                LPDocListViewModel.DocModel docModel = docModels.get(i);
                if (docUpdateModel.docId.equals(docModel.docId)) {
                    // The update is skipped if either side has no extra model, but the entry is
                    // still published.
                    if (docModel.docExtraModel != null && docUpdateModel.docUpdateExtraModel != null) {
                        docModel.docExtraModel.page = docUpdateModel.docUpdateExtraModel.page;
                        docModel.docExtraModel.step = docUpdateModel.docUpdateExtraModel.step;
                        docModel.docExtraModel.scrollTop = docUpdateModel.docUpdateExtraModel.scrollTop;
                    }
                    currentDocSubject.setParameter(docModel);
                    break;
                }
            }
        }

        /**
         * Only moves the current index and never changes the list. Whiteboard pages, docId "0",
         * are found by pageId, and others by docId plus page within the document. The first match
         * wins, and no match leaves the index unchanged.
         */
        private void handlePageChange(LPResRoomPageChangeModel pageChangeModel) {
            List<LPDocListViewModel.DocModel> docModels = docListSubject.getParameter();
            for (int i = 0; i < docModels.size(); i++) {
                LPDocListViewModel.DocModel docModel = docModels.get(i);
                if ("0".equals(pageChangeModel.docId)) {
                    if (pageChangeModel.pageId == docModel.pageId) {
                        currentIndexSubject.setParameter(i);
                        break;
                    }
                } else if (pageChangeModel.docId.equals(docModel.docId) && pageChangeModel.page == docModel.index) {
                    currentIndexSubject.setParameter(i);// 切换文档时，更新
                    break;
                }
            }
        }

        /**
         * Only whiteboard pages, docId "0", are handled; page additions for other documents are
         * ignored.
         */
        private void handlePageAdd(LPRoomDocPageModel pageModel) {
            //添加新的白板页，插入到白板队列尾，其他文档队列不变
            List<LPDocListViewModel.DocModel> docModels = docListSubject.getParameter();
            if ("0".equals(pageModel.docId)) {
                // Finds the last entry in the leading run of docId "0" entries. Example: [0/p0,
                // 0/p1, A] gives index 1, so the new page is inserted at 2 with index 2, ahead of
                // A.
                int index = 0;
                for (int i = 0; i < docModels.size(); i++) {
                    if ("0".equals(docModels.get(i).docId)) {
                        index = i;
                    } else {
                        break;
                    }
                }
                LPDocListViewModel.DocModel tmpModel = new LPDocListViewModel.DocModel();
                // The new page copies its name, url, size and other fields from the first entry in
                // the list.
                LPDocListViewModel.DocModel defaultModel = docModels.get(0);
                tmpModel.index = index + 1;
                tmpModel.docId = pageModel.docId;
                tmpModel.pageId = pageModel.pageId;
                tmpModel.name = defaultModel.name;
                tmpModel.number = defaultModel.number;
                tmpModel.url = defaultModel.url;
                tmpModel.width = defaultModel.width;
                tmpModel.height = defaultModel.height;
                tmpModel.pptUrl = defaultModel.pptUrl;
                tmpModel.ext = defaultModel.ext;
                tmpModel.docExtraModel = defaultModel.docExtraModel;

                // Inserts into the list returned by getParameter, not into a copy made here, then
                // renumbers page for every entry after the insert point.
                docModels.add(index + 1, tmpModel);


                for (int i = 0; i < docModels.size(); i++) {
                    docModels.get(i).page = i;
                }
                docListSubject.setParameter(docModels);
            }
        }

        /**
         * Removes only the first entry whose docId and pageId both match, then renumbers page. The
         * current index then moves to the first entry if the removed page was the one shown.
         * Otherwise it follows the shown page to its new position.
         */
        private void handlePageDelete(LPRoomDocPageModel pageModel) {
            List<LPDocListViewModel.DocModel> docModels = new ArrayList<>(docListSubject.getParameter());

            if (docModels.size() == 0)
                return;
            // The current entry is taken before removal so it can be found again after the list
            // shifts.
            LPDocListViewModel.DocModel currDoc = docModels.get(currentIndexSubject.getParameter());
            boolean isCurr = false;
            Iterator<LPDocListViewModel.DocModel> iterator = docModels.iterator();
            while (iterator.hasNext()) {
                LPDocListViewModel.DocModel doc = iterator.next();
                if (doc.docId.equals(pageModel.docId) && pageModel.pageId == doc.pageId) {
                    iterator.remove();
                    if (currDoc.docId.equals(doc.docId) && currDoc.pageId == doc.pageId)
                        isCurr = true;
                    break;
                }
            }
            for (int i = 0; i < docModels.size(); i++) {
                docModels.get(i).page = i;
            }

            docListSubject.setParameter(docModels);
            if (isCurr) {
                currentIndexSubject.setParameter(0);
            } else {
                // Example: shown page at 3, page at 1 removed, so the shown page moves to 2 and
                // the index becomes 2.
                for (int i = 0; i < docModels.size(); i++) {
                    LPDocListViewModel.DocModel doc = docModels.get(i);
                    if (currDoc.docId.equals(doc.docId) && currDoc.pageId == doc.pageId) {
                        currentIndexSubject.setParameter(i);
                        break;
                    }
                }
            }
        }
    }
}

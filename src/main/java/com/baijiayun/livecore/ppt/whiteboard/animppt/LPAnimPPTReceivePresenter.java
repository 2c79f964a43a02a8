/*
 * Keeps a local copy of the room's documents for the animated PPT JavaScript and relays room
 * server messages to it. start subscribes to the room's JS command stream. A filter on the
 * emitting thread updates the cached responses, the doc list and the page ids, and decides which
 * messages go on to the main thread, where they are wrapped as "rs_receive" and sent through the
 * View. LPAnimPPTPresenter also reads the cache and docAllModel when it answers JavaScript
 * requests, and setDocId narrows both to a single document.
 */
package com.baijiayun.livecore.ppt.whiteboard.animppt;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LiveRoomContext;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LPAnimPPTReceivePresenter {
    private LPAnimPPTContract.View view;
    private LiveRoomContext liveRoom;
    private Disposable subscriptionOfRoomServer;
    /**
     * Holds the latest raw JSON for "user_active_res" and "doc_all_res", written by the stream
     * filter and by setDocId.
     */
    private ConcurrentHashMap<String, String> cache;
    /**
     * Starts as an empty "doc_all_res" model so the handlers have a list before any room response
     * arrives; it is replaced as a whole when a doc_all_res comes in.
     */
    private LPResRoomDocAllModel docAllModel = new LPResRoomDocAllModel();
    /**
     * While empty, document messages for every document are accepted; once set, only those for
     * this id pass, except in the SECOND template.
     */
    private String docId;
    private WhiteboardView.DocPageInfo docPageInfo;

    public LPAnimPPTReceivePresenter(LiveRoom liveRoom) {
        this.liveRoom = (LiveRoomContext) liveRoom;
        cache = new ConcurrentHashMap<>();

        docAllModel.docList = new ArrayList<>();
        docAllModel.messageType = "doc_all_res";
    }

    public void start() {
        subscribeObservables();
    }

    private void subscribeObservables() {
        subscriptionOfRoomServer = liveRoom.getJSCommandNotifier()
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        JsonObject jsonObject = LPJsonUtils.toJsonObject(s);
                        String type = jsonObject.get("message_type").getAsString();
                        // Only cached: returning false keeps these responses from reaching the
                        // JavaScript, which asks for them through LPAnimPPTPresenter instead.
                        if (type.equals("user_active_res")) {
                            cache.put("user_active_res", s);
                            return false;

                        } else if (type.equals("doc_all_res")) {
                            cache.put("doc_all_res", s);
                            docAllModel = LPJsonUtils.parseString(s, LPResRoomDocAllModel.class);
                            return false;
                        } else if (type.equals("doc_add")) {

                            LPResRoomDocAddModel res = LPJsonUtils.parseString(s, LPResRoomDocAddModel.class);
                            // Accepted when the template is SECOND, no docId is set, or the added
                            // document has that id; the document then joins the local list and the
                            // message is forwarded.
                            if(liveRoom.getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND
                                    || TextUtils.isEmpty(docId) || (docId != null && docId.equals(res.doc.id))){
                                if (res != null) {
                                    docAllModel.docList.add(res.doc);
                                }
                                return true;
                            }
                            return false;
                        } else if (type.equals("doc_del")) {
                            LPResRoomDocDelModel res = LPJsonUtils.parseString(s, LPResRoomDocDelModel.class);
                            if(liveRoom.getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND ||
                                    TextUtils.isEmpty(docId) || (docId != null && docId.equals(res.docId))){
                                // Removes the first document with the deleted id and returns at
                                // once, so the list is not touched again during iteration; the
                                // message is forwarded whether or not a match was found.
                                for (LPDocumentModel doc : docAllModel.docList) {
                                    if (doc.id != null && doc.id.equals(res.docId)) {
                                        docAllModel.docList.remove(doc);
                                        return true;
                                    }
                                }
                                return true;
                            }
                            return false;
                        } else if (type.equals("page_change")) {
                            if(liveRoom.getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND){
                                return true;
                            }
                            // Outside the SECOND template, page changes pass only when no docId is
                            // set or when they name that document.
                            return TextUtils.isEmpty(docId) || (docId != null && docId.equals(jsonObject.get("doc_id").getAsString()));
                        } else if (type.equals("page_add")) {
                            // Only leading documents with id "0" change, because the loop stops at
                            // the first other id. Each one gets the new page id appended: pageIds
                            // [1, 2] with page_id 5 becomes [1, 2, 5], and a null array becomes
                            // [5].
                            for (LPDocumentModel doc : docAllModel.docList) {
                                if (!"0".equals(doc.id)) break;
                                int[] newPages;
                                int[] oldPages = doc.pageInfoModel.pageIds;
                                if (oldPages != null) {
                                    newPages = new int[oldPages.length + 1];
                                    System.arraycopy(oldPages, 0, newPages, 0, oldPages.length);
                                    newPages[newPages.length - 1] = jsonObject.get("page_id").getAsInt();
                                    doc.pageInfoModel.pageIds = newPages;
                                } else {
                                    doc.pageInfoModel.pageIds = new int[]{jsonObject.get("page_id").getAsInt()};
                                }
                            }
                            return true;
                        } else if (type.equals("page_del")) {
                            int pageId = jsonObject.get("page_id").getAsInt();
                            for (LPDocumentModel doc : docAllModel.docList) {
                                if (!"0".equals(doc.id)) break;
                                int[] newPages;
                                int[] oldPages = doc.pageInfoModel.pageIds;
                                // Builds an array one shorter without the deleted id, so [3, 5, 7]
                                // minus 5 gives [3, 7]; the index check keeps writes inside the
                                // shorter array.
                                if (oldPages != null && containsPage(oldPages, pageId)) {
                                    newPages = new int[oldPages.length - 1];
                                    int index = 0;
                                    for (int oldPage : oldPages) {
                                        if (oldPage != pageId && index < newPages.length) {
                                            newPages[index++] = oldPage;
                                        }
                                    }
                                    doc.pageInfoModel.pageIds = newPages;
                                }
                            }
                            return true;
                        }
                        // Any other message type passes through unchanged.
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        handleRoomMessage(s);
                    }

                    private void handleRoomMessage(String s) {
                        LPAnimPPTJSWrapperModel applyDataModel = new LPAnimPPTJSWrapperModel();
                        try {
                            applyDataModel.name = "rs_receive";
                            // The message goes to the JavaScript as received, wrapped under
                            // "rs_receive"; only page_change first updates the local model.
                            applyDataModel.data = LPJsonUtils.toJsonObject(s);

                            JsonObject json = LPJsonUtils.toJsonObject(s);
                            String type = json.get("message_type").getAsString();
                            if ("page_change".equals(type)) {
                                docAllModel.page = json.get("page").getAsInt();
                                docAllModel.docId = json.get("doc_id").getAsString();
                                // The page id is kept only for the document with id "0", and only
                                // when the message carries one.
                                if ("0".equals(docAllModel.docId) && json.has("page_id")) {
                                    docAllModel.pageId = json.get("page_id").getAsInt();
                                }
                            }
                            if (view != null)
                                view.callJS(LPJsonUtils.toString(applyDataModel));
                        } catch (Exception ignored) {

                        }
                    }
                });
    }


    private static boolean containsPage(int[] pages, int pageId) {
        for (int page : pages) {
            if (page == pageId) return true;
        }
        return false;
    }

    /**
     * Does nothing until setWhiteboardPageInfo has supplied page info; then only the first
     * document whose pageId is 0 takes its url and urlPrefix.
     */
    public void convertPageInfo(List<LPDocumentModel> docList) {
        if (docPageInfo == null) return;
        for (LPDocumentModel doc : docList) {
            if (doc.pageId == 0) {
                doc.pageInfoModel.url = docPageInfo.url;
                doc.pageInfoModel.urlPrefix = docPageInfo.urlPrefix;
                break;
            }
        }
    }


    public void setView(LPAnimPPTContract.View view) {
        this.view = view;
    }

    /**
     * Restricts the model to the documents in the doc list view model that have this id. The docId
     * is stored even when none match, and in that case the model and cache stay as they were. Page
     * and step come from the page change recorded for the id, falling back to the first match's
     * extra model, and the result is serialized into the cache as the new "doc_all_res".
     */
    public void setDocId(@NonNull String docId, int pageIndex) {
        if (liveRoom == null) return;
        this.docId = docId;

        List<LPDocumentModel> decListFromVM = liveRoom.getDocListVM().getDocumentList();
        List<LPDocumentModel> decList = new ArrayList<>();
        for (LPDocumentModel documentModel : decListFromVM) {
            if (docId.equals(documentModel.id)) {
                decList.add(documentModel);

            }
        }
        if (decList.isEmpty()) return;
        docAllModel.docList = decList;
        docAllModel.page = ((LPDocListViewModel) liveRoom.getDocListVM()).getPageChangeModels().get(docId) == null
                ? decList.get(0).extraModel.page
                : ((LPDocListViewModel) liveRoom.getDocListVM()).getPageChangeModels().get(docId).page;
        docAllModel.docId = docId;

        docAllModel.step = ((LPDocListViewModel) liveRoom.getDocListVM()).getPageChangeModels().get(docId) == null
                ? decList.get(0).extraModel.step :
                ((LPDocListViewModel) liveRoom.getDocListVM()).getPageChangeModels().get(docId).step;
        docAllModel.messageType = "doc_all_res";

        cache.put("doc_all_res", LPJsonUtils.toString(docAllModel));
    }


    /**
     * Returns the live map, not a copy; after onDestroy it is null.
     */
    public ConcurrentHashMap<String, String> getCache() {
        return cache;
    }

    /**
     * Returns the live model, so changes made by callers, such as removing a document, change this
     * presenter's state.
     */
    public LPResRoomDocAllModel getDocAllModel() {
        return docAllModel;
    }

    public void setWhiteboardPageInfo(WhiteboardView.DocPageInfo pageInfo) {
        this.docPageInfo = pageInfo;
    }

    /**
     * Stops the stream before clearing state so later room messages reach neither the filter nor
     * the consumer; afterwards the getters return null.
     */
    public void onDestroy() {
        LPRxUtils.dispose(subscriptionOfRoomServer);
        cache.clear();
        cache = null;
        docAllModel = null;
        liveRoom = null;
        view = null;

    }

}

/*
 * Keeps the room's shared document list in sync with the room server and exposes it to the UI as
 * streams and KVO values. The constructor builds a DocListUpdateQueue over three KVO subjects and
 * subscribes to the server's doc add, delete, full-list, update, page add/delete, page-change and
 * student-auth events. Only after that does it ask for the full document list, so the reply is
 * caught. Each server event first updates the local documentList or auth lists, then goes to
 * docListHelper, then is re-emitted on a PublishSubject for outside listeners. Outgoing add and
 * delete requests change nothing locally: documentList only changes when the server's event comes
 * back, while the auth lists are edited at once. Uploads and image or progress lookups go through
 * the web server with the room id and token.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocExtraModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentImageModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPWareHouseFileTransferModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocUpdateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStudentPPTAuthModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档管理，文件
 */
public class LPDocListViewModel extends LPBaseViewModel implements DocListVM {

    private LPResRoomPageChangeModel initPageModel;//进入房间收到的默认第一个PPT的加载

    /**
     * Disposed in destroy together with the other server subscriptions.
     */
    private Disposable pageAddSubscription, pageDelSubscription;

    /**
     * List that the update queue maintains; it starts empty rather than null.
     */
    private LPKVOSubject<List<DocModel>> docListKvo = new LPKVOSubject<>(new ArrayList<>());
    /**
     * Page index published by the queue; getDocPageIndex clamps it, so a negative value reads as
     * 0.
     */
    private LPKVOSubject<Integer> docPageIndexKvo = new LPKVOSubject<>(0);
    /**
     * Current document, starting as a DocModel whose fields all hold their defaults.
     */
    private LPKVOSubject<DocModel> currentDocKvo = new LPKVOSubject<>(new DocModel());
    /**
     * Receives the pageId of every page-add event, including -1, before the queue is told of it.
     */
    private LPKVOSubject<Integer> pptWhiteboardAddKvo = new LPKVOSubject<>(0);
    /**
     * Receives the pageId of every page-delete event.
     */
    private LPKVOSubject<Integer> pptWhiteboardDeleteKvo = new LPKVOSubject<>(0);

    /**
     * Receives every server event after the local copies are updated, and writes the three KVO
     * subjects it was built with.
     */
    private DocListUpdateQueue docListHelper;

    /**
     * Order matters: docListHelper must exist before initSubjects, because the event handlers call
     * it. requestDocAll is sent last, so its reply lands in the doc-all handler.
     */
    public LPDocListViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
        docListHelper = new DocListUpdateQueue(lpSDKContext, docListKvo, docPageIndexKvo, currentDocKvo);
        initSubjects();

        pageChangeSubscription = subscribePageChange();
        pageChangeModels = new HashMap<>();
        pptAuthList = new ArrayList<>();
        assistCameraAuthList = new ArrayList<>();
        screenShareAuthList = new ArrayList<>();

        getLPSDKContext().getRoomServer().requestDocAll();
    }



    @Override
    public Flowable<List<DocModel>> getObservableOfDocListChanged() {
        return docListKvo.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPDocumentModel> getObservableOfDocAdd() {
        // Emits only the LPDocumentModel of each add event, after documentList and the queue have
        // already been updated.
        return docAddSubject.toFlowable(BackpressureStrategy.BUFFER)
                .map(model -> model.doc);
    }

    @Override
    public Flowable<String> getObservableOfDocDelete() {
        // Emits only the deleted document's id.
        return docDelSubject.toFlowable(BackpressureStrategy.BUFFER)
                .map(model -> model.docId);
    }

    @Override
    public Observable<LPResRoomDocAllModel> getObservableOfDocAll() {
        // Unlike the other event streams, this one is delivered on the main thread.
        return docAllSubject.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public List<LPDocumentModel> getDocumentList() {
        // Returns the live synchronized list itself, which the server event handlers change. Per
        // Collections.synchronizedList, iterating it needs a lock on the list.
        return documentList;
    }

    @Override
    public Observable<Integer> getObservableOfDocPageIndex() {
        return docPageIndexKvo.newObservableOfParameterChanged().toObservable();
    }

    @Override
    public Flowable<LPResRoomDocUpdateModel> getObservableOfDocUpdate() {
        return docUpdateSubject.toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<LPResRoomPageChangeModel> getObservableOfPCDocPageChange() {
        return pageChangeSubject.toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public Observable<Boolean> getObservableOfDocumentImages(@NonNull String fid, @NonNull String name, @NonNull String ext) {
        // Fetches image info for fid and, if the first entry under that key parses, posts a
        // doc-add request built from it. The stream emits true in that case and false if parsing
        // gave null.
        return getLPSDKContext().getWebServer()
                .getDocImages(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getRoomToken(), fid)
                .map(result -> {
                    // Expects data to be a JsonObject whose fid key holds a non-empty array. Any
                    // other shape throws inside map and ends the stream with an error.
                    LPDocumentImageModel imageModel = LPJsonUtils.parseJsonObject(
                            ((JsonObject) result.data).getAsJsonObject()
                                    .get(fid)
                                    .getAsJsonArray()
                                    .get(0)
                                    .getAsJsonObject(), LPDocumentImageModel.class);
                    if (imageModel != null) {
                        // The LPError that addDocument may return is not passed on, so true means
                        // the model parsed, not that the request was sent.
                        addDocument(fid, ext, name, imageModel.width, imageModel.height, imageModel.urlPrefix, imageModel.pptHtmlUrl, imageModel.totalPages, imageModel.isDoc, imageModel.remarkInfo);
                        return true;
                    }
                    return false;
                });
    }

    @Override
    public List<DocModel> getDocList() {
        return docListKvo.getParameter();
    }

    @Override
    public int getDocPageIndex() {
        // Example: a stored index of -1 is read as 0.
        return Math.max(0, docPageIndexKvo.getParameter());
    }

    /**
     * Created lazily by their getters. Auth events that arrive before a getter's first call are
     * not pushed into them; after creation, every later event is replayed to each new subscriber.
     */
    private ReplaySubject<List<String>> studentPPTAuthSubject;
    private ReplaySubject<List<String>> studentAssistCameraSubject;
    private ReplaySubject<List<String>> studentScreenShareSubject;

    @Override
    public ReplaySubject<List<String>> getPublishSubjectOfStudentPPTAuth() {
        if (studentPPTAuthSubject == null) {
            studentPPTAuthSubject = ReplaySubject.create();
        }
        return studentPPTAuthSubject;
    }

    @Override
    public boolean hasPPTAuth() {
        // Any user type other than Student counts as authorized here. isEnableChangePPTPage, by
        // contrast, admits only a teacher or assistant besides the listed students.
        if (getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Student) {
            return true;
        }
        // Students are matched by user number against the current grant list.
        if (pptAuthList.contains(getLPSDKContext().getCurrentUser().getNumber())) {
            return true;
        }
        return false;
    }

    @Override
    public ReplaySubject<List<String>> getPublishSubjectOfStudentAssistCamera() {
        if (studentAssistCameraSubject == null) {
            studentAssistCameraSubject = ReplaySubject.create();
        }
        return studentAssistCameraSubject;
    }

    @Override
    public ReplaySubject<List<String>> getPublishSubjectOfStudentScreenShare() {
        if (studentScreenShareSubject == null) {
            studentScreenShareSubject = ReplaySubject.create();
        }
        return studentScreenShareSubject;
    }

    @Override
    public boolean isEnableChangePPTPage() {
        // The grant lists come from the server's auth events and from the request methods below.
        return getLPSDKContext().isTeacherOrAssistant() || pptAuthList.contains(getLPSDKContext().getCurrentUser().getNumber());
    }

    @Override
    public boolean isEnableChangeAssistCamera() {
        return getLPSDKContext().isTeacherOrAssistant() || assistCameraAuthList.contains(getLPSDKContext().getCurrentUser().getNumber());
    }

    @Override
    public boolean isEnableChangeScreenShare() {
        return getLPSDKContext().isTeacherOrAssistant() || screenShareAuthList.contains(getLPSDKContext().getCurrentUser().getNumber());
    }

    @Override
    public void destroy() {
        // Upstream subscriptions are disposed before the subjects complete, so no handler can call
        // onNext after onComplete. The lazily created ReplaySubjects are completed only if a
        // getter created them.
        docListHelper.stop();
        LPRxUtils.dispose(docAddSubscription);
        LPRxUtils.dispose(docDelSubscription);
        LPRxUtils.dispose(docAllSubscription);
        LPRxUtils.dispose(docUpdateSubscription);
        LPRxUtils.dispose(pageChangeSubscription);
        LPRxUtils.dispose(studentPPTAuthSubscription);
        LPRxUtils.dispose(pageAddSubscription);
        LPRxUtils.dispose(pageDelSubscription);
        docAddSubject.onComplete();
        docDelSubject.onComplete();
        docAllSubject.onComplete();
        docUpdateSubject.onComplete();
        pageChangeSubject.onComplete();
        if (studentPPTAuthSubject != null) studentPPTAuthSubject.onComplete();
        if (studentAssistCameraSubject != null) studentAssistCameraSubject.onComplete();
        if (studentScreenShareSubject != null) studentScreenShareSubject.onComplete();
    }

    ///////////////////////////////////////////////
    //   page change check and strategy start    //
    ///////////////////////////////////////////////
    private Disposable pageChangeSubscription;
    /**
     * Latest page-change event per docId, including events without a userId that are never
     * forwarded.
     */
    private Map<String, LPResRoomPageChangeModel> pageChangeModels;
    /**
     * Student numbers granted each permission. Each server auth event replaces them wholesale, and
     * the request methods edit them in place.
     */
    private List<String> pptAuthList;
    private List<String> assistCameraAuthList;
    private List<String> screenShareAuthList;

    private Disposable subscribePageChange() {
        // The filter records every page change on the room server's thread. Only changes that
        // carry a userId move on to the main thread.
        return getLPSDKContext().getRoomServer().getObservableOfPageChange()
                .filter(pageChange -> recordPageChange(pageChange))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageChange -> onPageChanged(pageChange));
    }

    private boolean recordPageChange(LPResRoomPageChangeModel pageChange) {
        // A later event for the same docId overwrites the earlier one; the return value decides
        // forwarding.
        pageChangeModels.put(pageChange.docId, pageChange);
        return pageChange.userId != null;
    }

    private void onPageChanged(LPResRoomPageChangeModel pageChange) {
        // Outside listeners are told before the queue updates the doc list and page index.
        if (pageChangeSubject != null) {
            pageChangeSubject.onNext(pageChange);
        }
        docListHelper.enqueuePageChange(pageChange);
    }

    private Boolean handleUploadResult(LPUploadDocModel result) {
        // Accepts only a present result with fileId not -1 and a non-empty url. For example,
        // fileId 123 with a url becomes picture document "123".
        if (result != null && result.fileId != -1L && !TextUtils.isEmpty(result.url)) {
            addPictureDocument(String.valueOf(result.fileId), result.fext, result.name, result.width, result.height, result.url);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上传图片到文档
     */
    @Override
    public Observable<Boolean> uploadImageToPPT(String filePath) {
        // Emits true if the upload became a doc-add request, false otherwise.
        return uploadImage(filePath)
                .map(res -> handleUploadResult(res));

    }

    @Override
    public Observable<LPUploadDocModel> uploadImage(String filePath) {
        return getLPSDKContext().getWebServer().uploadDoc(getLPSDKContext().getRoomToken(), filePath);
    }

    @Override
    public void uploadImageWithProgress(String filePath, Object tag, BJProgressCallback progressCallback) {
        getLPSDKContext().getWebServer().uploadDocWithProgress(getLPSDKContext().getRoomToken(),filePath, tag, progressCallback);
    }

    @Override
    public void uploadPPTWithProgress(String filePath, boolean fileSource, Object tag, BJProgressCallback progressCallback) {
        getLPSDKContext().getWebServer().uploadPptWithProgress(getLPSDKContext().getRoomToken(),filePath, fileSource, tag, progressCallback);
    }

    @Override
    public Observable<LPDocTranslateProgressModel> requestTransferProgress(String fileId) {
        return getLPSDKContext().getWebServer()
                .getDocProgress(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getRoomToken(), fileId)
                .map(result -> {
                    // JsonNull data means the server has no progress for this file. A model with
                    // progress -1 and the requested fid is returned instead, so map never yields
                    // null, which RxJava 2 rejects.
                    if (result.data instanceof JsonNull) {
                        LPDocTranslateProgressModel progressModel = new LPDocTranslateProgressModel();
                        progressModel.progress = -1;
                        progressModel.fid = fileId;
                        return progressModel;
                    } else {
                        // Otherwise data must be a JsonObject keyed by fileId.
                        return LPJsonUtils.parseJsonObject(((JsonObject) result.data).getAsJsonObject()
                                .get(fileId).getAsJsonObject(), LPDocTranslateProgressModel.class);
                    }
                });
    }

    public boolean isAssistant() {
        // True only for the Assistant type; a teacher gets false.
        return getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant;
    }

    @Override
    public LPError addPictureDocument(String id, String ext, String name, int width, int height, String urlPrefix) {
        // Assistants get error -13 only when an admin auth object exists and its documentUpload
        // flag is false; a null admin auth lets them through.
        if (isAssistant() && getLPSDKContext().getGlobalVM().getAdminAuth() != null && !getLPSDKContext().getGlobalVM().getAdminAuth().documentUpload) {
            return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
        }

        // Nothing is added locally here; documentList changes when the server's doc-add event
        // returns.
        LPDocumentModel docModel = new LPDocumentModel();
        docModel.number = String.valueOf(id);
        docModel.ext = ext;
        docModel.name = name;
        LPDocumentModel.LPDocPageInfoModel pageInfoModel = new LPDocumentModel.LPDocPageInfoModel();
        pageInfoModel.width = width;
        pageInfoModel.height = height;
        // A picture is a single page whose url and urlPrefix are both the uploaded url.
        pageInfoModel.totalPages = 1;
        pageInfoModel.urlPrefix = urlPrefix;
        pageInfoModel.isDoc = false;//图片区分文档
        pageInfoModel.url = urlPrefix;
        docModel.pageInfoModel = pageInfoModel;
        getLPSDKContext().getRoomServer().requestDocAdd(docModel);
        // Null signals that the request was sent.
        return null;
    }

    @Override
    public LPError addDocument(String id, String ext, String name, int width, int height, String urlPrefix, String pptUrl, int totalPages, boolean isDoc, Map<String, String> remarkInfo) {
        // Same assistant gate as addPictureDocument.
        if (isAssistant() && getLPSDKContext().getGlobalVM().getAdminAuth() != null && !getLPSDKContext().getGlobalVM().getAdminAuth().documentUpload) {
            return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
        }

        LPDocumentModel docModel = new LPDocumentModel();
        docModel.number = id;
        docModel.ext = ext;
        docModel.name = name;
        LPDocExtraModel extraModel = new LPDocExtraModel();
        // A new document starts at page 0 and step 0, with visible set to 1.
        extraModel.page = 0;
        extraModel.step = 0;
        extraModel.visible = 1;
        docModel.extraModel = extraModel;
        LPDocumentModel.LPDocPageInfoModel pageInfoModel = new LPDocumentModel.LPDocPageInfoModel();
        pageInfoModel.width = width;
        pageInfoModel.height = height;
        pageInfoModel.totalPages = totalPages;
        pageInfoModel.urlPrefix = urlPrefix;
        pageInfoModel.isDoc = isDoc;
        docModel.pageInfoModel = pageInfoModel;
        docModel.remarkInfo = remarkInfo;//图片打点信息扩展
        // An empty pptUrl leaves the model's pptUrl at its default instead of storing an empty
        // string.
        if (!TextUtils.isEmpty(pptUrl))
            docModel.pptUrl = pptUrl;
        getLPSDKContext().getRoomServer().requestDocAdd(docModel);
        return null;
    }

    @Override
    public void requestDocViewUpdate(LPDocViewUpdateModel docViewModel) {
        // Only a teacher or assistant broadcasts; for anyone else the call does nothing. The model
        // is serialized and parsed back, so the broadcast carries it as a JSON tree.
        if (getLPSDKContext().isTeacherOrAssistant()) {
            Gson gson = new Gson();
            JsonElement jsonElement = gson.fromJson(gson.toJson(docViewModel), JsonElement.class);
            getLPSDKContext().getRoomServer().requestBroadcastSend("doc_view_update", jsonElement, true, true);
        }
    }

    @Override
    public void requestDocUpdate(LPResRoomDocUpdateModel docInfo) {
        // Ignored silently for users who are neither teacher nor assistant.
        if (getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestDocUpdate(docInfo);
        }
    }

    @Override
    public void setCurrentCNDUrl(String url) {
        getLPSDKContext().setCurrentPPTUrl(url);
    }

    @Override
    public void addPPTLoadFailedRecord(String url) {
        getLPSDKContext().addPPTLoadFailUrl(url);
    }

    @Override
    public LPError requestStudentPPTAuthChange(boolean authorized, String number) {
        // Only a teacher or assistant may change grants; anyone else gets error -28.
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_USER_ROLE);
        }

        LPResRoomStudentPPTAuthModel pptAuthModel = new LPResRoomStudentPPTAuthModel();
        // The local list is changed first and then sent whole. Example: with [s1], granting s2
        // sends [s1, s2]; granting s1 again or revoking an absent number returns -29 and sends
        // nothing.
        if (authorized && !pptAuthList.contains(number)) {
            pptAuthList.add(number);
        } else if (!authorized && pptAuthList.contains(number)) {
            pptAuthList.remove(number);
        } else {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_ARGUMENT);
        }
        pptAuthModel.lpResRoomAuthModel = new LPResRoomAuthModel();
        pptAuthModel.lpResRoomAuthModel.pptAuth = pptAuthList;
        // This one request type carries all three permission kinds; only pptAuth is filled in
        // here.
        getLPSDKContext().getRoomServer().requestStudentPPTAuth(true, pptAuthModel);
        return null;
    }

    @Override
    public LPError requestStudentAssistCameraChange(boolean authorized, String number) {
        // Same role check and error as the PPT grant.
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_USER_ROLE);
        }

        LPResRoomStudentPPTAuthModel pptAuthModel = new LPResRoomStudentPPTAuthModel();
        // Same toggle rules as the PPT grant, applied to assistCameraAuthList.
        if (authorized && !assistCameraAuthList.contains(number)) {
            assistCameraAuthList.add(number);
        } else if (!authorized && assistCameraAuthList.contains(number)) {
            assistCameraAuthList.remove(number);
        } else {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_ARGUMENT);
        }
        pptAuthModel.lpResRoomAuthModel = new LPResRoomAuthModel();
        pptAuthModel.lpResRoomAuthModel.assistCamera = assistCameraAuthList;
        // Same request as the PPT grant, with only assistCamera filled in.
        getLPSDKContext().getRoomServer().requestStudentPPTAuth(true, pptAuthModel);
        return null;
    }

    @Override
    public LPError requestStudentScreenShareChange(boolean authorized, String number) {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_USER_ROLE);
        }

        LPResRoomStudentPPTAuthModel pptAuthModel = new LPResRoomStudentPPTAuthModel();
        // Same toggle rules as the PPT grant, applied to screenShareAuthList.
        if (authorized && !screenShareAuthList.contains(number)) {
            screenShareAuthList.add(number);
        } else if (!authorized && screenShareAuthList.contains(number)) {
            screenShareAuthList.remove(number);
        } else {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_ARGUMENT);
        }
        pptAuthModel.lpResRoomAuthModel = new LPResRoomAuthModel();
        pptAuthModel.lpResRoomAuthModel.screenShare = screenShareAuthList;
        // Same request as the PPT grant, with only screenShare filled in.
        getLPSDKContext().getRoomServer().requestStudentPPTAuth(true, pptAuthModel);
        return null;
    }
    ///////////////////////////////////////////////
    //   page change check and strategy end      //
    ///////////////////////////////////////////////

    @Override
    public LPError deleteDocument(String docId) {
        // Same assistant gate as adding. A teacher or assistant then sends the delete and switches
        // the room to doc id "0", page 0; any other user gets null and nothing is sent.
        if (isAssistant() && getLPSDKContext().getGlobalVM().getAdminAuth() != null && !getLPSDKContext().getGlobalVM().getAdminAuth().documentUpload) {
            return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
        }

        if (getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestDocDel(docId);
            getLPSDKContext().getRoomServer().requestPageChange("0", 0);
        }
        return null;
    }

    public Map<String, LPResRoomPageChangeModel> getPageChangeModels() {
        // Returns the live map, which the page-change filter keeps writing.
        return pageChangeModels;
    }

    /////////////////////////////////////
    //     docAdd docDel docAll        //
    /////////////////////////////////////
    private Disposable docAddSubscription, docDelSubscription, docAllSubscription, docUpdateSubscription;
    private Disposable studentPPTAuthSubscription;
    private PublishSubject<LPResRoomDocAddModel> docAddSubject;
    private PublishSubject<LPResRoomDocDelModel> docDelSubject;
    private PublishSubject<LPResRoomDocAllModel> docAllSubject;
    private PublishSubject<LPResRoomDocUpdateModel> docUpdateSubject;
    private PublishSubject<LPResRoomPageChangeModel> pageChangeSubject;
    /**
     * Replaced by a synchronized list in initSubjects, so this plain list is not used once
     * construction finishes.
     */
    private List<LPDocumentModel> documentList = new ArrayList<>();

    private void initSubjects() {
        // The subjects must exist before the subscriptions below, because every handler calls
        // onNext on one of them.
        docAddSubject = PublishSubject.create();
        docDelSubject = PublishSubject.create();
        docAllSubject = PublishSubject.create();
        docUpdateSubject = PublishSubject.create();
        pageChangeSubject = PublishSubject.create();
        documentList = Collections.synchronizedList(new ArrayList<LPDocumentModel>());

        docAddSubscription = getLPSDKContext().getRoomServer().getObservableOfDocAdd().subscribe(docAdd -> {
            // The local list is updated first, then the queue, then listeners, so listeners see
            // the updated state.
            documentList.add(docAdd.doc);
            docListHelper.enqueueDocAdd(docAdd);
            docAddSubject.onNext(docAdd);
        });

        docDelSubscription = getLPSDKContext().getRoomServer().getObservableOfDocDel().subscribe(docDel -> {
            // Removes the first document whose id matches. The break right after remove stops the
            // for-each from going on over a changed list.
            for (LPDocumentModel documentModel : documentList) {
                if (documentModel.id.equals(docDel.docId)) {
                    documentList.remove(documentModel);
                    break;
                }
            }
            docListHelper.enqueueDocDel(docDel);
            docDelSubject.onNext(docDel);
        });

        docAllSubscription = getLPSDKContext().getRoomServer().getObservableOfDocAll().subscribe(docAll -> {
            // A full list replaces everything: the local list is cleared and convertPageInfo
            // patches the whiteboard entry. Only then do the list, the queue and listeners see it.
            documentList.clear();
            convertPageInfo(docAll.docList);
            documentList.addAll(docAll.docList);
            docListHelper.enqueueDocAll(docAll);
            docAllSubject.onNext(docAll);
            // Remembers the room's current doc and page from the full list for getInitPageModel,
            // which stays null until the first full list arrives.
            initPageModel = new LPResRoomPageChangeModel();
            initPageModel.docId = docAll.docId;
            initPageModel.page = docAll.page;
        });

        docUpdateSubscription = getLPSDKContext().getRoomServer().getObservableOfDocUpdate().subscribe(docUpdate -> {
            // Only scrollTop, page and step are copied into the matching document, and only when
            // both extra models exist. Other update fields reach the queue and listeners but not
            // documentList.
            for (int i = 0; i < documentList.size(); i++) {
                if (documentList.get(i).id.equals(docUpdate.docId)) {
                    LPDocumentModel documentModel = documentList.get(i);
                    if (documentModel.extraModel != null && docUpdate.docUpdateExtraModel != null) {
                        documentModel.extraModel.scrollTop = docUpdate.docUpdateExtraModel.scrollTop;
                        documentModel.extraModel.page = docUpdate.docUpdateExtraModel.page;
                        documentModel.extraModel.step = docUpdate.docUpdateExtraModel.step;
                    }
                    documentList.set(i, documentModel);
                    break;
                }
            }
            docListHelper.enqueueDocUpdate(docUpdate);
            docUpdateSubject.onNext(docUpdate);
        });

        // Runs on the main thread. Each server event replaces all three lists rather than merging,
        // and a null list in the event leaves that permission empty.
        studentPPTAuthSubscription = getLPSDKContext().getRoomServer().getObservableOfStudentPPTAuth().observeOn(AndroidSchedulers.mainThread()).subscribe(lpResRoomStudentPPTAuthModel -> {
            pptAuthList.clear();
            assistCameraAuthList.clear();
            screenShareAuthList.clear();
            if (lpResRoomStudentPPTAuthModel.lpResRoomAuthModel.pptAuth != null) {
                pptAuthList.addAll(lpResRoomStudentPPTAuthModel.lpResRoomAuthModel.pptAuth);
            }
            if (lpResRoomStudentPPTAuthModel.lpResRoomAuthModel.assistCamera != null) {
                assistCameraAuthList.addAll(lpResRoomStudentPPTAuthModel.lpResRoomAuthModel.assistCamera);
            }
            if (lpResRoomStudentPPTAuthModel.lpResRoomAuthModel.screenShare != null) {
                screenShareAuthList.addAll(lpResRoomStudentPPTAuthModel.lpResRoomAuthModel.screenShare);
            }
            // The same list objects are emitted every time, so a subscriber holding an emitted
            // list sees later changes to it.
            if (studentPPTAuthSubject != null) {
                studentPPTAuthSubject.onNext(pptAuthList);
            }
            if (studentAssistCameraSubject != null) {
                studentAssistCameraSubject.onNext(assistCameraAuthList);
            }
            if (studentScreenShareSubject != null) {
                studentScreenShareSubject.onNext(screenShareAuthList);
            }
        });

        pageAddSubscription = getLPSDKContext().getRoomServer().getObservableOfPageAdd().subscribe(lpRoomDocPageModel -> {
            // The whiteboard KVO hears every page-add, -1 included, but the queue only receives
            // other page ids.
            pptWhiteboardAddKvo.setParameter(lpRoomDocPageModel.pageId);
            if (lpRoomDocPageModel.pageId == -1) return;
            docListHelper.enqueuePageAdd(lpRoomDocPageModel);
        });

        pageDelSubscription = getLPSDKContext().getRoomServer().getObservableOfPageDel().subscribe(lpRoomDocPageModel -> {
            // Unlike page-add, every page-delete reaches the queue.
            pptWhiteboardDeleteKvo.setParameter(lpRoomDocPageModel.pageId);
            docListHelper.enqueuePageDelete(lpRoomDocPageModel);
        });
    }

    /**
     * Set by setWhiteboardPageInfo; it only affects full lists that arrive after it is set.
     */
    private WhiteboardView.DocPageInfo docPageInfo;

    private void convertPageInfo(List<LPDocumentModel> docList) {
        // Without page info the list is left as received. Otherwise only the first document with
        // pageId 0 gets the whiteboard's url and urlPrefix.
        if (docPageInfo == null)
            return;
        for (LPDocumentModel documentModel : docList) {
            if (documentModel.pageId == 0) {
                documentModel.pageInfoModel.url = docPageInfo.url;
                documentModel.pageInfoModel.urlPrefix = docPageInfo.urlPrefix;
                break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // LPWarehouseFileTransferModel to LPDocumentModel
    ///////////////////////////////////////////////////////////////////////////

    public LPDocumentModel convertWarehouseFile(LPWareHouseFileTransferModel fileTransferModel) {
        // Builds a local model only; nothing is sent to the server.
        LPDocumentModel fileUploadModel = new LPDocumentModel();
        fileUploadModel.name = fileTransferModel.name;
        fileUploadModel.number = fileTransferModel.fid;
        fileUploadModel.ext = fileTransferModel.filetype;
        fileUploadModel.pageInfoModel = new LPDocumentModel.LPDocPageInfoModel();
        fileUploadModel.pageInfoModel.url = fileTransferModel.url;
        fileUploadModel.pageInfoModel.urlPrefix = fileTransferModel.url_prefix;
        fileUploadModel.pageInfoModel.isDoc = fileTransferModel.is_doc;
        // The three numbers are parsed in order, so a bad value stops the rest. Example: width
        // "800" and height "x" give width 800 and leave height and totalPages at their defaults;
        // the model is still returned.
        try {
            fileUploadModel.pageInfoModel.width = Integer.parseInt(fileTransferModel.width);
            fileUploadModel.pageInfoModel.height = Integer.parseInt(fileTransferModel.height);
            fileUploadModel.pageInfoModel.totalPages = Integer.parseInt(fileTransferModel.total_pages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUploadModel;
    }

    /**
     * 获取图片打点信息
     */
    @Override
    public Observable<LPDocumentImageModel> getObservableOfDocumentRemark(@NonNull String docId) {
        // Unlike getObservableOfDocumentImages, a missing result or non-object data is filtered
        // out, so the stream ends without an item instead of failing.
        return getLPSDKContext().getWebServer()
                .getDocImages(String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getRoomToken(), docId)
                .filter(lpShortResult -> lpShortResult != null && lpShortResult.data instanceof JsonObject)
                .map(result -> LPJsonUtils.parseJsonObject(
                        ((JsonObject) result.data).getAsJsonObject()
                                .get(docId)
                                .getAsJsonArray()
                                .get(0)
                                .getAsJsonObject(), LPDocumentImageModel.class));
    }

    @Override
    public LPKVOSubject<Integer> getKVOSubjectPPTWhiteboardAdd() {
        // The KVO subject itself is returned, so callers can observe it or read the last page id.
        return pptWhiteboardAddKvo;
    }

    @Override
    public LPKVOSubject<Integer> getKVOSubjectPPTWhiteboardDelete() {
        return pptWhiteboardDeleteKvo;
    }

    @Override
    public LPResRoomPageChangeModel getInitPageModel() {
        // Null until the first full document list arrives.
        return initPageModel;
    }

    @Override
    public void setWhiteboardPageInfo(WhiteboardView.DocPageInfo docPageInfo) {
        // Must be set before the full document list arrives for convertPageInfo to apply it.
        this.docPageInfo = docPageInfo;
    }

    /**
     * Flat view of one document, as held in the queue's doc list and current-doc KVO.
     */
    public static class DocModel {
        public String number;
        public String name;
        public String docId;
        public String ext;
        public int page;
        public int index;
        public String url;
        public String pptUrl;
        public float width;
        public float height;
        public int totalPage;
        public int pageId;
        public LPDocExtraModel docExtraModel;
        public String remarkInfo;
    }

}

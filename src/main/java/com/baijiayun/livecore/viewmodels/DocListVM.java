/*
 * Declares document and whiteboard management for a live room: reading the document list and the
 * initial page, uploading images and PPT files, adding, deleting and updating documents, and
 * subscribing to add, delete, update, page-change and list-change events. Methods that change room
 * state return an LPError or void, while uploads and lookups return streams the caller subscribes
 * to. It also carries per-student permission controls for screen sharing, assist camera and PPT
 * paging, each made of a request method, a replay stream of user lists and an enable check.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentImageModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocUpdateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.ppt.whiteboard.WhiteboardView;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

import java.util.List;
import java.util.Map;

public interface DocListVM {

    List<LPDocumentModel> getDocumentList();

    List<LPDocListViewModel.DocModel> getDocList();

    LPResRoomPageChangeModel getInitPageModel();

    Observable<LPUploadDocModel> uploadImage(String path);

    /**
     * Unlike uploadImage, this form returns void, so progress and completion reach the caller only
     * through the BJProgressCallback.
     */
    void uploadImageWithProgress(String path, Object tag, BJProgressCallback callback);

    Observable<Boolean> uploadImageToPPT(String path);

    void uploadPPTWithProgress(String imageUrl, boolean translate, Object tag, BJProgressCallback callback);

    /**
     * Takes the full document description, including page count and the dynamic-PPT flag, and
     * returns an LPError instead of a stream, unlike the upload methods.
     */
    LPError addDocument(String name, String type, String docUrl, int width, int height, String md5, String fid, int pageCount,
                        boolean isDynamicPPT, Map<String, String> extra);

    LPError addPictureDocument(String name, String type, String docUrl, int page, int pageCount, String md5);

    void addPPTLoadFailedRecord(String cndUrl);

    void setCurrentCNDUrl(String cndUrl);

    LPError deleteDocument(String fileId);

    void requestDocViewUpdate(LPDocViewUpdateModel model);

    void requestDocUpdate(LPResRoomDocUpdateModel docUpdate);

    Flowable<String> getObservableOfDocDelete();

    Flowable<LPDocumentModel> getObservableOfDocAdd();

    Flowable<LPResRoomDocUpdateModel> getObservableOfDocUpdate();

    Flowable<LPResRoomPageChangeModel> getObservableOfPCDocPageChange();

    Observable<LPResRoomDocAllModel> getObservableOfDocAll();

    Observable<Integer> getObservableOfDocPageIndex();

    Flowable<List<LPDocListViewModel.DocModel>> getObservableOfDocListChanged();

    Observable<Boolean> getObservableOfDocumentImages(String docId, String docFileId, String docName);

    Observable<LPDocTranslateProgressModel> requestTransferProgress(String docId);

    Observable<LPDocumentImageModel> getObservableOfDocumentRemark(String docId);

    int getDocPageIndex();

    void destroy();

    /**
     * 设置当前的Whiteboardable对象
     */
    void setWhiteboardPageInfo(WhiteboardView.DocPageInfo info);

    LPKVOSubject<Integer> getKVOSubjectPPTWhiteboardAdd();

    LPKVOSubject<Integer> getKVOSubjectPPTWhiteboardDelete();

    /**
     * These two requests take a userNumber while requestStudentPPTAuthChange takes a userId, so
     * callers must pass the matching key for each permission.
     */
    LPError requestStudentScreenShareChange(boolean canScreenShare, String userNumber);
    LPError requestStudentAssistCameraChange(boolean canAssistCamera, String userNumber);

    /**
     * A ReplaySubject replays earlier emissions to late subscribers, so a subscriber receives
     * previously emitted user lists, not only later changes.
     */
    ReplaySubject<List<String>> getPublishSubjectOfStudentScreenShare();
    ReplaySubject<List<String>> getPublishSubjectOfStudentAssistCamera();

    boolean isEnableChangeScreenShare();
    boolean isEnableChangeAssistCamera();

    ReplaySubject<List<String>> getPublishSubjectOfStudentPPTAuth();
    LPError requestStudentPPTAuthChange(boolean canPPTAuth, String userId);
    boolean hasPPTAuth();
    boolean isEnableChangePPTPage();
}

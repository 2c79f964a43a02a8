/*
 * Keeps an in-memory list of H5 courseware documents in step with room server events, and passes
 * custom broadcast messages for H5 courseware on to the room. The constructor subscribes on the
 * main thread to the full-list, add and delete streams, then asks the server for the full list.
 * Every change to docList is announced through coursewareChangeSubject. Broadcast, cache and
 * doc-view methods forward to the room server or the global view model, and deletes and view
 * updates are limited to teachers and assistants. destroy must be called to release the three
 * subscriptions.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.support.annotation.NonNull;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.H5CoursewareVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class LPH5CoursewareViewModel extends LPBaseViewModel implements H5CoursewareVM {
    /**
     * Emits 0 after every change to docList. The value carries nothing, so listeners should read
     * the list again.
     */
    private PublishSubject<Integer> coursewareChangeSubject;
    /**
     * Changed only by the event handlers, which run on the main thread. getAllH5Documents returns
     * this same list, so callers see later changes.
     */
    private List<LPDocumentModel> docList = new ArrayList<>();

    private Disposable docAllDisposable;
    private Disposable docAddDisposable;
    private Disposable docDelDisposable;

    public LPH5CoursewareViewModel(LPSDKContext context) {
        super(context);
        subscribe();
    }

    private void subscribe() {
        coursewareChangeSubject = PublishSubject.create();

        docAllDisposable = getLPSDKContext().getRoomServer()
                .getObservableOfH5DocAll()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(LPH5CoursewareViewModel::hasDocs)
                .subscribe(this::replaceDocList);
        docAddDisposable = getLPSDKContext().getRoomServer()
                .getObservableOfH5DocAdd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addDoc);
        docDelDisposable = getLPSDKContext().getRoomServer()
                .getObservableOfH5DocDel()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::removeDoc);
        // Sent after the subscriptions exist, so the full-list reply already has a handler when it
        // arrives.
        getLPSDKContext().getRoomServer().requestH5DocAll();
    }

    /**
     * True only when the model and its list are both non-null and the list has at least one entry.
     */
    private static boolean hasDocs(LPResRoomDocAllModel model) {
        return model != null && model.docList != null && model.docList.size() > 0;
    }

    /**
     * Replaces the whole list with the server snapshot, then notifies once.
     */
    private void replaceDocList(LPResRoomDocAllModel model) {
        docList.clear();
        docList.addAll(model.docList);
        coursewareChangeSubject.onNext(0);
    }

    /**
     * Appends without checking for an existing id, so a repeated add event leaves a duplicate
     * entry.
     */
    private void addDoc(LPResRoomDocAddModel model) {
        docList.add(model.doc);
        coursewareChangeSubject.onNext(0);
    }

    /**
     * Removes only the first document whose id matches. If none matches, nothing is emitted.
     */
    private void removeDoc(LPResRoomDocDelModel model) {
        for (LPDocumentModel doc : docList) {
            if (model.docId.equals(doc.id)) {
                // The break right after the removal stops the for-each loop from advancing over a
                // list it just changed, which would throw ConcurrentModificationException.
                docList.remove(doc);
                coursewareChangeSubject.onNext(0);
                break;
            }
        }
    }

    @Override
    public LPError sendH5CoursewareBroadcast(String key, String data, boolean outside, boolean cache) {
        // A null payload is rejected with error code -26 before it reaches the global view model.
        if (data == null) {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_SIGNAL_VALUE);
        }
        return getLPSDKContext().getGlobalVM().sendCustomCast(key, data, outside, cache);
    }

    @NonNull
    @Override
    public Observable<LPJsonModel> getObservableOfCoursewareBroadcastReceive() {
        return getLPSDKContext().getRoomServer().getObservableOfCustomCastReceive().toObservable();
    }

    @NonNull
    @Override
    public Observable<LPJsonModel> getObservableOfCoursewareBroadcastCacheReceive() {
        return getLPSDKContext().getRoomServer().getObservableOfCustomCastCache().toObservable();
    }

    @Override
    public void requestCoursewareBroadcastCache(@NonNull String key) {
        getLPSDKContext().getRoomServer().requestCustomCastCache(key);
    }

    @Override
    public LPDocumentModel getDocInfoByDocId(String docId) {
        // A linear scan that returns the first match, or null when no id matches.
        for (LPDocumentModel doc : docList) {
            if (doc.id.equals(docId)) {
                return doc;
            }
        }
        return null;
    }

    @Override
    public Observable<Integer> getObservableOfCoursewareChange() {
        return coursewareChangeSubject;
    }

    @Override
    public void deleteCourseware(String coursewareId) {
        // For other roles the call does nothing. docList only changes when the server's delete
        // event comes back.
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return;
        }
        getLPSDKContext().getRoomServer().deleteH5Doc(coursewareId);
    }

    @Override
    public List<LPDocumentModel> getAllH5Documents() {
        return docList;
    }

    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfH5DocViewUpdate() {
        return getLPSDKContext().getGlobalVM().getPublishSubjectOfH5DocViewUpdate();
    }

    @Override
    public void requestH5DocViewPosition() {
        // Asks for the cached value under the same key that requestDocViewUpdate sends on.
        getLPSDKContext().getRoomServer().requestBroadcastCache("h5_doc_view_update");
    }

    @Override
    public void requestDocViewUpdate(LPDocViewUpdateModel model) {
        // Only teachers and assistants publish the view position. For other roles the call does
        // nothing.
        if (getLPSDKContext().isTeacherOrAssistant())
            getLPSDKContext().getRoomServer().requestBroadcastSend("h5_doc_view_update",
                    LPJsonUtils.toJsonObject(model), true, true);
    }

    /**
     * Disposes the three room subscriptions. coursewareChangeSubject itself is left open.
     */
    public void destroy() {
        LPRxUtils.dispose(docAllDisposable);
        LPRxUtils.dispose(docAddDisposable);
        LPRxUtils.dispose(docDelDisposable);
    }
}

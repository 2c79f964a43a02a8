/*
 * Declares control of H5 courseware documents: listing them, syncing and querying their view
 * position, broadcasting events with optional caching, and fetching cached broadcasts by event
 * name, with live broadcasts and cached ones delivered on separate streams. Lookup by document id
 * may return null.
 */
package com.baijiayun.livecore.viewmodels;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPJsonModel;

import io.reactivex.Observable;

import java.util.List;

public interface H5CoursewareVM {

    List<LPDocumentModel> getAllH5Documents();

    void requestDocViewUpdate(LPDocViewUpdateModel docUpdate);

    void requestH5DocViewPosition();

    Observable<LPDocViewUpdateModel> getObservableOfH5DocViewUpdate();

    Observable<Integer> getObservableOfCoursewareChange();

    @Nullable
    LPError sendH5CoursewareBroadcast(String eventName, String data, boolean toSuperTeacher, boolean isCache);

    @NonNull
    Observable<LPJsonModel> getObservableOfCoursewareBroadcastReceive();

    @NonNull
    Observable<LPJsonModel> getObservableOfCoursewareBroadcastCacheReceive();

    /**
     * Returns void, so any cached data must be taken from
     * getObservableOfCoursewareBroadcastCacheReceive.
     */
    void requestCoursewareBroadcastCache(@NonNull String eventName);


    void deleteCourseware(String docId);

    @Nullable
    LPDocumentModel getDocInfoByDocId(String docId);
}

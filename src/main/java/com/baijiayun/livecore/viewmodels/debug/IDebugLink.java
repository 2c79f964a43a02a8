/*
 * Declares access to a subject that carries DebugLinkConfig requests and to a Flowable of boolean
 * debug UI state.
 */
package com.baijiayun.livecore.viewmodels.debug;

import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;

public interface IDebugLink {

    PublishSubject<DebugLinkConfig> getDebugPublishSubject();

    Flowable<Boolean> getObservableDebugStateUI();
}

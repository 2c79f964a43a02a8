/*
 * Contract for a document page list and the index of the displayed page, each readable directly or
 * observed as a Flowable, plus teardown.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.viewmodel.impl.DocListViewModel;

import io.reactivex.Flowable;

import java.util.List;

public interface DocListVM {

    Flowable<List<DocListViewModel.DocPage>> getObservableOfDocListChanged();

    Flowable<Integer> getObservableOfDocPageIndex();

    List<DocListViewModel.DocPage> getDocList();

    int getDocPageIndex();

    void destroy();

}

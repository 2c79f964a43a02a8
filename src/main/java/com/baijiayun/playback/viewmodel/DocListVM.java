package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.viewmodel.impl.DocListViewModel;

import io.reactivex.d_2;

import java.util.List;

public interface DocListVM {

    d_2<List<DocListViewModel.DocPage>> getObservableOfDocListChanged();

    d_2<Integer> getObservableOfDocPageIndex();

    List<DocListViewModel.DocPage> getDocList();

    int getDocPageIndex();

    void destroy();

}

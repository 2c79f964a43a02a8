/*
 * Lifecycle calls for a slide view model, plus a nested callback through which a view receives the
 * page list, page updates with a media flag and the page maximum.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.context.PBConstants;
import com.baijiayun.playback.viewmodel.impl.DocListViewModel;

import java.util.List;

public interface PPTVM {

    void start();

    void stop();

    void destroy();

    interface LPPPTFragmentInterface {

        @Deprecated
        void setPPTShowWay(PBConstants.LPPPTShowWay pptShowWay);

        void initDocList(List<DocListViewModel.DocPage> docList);

        void updatePage(int docPageIndex, boolean hasMedia);

        void setMaxPage(int page);

    }

}

/*
 * Defines the contract between the shared favorites list screen and its presenter. The view
 * receives page data and a more-to-load flag, and the presenter pages by type and sends like and
 * collection requests through the favorites model.
 */
package com.baijiayun.module_favorites.mvp.contact;

import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;

import java.util.List;

public interface FavoritesCommonContact {

    interface IFavoritesCommonView extends MultiStateView{

        void loadFinish(boolean hasNewData);
        void dataSuccess(List data,boolean isRefresh);
    }

    abstract class IFavoritesCommonPresenter extends IBasePresenter<IFavoritesCommonView,FavoritesContact.IFavoritesModel>{
        public abstract void getFavoritesList(boolean isFirstPage,boolean isRefresh);

        public abstract void getFavoritesList(int type);
        public abstract void like(String id);
        public abstract void collection(String id);
    }
}

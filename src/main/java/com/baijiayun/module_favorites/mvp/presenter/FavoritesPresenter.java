/*
 * Builds the plain favorites presenter by attaching the given view and a new FavoritesModel, and
 * adds no requests of its own.
 */
package com.baijiayun.module_favorites.mvp.presenter;

import com.baijiayun.module_favorites.mvp.contact.FavoritesContact;
import com.baijiayun.module_favorites.mvp.model.FavoritesModel;

public class FavoritesPresenter extends FavoritesContact.IFavoritesPresenter {
    public FavoritesPresenter(FavoritesContact.IFavoritesView mView) {
        this.mView = mView;
        mModel = new FavoritesModel();
    }
}

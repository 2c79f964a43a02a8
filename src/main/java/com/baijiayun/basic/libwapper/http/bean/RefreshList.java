/*
 * Lets a result type hand back its items as a list of T.
 */
package com.baijiayun.basic.libwapper.http.bean;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public interface RefreshList<T>{
    List<T> getList();
}

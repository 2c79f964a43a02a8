/*
 * Read access to an expression's key, box name, names and url.
 */
package com.baijiayun.livecore.models.imodels;

public interface IExpressionModel {
    String getKey();
    String getBoxName();
    String getName();
    String getNameEn();
    String getUrl();
}

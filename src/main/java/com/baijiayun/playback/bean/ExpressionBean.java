/*
 * Mirrors the expression response: code and msg at the top, and the list nested one level down
 * under data.expression.
 */
package com.baijiayun.playback.bean;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.List;

/**
 * getExpressionInfo 的应答：表情列表
 */
public class ExpressionBean {
    public int code;
    public String msg;
    public ExpressionData data;

    public static class ExpressionData {
        public List<LPExpressionModel> expression;
    }
}

/*
 * Wraps a list of LPQuizModel entries under the quizModelList key.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPQuizListModel {
    public List<LPQuizModel> quizModelList;
}

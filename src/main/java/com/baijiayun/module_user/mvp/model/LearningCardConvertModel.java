/*
 * Builds the request body for converting a learning card and hands it to
 * HttpApiService.convertLearningCard.
 */
package com.baijiayun.module_user.mvp.model;

import android.util.ArrayMap;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.mvp.contract.LearningCardConvertContract;

import io.reactivex.Observable;

import java.util.Map;

public class LearningCardConvertModel implements LearningCardConvertContract.ILearningCardConvertModel {
    @Override
    public Observable<HttpResult> convertLearningCard(String no, String password, String address_id) {
        Map<String, String> body = new ArrayMap<>();
        body.put("card_number", no);
        body.put("password", password);
        // address_id is optional: when StringUtils.isEmpty reports it empty, the key is left out
        // of the body entirely instead of being sent as a blank value.
        if (!StringUtils.isEmpty(address_id)) {
            body.put("address_id", address_id);
        }
        // tag_type is sent as the fixed string "2" on every conversion, whatever the other
        // arguments are.
        body.put("tag_type", "2");
        return HttpManager.newInstance().getService(HttpApiService.class).convertLearningCard(body);
    }
}

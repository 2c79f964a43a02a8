// Stand-in for the maker's networkv2 HTTP library (com.baijiahulian.common.networkv2): hands requests on to OkHttp.
package com.baijiahulian.common.networkv2;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BJRequestBody {
    final RequestBody requestBody;

    private BJRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public static BJRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return new BJRequestBody(builder.build());
    }
}

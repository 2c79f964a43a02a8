// Stand-in for the maker's networkv2 HTTP library (com.baijiahulian.common.networkv2): hands requests on to OkHttp.
package com.baijiahulian.common.networkv2;

import java.util.Map;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BJRequestBody {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    final RequestBody requestBody;

    public BJRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public static BJRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return new BJRequestBody(builder.build());
    }

    /** A multipart form: the fields, then the file under fileKey. */
    public static BJRequestBody createWithMultiForm(Map<String, String> params, String fileKey, File file, MediaType fileType) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(fileType, file));
        return new BJRequestBody(builder.build());
    }
}

// Stand-in for the maker's networkv2 HTTP library (com.baijiahulian.common.networkv2): hands requests on to OkHttp.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BJNetCall {
    private final OkHttpClient client;
    private final Request.Builder request;

    BJNetCall(OkHttpClient client, Request.Builder request) {
        this.client = client;
        this.request = request;
    }

    public BJResponse executeSync(Object tag) throws IOException {
        return new BJResponse(client.newCall(request.tag(tag).build()).execute());
    }

    public void executeAsync(Object tag, final BJNetCallback callback) {
        Request built = request.tag(tag).build();
        if (callback instanceof BJProgressCallback && built.body() != null) {
            built = built.newBuilder().method(built.method(), new ProgressBody(built.body(), (BJProgressCallback) callback)).build();
        }
        client.newCall(built).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(new HttpException(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    callback.onResponse(new BJResponse(response));
                }
                response.close();
            }
        });
    }

    /** Tells the callback how many bytes of the body have gone out. */
    private static class ProgressBody extends okhttp3.RequestBody {
        private final okhttp3.RequestBody body;
        private final BJProgressCallback callback;

        ProgressBody(okhttp3.RequestBody body, BJProgressCallback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public okhttp3.MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(okio.BufferedSink sink) throws IOException {
            final long total = contentLength();
            okio.BufferedSink counting = okio.Okio.buffer(new okio.ForwardingSink(sink) {
                private long written;

                @Override
                public void write(okio.Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callback.onProgress(written, total);
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}

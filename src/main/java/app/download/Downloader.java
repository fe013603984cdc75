/*
 * Downloads a URL synchronously with OkHttp and reports read progress through a ProgressListener.
 * download builds a new client whose network interceptor replaces each response body with a
 * ProgressResponseBody, so progress is reported only as the body is read, for example by the
 * listener inside onSuccess. Responses without a success status, and any exception inside the try
 * block, end in onError instead.
 */
package app.download;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public final class Downloader {

    // ===== Callback public =====
    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
        void onError(int code, String message);
        void onSuccess(ResponseBody body);
    }

    // ===== Wrapper để đếm byte từ RESPONSE =====
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final ProgressListener listener;
        /**
         * Created on the first source() call and reused, so all reads share one byte counter.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                // Running total across reads; onProgress receives it after every read.
                long totalBytesRead = 0L;
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A -1 read marks the end and is not added. That call reports done = true with
                    // contentLength() passed as contentLength.
                    totalBytesRead += (bytesRead != -1) ? bytesRead : 0;
                    // contentLength() can be -1 when the server sends no length, so listeners must
                    // not assume a positive total. Example: a 2048-byte body read as 1024 plus
                    // 1024 reports 1024, 2048, then 2048 with done true.
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    // ==== API chính ====
    public void download(String url, ProgressListener listener) {
        // Blocks the calling thread until the response arrives, so it must not run on Android's
        // main thread.
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url);
        Request request = reqBuilder.build();

        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                Response.Builder builder = originalResponse.newBuilder();
                // Wrapping here means the body passed to onSuccess is the counting one.
                builder.body(new ProgressResponseBody(originalResponse.body(), listener));
                return builder.build();
            }
        });
        OkHttpClient client = b.build();

        try {
            Response response = client.newCall(request).execute();
            // On success the body stays open and belongs to onSuccess. If onSuccess throws, the
            // response is closed and the exception is rethrown into the outer catch, which reports
            // it as onError with code -1.
            if (response.isSuccessful()) {
                try {
                    listener.onSuccess(response.body());
                } catch (Exception e) {
                    response.close();
                    throw e;
                }
            } else {
                // Closed before onError; the code and message are still readable because they
                // belong to the response, not its body.
                response.close();
                listener.onError(response.code(), response.message());
            }
        } catch (Exception e) {
            // Code -1 marks a local failure, such as an I/O error or an exception thrown by
            // onSuccess, rather than an HTTP status.
            listener.onError(-1, "Download Error: " + e.getMessage());
        }
    }
}

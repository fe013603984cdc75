package app.download;

import h.a0;
import h.b0;
import h.t;
import h.v;
import h.y;

import i.i_2;
import i.m;
import i.u;

import java.io.IOException;

/**
 * A new client is built on every call, and every response, including failures, gets the progress
 * wrapper.
 */
public final class Downloader {

    // ===== Callback public =====
    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
        void onError(int code, String message);
        void onSuccess(b0 body);
    }

    // ===== Wrapper để đếm byte từ RESPONSE =====
    private static class ProgressResponseBody extends b0 {
        private final b0 responseBody;
        private final ProgressListener listener;
        private i.e_2 bufferedSource;

        public ProgressResponseBody(b0 responseBody, ProgressListener listener) {
            this.responseBody = responseBody;
            this.listener = listener;
        }

        @Override
        public long h() {
            return responseBody.h();
        }

        /**
         * Built once and reused, so every read goes through one counting wrapper and the total
         * never restarts.
         */
        @Override
        public i.e_2 l() {
            if (bufferedSource == null) {
                bufferedSource = m.c(wrapSource(responseBody.l()));
            }
            return bufferedSource;
        }

        private u wrapSource(u source) {
            return new i_2(source) {
                long totalBytesRead = 0L;
                @Override
                public long read(i.c_2 sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A -1 read marks the end and is not added. That call reports done = true with
                    // h() passed as contentLength.
                    totalBytesRead += (bytesRead != -1) ? bytesRead : 0;
                    listener.onProgress(totalBytesRead, responseBody.h(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    // ==== API chính ====
    public void download(String url, ProgressListener listener) {
        y.a_2 reqBuilder = new y.a_2();
        reqBuilder.f(url);
        y request = reqBuilder.a();

        v.b_2 b = new v.b_2();
        b.a(new t() {
            @Override
            public a0 a(t.a_2 chain) throws IOException {
                a0 originalResponse = chain.c(chain.request());
                a0.a_2 builder = originalResponse.A();
                builder.b(new ProgressResponseBody(originalResponse.a(), listener));
                return builder.c();
            }
        });
        v client = b.b();

        // Exceptions thrown from onSuccess or onError inside this block are also reported as
        // onError with code -1.
        try {
            a0 response = client.w(request).l();
            if (response.u()) {
                listener.onSuccess(response.a());
            } else {
                listener.onError(response.j(), response.w());
            }
        } catch (Exception e) {
            listener.onError(-1, "Download Error: " + e.getMessage());
        }
    }
}

package com.google.firebase.storage.j0;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Storage's NetworkRequest (obfuscated j0.b): sends the request for the given
 * full URL through the j0.c connection factory and keeps the result code and body.
 */
public abstract class b_2 {
    private final Uri uri;
    private final Map<String, String> headers = new HashMap<>();
    private int resultCode;
    private byte[] result;

    /**
     * The app argument is ignored in this stub, whereas the real request takes its context and
     * auth token from the app.
     */
    public b_2(Uri path, FirebaseApp app) {
        this.uri = path;
    }

    protected abstract String d();

    protected Map<String, String> m() {
        return null;
    }

    public void E(String name, String value) {
        headers.put(name, value);
    }

    public void performRequest() {
        try {
            Uri.Builder b = uri.buildUpon();
            Map<String, String> q = m();
            if (q != null) for (Map.Entry<String, String> e : q.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
            HttpURLConnection c = new com.google.firebase.storage.j0.c.b_2().a(new URL(b.build().toString()));
            c.setRequestMethod(d());
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            for (Map.Entry<String, String> e : headers.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
            resultCode = c.getResponseCode();
            if (isResultSuccess()) {
                try (InputStream in = c.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    result = out.toByteArray();
                }
            }
            c.disconnect();
        } catch (IOException | RuntimeException e) {
            resultCode = -2;
        }
    }

    public boolean isResultSuccess() {
        return resultCode >= 200 && resultCode < 300;
    }

    public byte[] getRawResult() {
        return result;
    }
}

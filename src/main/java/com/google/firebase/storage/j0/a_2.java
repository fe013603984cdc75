package com.google.firebase.storage.j0;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;

import java.util.Collections;
import java.util.Map;

/**
 * GET request for the object's media content, starting at the given byte offset when it is not zero.
 */
public class a_2 extends b_2 {

    public a_2(@NonNull Uri path, @NonNull FirebaseApp app, long offset) {
        super(path, app);
        // Zero sends no Range header and reads the whole object; 1024 sends "bytes=1024-", from
        // byte 1024 to the end.
        if (offset != 0) {
            super.E("Range", "bytes=" + offset + "-");
        }
    }

    @Override
    @NonNull
    protected Map<String, String> m() {
        return Collections.singletonMap("alt", "media");
    }

    @NonNull
    @Override
    protected String d() {
        return "GET";
    }
}

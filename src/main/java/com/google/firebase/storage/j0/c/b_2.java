/*
 * Opens a connection with URL.openConnection and casts it to HttpURLConnection, so a URL whose
 * connection is not HTTP fails with ClassCastException.
 */
package com.google.firebase.storage.j0.c;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Defines behavior for opening URL connections.
 */
public class b_2 implements a_2 {
    @Nullable
    @Override
    public HttpURLConnection a(@NonNull URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}

/*
 * Declares one factory method that turns a URL into an HTTP connection, which may be null.
 */
package com.google.firebase.storage.j0.c;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Factory for opening URLs.
 */
public interface a_2 {
    @Nullable
    HttpURLConnection a(@NonNull URL url) throws IOException;
}

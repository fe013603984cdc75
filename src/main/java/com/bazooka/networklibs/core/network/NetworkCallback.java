/*
 * Subclasses override onSuccess and onFailed, both of which do nothing by default.
 */
package com.bazooka.networklibs.core.network;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/** A Retrofit callback reporting the body of a successful answer, or a NetworkError. */
public class NetworkCallback<T> implements Callback<T> {
    public void onSuccess(T data) {
    }

    public void onFailed(NetworkError error) {
    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        // A successful status with a null body also fails, with the status code in the message:
        // "HTTP 200" in that case, or "HTTP 404" for a 404.
        if (response.isSuccess() && response.body() != null) onSuccess(response.body());
        else onFailed(new NetworkError("HTTP " + response.code()));
    }

    @Override
    public void onFailure(Throwable t) {
        // String.valueOf turns a null message into "null".
        onFailed(new NetworkError(String.valueOf(t.getMessage())));
    }
}

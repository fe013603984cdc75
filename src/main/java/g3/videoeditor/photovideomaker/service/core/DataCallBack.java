/*
 * Adapts Retrofit's callback into two outcomes: onSuccess with the parsed body, or onError with
 * the shared network error message.
 */
package g3.videoeditor.photovideomaker.service.core;

import g3.coreview.AppConstants;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public abstract class DataCallBack<T> implements Callback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(String message);

    /**
     * The parameter named call is the HTTP response; only a successful status passes its body on,
     * and any other status goes to onError.
     */
    @Override
    public void onResponse(Response<T> call, Retrofit response) {
        if (call.isSuccess()) onSuccess(call.body());
        else onError(AppConstants.networkErrorMessage);
    }

    /**
     * Exceptions such as timeouts or connection errors reach onError with the same generic
     * message, and the Throwable itself is not passed on.
     */
    @Override
    public void onFailure(Throwable t) {
        onError(AppConstants.networkErrorMessage);
    }
}

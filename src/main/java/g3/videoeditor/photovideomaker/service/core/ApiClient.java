/*
 * Keeps one shared instance that holds the Retrofit implementation of ApiService. init must run
 * before getService is used, because service stays null until init builds it. init sets the base
 * URL, the Gson converter and an OkHttp client with 60-second timeouts.
 */
package g3.videoeditor.photovideomaker.service.core;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import g3.videoeditor.photovideomaker.service.ApiService;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import java.util.concurrent.TimeUnit;

public final class ApiClient {

    private static final String TAG = "ApiClient";

    private final static int NETWORK_TIMEOUT_SECONDS = 60;

    private static ApiClient sInstance;
    private ApiService service;
    private Context context;

    /**
     * Creates the instance lazily on first call; later calls return the same object.
     */
    public static ApiClient getInstance() {
        if (sInstance == null) sInstance = new ApiClient();
        return sInstance;
    }

    /**
     * Returns null if init has not yet been called on the shared instance.
     */
    public static ApiService getService() {
        return getInstance().service;
    }

    /**
     * Each call builds a new Retrofit instance and replaces the previous service and context.
     */
    public void init(ApiConfig apiConfig) {
        context = apiConfig.getContext();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(apiConfig.getBaseUrl());
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.client(getHttpConfig());
        service = builder.build().create(ApiService.class);
    }

    /**
     * Sets both the connect and read timeouts to 60 seconds, so a stalled request fails through
     * the callback's onFailure after that time.
     */
    private OkHttpClient getHttpConfig() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        client.setReadTimeout(NETWORK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return client;
    }
}

/*
 * Lazily built singleton holding one Retrofit ApiService that parses answers with Gson.
 */
package com.bazooka.networklibs.core.network;

import app.settings.AppConfig;

import com.bazooka.networklibs.core.ApiService;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/** The cross-promotion API client; its base URL is AppConfig.serverUrl. */
public class RestClient {
    private static RestClient instance;
    private final ApiService service;

    /**
     * AppConfig.serverUrl is read once, when the first getInstance call builds the client; later
     * changes to it do not reach the service.
     */
    private RestClient() {
        service = new Retrofit.Builder().baseUrl(AppConfig.serverUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
    }

    public static synchronized RestClient getInstance() {
        if (instance == null) instance = new RestClient();
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}

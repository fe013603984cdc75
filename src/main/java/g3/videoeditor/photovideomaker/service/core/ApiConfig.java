/*
 * Holds a Context and a base URL string as one value, both fixed at construction.
 */
package g3.videoeditor.photovideomaker.service.core;

import android.content.Context;

public class ApiConfig {
    private final Context context;
    private final String baseUrl;

    public ApiConfig(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}

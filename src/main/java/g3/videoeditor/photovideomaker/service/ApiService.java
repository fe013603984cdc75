/*
 * Declares the Retrofit endpoints for fetching theme and music lists. Each is a GET request
 * carrying a locale query parameter, and each path resolves against the base URL set in
 * ApiClient.init.
 */
package g3.videoeditor.photovideomaker.service;

import g3.videoeditor.photovideomaker.service.response.MusicResponse;
import g3.videoeditor.photovideomaker.service.response.ThemeResponse;

import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.Call;

public interface ApiService {
        // Method get list theme
        @GET("Themes/video_get_themes.php")
        Call<ThemeResponse> getThemeServer(@Query("locale") String locale);

        /**
         * Fetches the audio list for the given locale, parsed by Gson into a MusicResponse.
         */
        @GET("Audio/video_get_audio.php")
        Call<MusicResponse> getMusicCloud(@Query("locale") String locale);
}

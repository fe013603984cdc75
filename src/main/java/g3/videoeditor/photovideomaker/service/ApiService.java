package g3.videoeditor.photovideomaker.service;

import g3.videoeditor.photovideomaker.service.response.MusicResponse;
import g3.videoeditor.photovideomaker.service.response.ThemeResponse;

import j.v.d_2;
import j.v.o;
import retrofit.Call;

public interface ApiService {
        // Method get list theme
        @d_2("Themes/video_get_themes.php")
        Call<ThemeResponse> getThemeServer(@o("locale") String locale);

        @d_2("Audio/video_get_audio.php")
        Call<MusicResponse> getMusicCloud(@o("locale") String locale);
}

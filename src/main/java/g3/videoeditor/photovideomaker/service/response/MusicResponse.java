/*
 * Unwraps the nested data object of the music reply into a flat list.
 */
package g3.videoeditor.photovideomaker.service.response;

import com.google.gson.annotations.SerializedName;

import g3.videoeditor.photovideomaker.model.Music;

import java.util.List;

/** {"data":{"list_music":[Music]}} from Audio/video_get_audio.php. */
public class MusicResponse extends BaseResponse {
    private MainData data;

    public List<Music> getListMusic() {
        // Null when the reply has no data object or the data has no list_music array.
        return data != null ? data.listMusic : null;
    }

    private static class MainData {
        @SerializedName("list_music")
        private List<Music> listMusic;
    }
}

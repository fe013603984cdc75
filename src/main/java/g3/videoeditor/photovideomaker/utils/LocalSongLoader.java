/*
 * Lists MP3 songs from the device's MediaStore as LocalSong objects with title, artist, path and
 * duration, sorted by title. The result is null when storage permission is missing, the query
 * returns no cursor or any row fails; an empty cursor gives an empty list.
 */
package g3.videoeditor.photovideomaker.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import g3.videoeditor.photovideomaker.model.LocalSong;

import java.util.ArrayList;
import java.util.List;

public class LocalSongLoader {
    public static List<LocalSong> loadLocalSongs(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            return null;
        }else {
            List<LocalSong> localSongs = new ArrayList<>();
            // LIKE %mp3% matches display names containing mp3 anywhere, not only as the extension,
            // and is_music != 0 drops other audio.
            String SELECTION = "is_music != 0 And _display_name like ? ";
            String ORDER_BY = "title COLLATE LOCALIZED ASC";
            String[] projection = {"_display_name", "artist", "_data", "duration"};
            Cursor songCursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, SELECTION, new String[]{"%mp3%"}, ORDER_BY);

            if (songCursor != null) {
                try {
                    songCursor.moveToFirst();
                    while (!songCursor.isAfterLast()) {
                        LocalSong localSong = new LocalSong();
                        // Indexes 0 to 3 follow the projection order: display name, artist, data
                        // path, duration.
                        localSong.setSongTitle(songCursor.getString(0));
                        localSong.setSongArtist(songCursor.getString(1));
                        String songData = songCursor.getString(2);
                        localSong.setSongData(songData);
                        String songDuration = songCursor.getString(3);
                        // The stored duration string is used as is; when it is missing the
                        // duration comes from VideoUtils.getVideoDuration on the file path, and
                        // without a path it is "0".
                        if (songDuration != null && !songDuration.isEmpty()) {
                            localSong.setTime(songDuration);
                        } else if (!AppUtils.isBlank(songData)) {
                            localSong.setTime(String.valueOf(VideoUtils.getVideoDuration(songData)));
                        } else {
                            localSong.setTime("0");
                        }
                        localSongs.add(localSong);
                        songCursor.moveToNext();
                    }
                } catch (Exception e) {
                    // Any row failure drops the partly built list and returns null; finally still
                    // closes the cursor.
                    e.printStackTrace();
                    return null;
                } finally {
                    if (songCursor != null) {
                        songCursor.close();
                    }
                }
                return localSongs;
            } else if (songCursor != null) {
                songCursor.close();
                return null;
            } else {
                return null;
            }
        }
    }
}

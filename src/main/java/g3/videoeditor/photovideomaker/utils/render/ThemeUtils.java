/*
 * Keeps theme packages and their on-disk extract folders in step with the Realm store, and turns a
 * theme's gif list into frame image paths and decoded bitmaps. A theme's folder under
 * AppConstants.extractDir is named from its thumb text up to the first dot. A folder counts as
 * complete only when its recursive entry count equals the theme's getTotalFiles(), and that test
 * drives both resetting stale downloaded flags and choosing pending themes. The default theme is
 * seeded once from assets under id 1. Themes parsed from theme.json, whether from assets or from
 * the extract folder, get their gif frame paths before they are stored or merged. For playback,
 * frames of the gifs active at a given second are decoded at a reduced sample size.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.database.DatabaseManager;
import g3.videoeditor.photovideomaker.model.Music;
import g3.videoeditor.photovideomaker.model.theme_online.Gif;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeMusic;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;
import g3.videoeditor.photovideomaker.utils.AssetFileUtils;
import g3.videoeditor.photovideomaker.utils.BooleanSerializer;
import g3.videoeditor.photovideomaker.utils.Logger;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ThemeUtils {
    /**
     * Stays 1 unless the image is larger than requested in either dimension. Otherwise it takes
     * the smaller of the rounded height and width ratios, so both sides stay near or above the
     * request. For example, a 4000x3000 image with a 1000x1000 request gives ratios 3 and 4 and
     * returns 3.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Only themes flagged as downloaded whose folder fails the completeness check are changed.
     * Each one gets its flag cleared and is written back in its own transaction. Themes with no
     * thumb are skipped.
     */
    public static void resetMissingDownloads(List<ThemeOnline> themes) {
        for (int i = 0, n = themes.size(); i < n; ++i) {
            ThemeOnline themeOnline = themes.get(i);

            if (themeOnline.getThumb() == null) continue;
            // The folder name is the thumb text before its first dot, so "rain.png" gives "rain".
            // A thumb with no dot makes indexOf return -1, and substring then throws.
            String themeName = themeOnline.getThumb().substring(0, themeOnline.getThumb().indexOf("."));

            if (themeOnline.isDownloaded() && !isDownloadComplete(AppConstants.extractDir + "/" + themeName, themeOnline.getTotalFiles())) {
                themeOnline.setDownloaded(false);
                // The default Realm instance is opened for each changed theme and closed in
                // finally, even when the transaction throws.
                Realm realm = Realm.getDefaultInstance();
                try {
                    realm.executeTransaction(t -> t.copyToRealmOrUpdate(themeOnline));
                }
                finally {
                    realm.close();
                }
            }
        }
    }

    /**
     * Needs an exact match, so extra files fail the check just as missing ones do. A missing
     * folder gives false.
     */
    public static boolean isDownloadComplete(String folderPath, int expectedTotal) {
        File folder = new File(folderPath);
        if (!folder.exists()) return false;
        return countFilesRecursive(folder) == expectedTotal;
    }

    /**
     * Every entry is counted, including each subdirectory itself plus its contents. A folder
     * holding theme.json and an Image directory with 3 PNGs gives 5. A null listing, as for a
     * non-directory, gives 0.
     */
    private static int countFilesRecursive(File folder) {
        File[] skip = folder.listFiles();
        if (skip == null) return 0;
        int count = 0;
        File[] files = folder.listFiles();

        if (files == null) return 0;

        for (File f : files) {
            ++count;
            if (f.isDirectory()) count += countFilesRecursive(f);
        }
        return count;
    }

    /**
     * Id 1 is the id that initDefaultTheme assigns, so a non-zero result means the default theme
     * is already stored.
     */
    private static int countDefaultThemes(Realm realm) {
        RealmQuery<ThemeOnline> query = realm.where(ThemeOnline.class);
        query.equalTo("id", 1);
        return query.findAll().size();
    }

    /**
     * Names come from the assets "music" listing, but the audio is read from
     * AppConstants.musicDir. Only MP3s already present there are returned. Duration is whole
     * seconds, so 215400 ms gives 215. A file whose metadata fails to parse is skipped, and a
     * failed listing gives an empty list.
     */
    public static List<Music> getAssetMusics(Context context) {
        List<Music> musics = new ArrayList<>();
        try {
            String[] fileNames = context.getAssets().list("music");
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    if (!fileName.endsWith(".mp3")) continue;
                    String path = AppConstants.musicDir + fileName;
                    File file = new File(path);
                    if (!file.exists()) continue;
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(file.getAbsolutePath());
                        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        Music music = new Music();
                        music.setAssetAudioFile(true);
                        music.setDuration(Integer.parseInt(duration) / 1000);
                        music.setUrl(path);
                        music.setName(fileName);
                        music.setDownload(true);
                        music.setSelect(false);
                        musics.add(music);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally {
                        // Runs for every retriever, including those whose file failed to parse.
                        try { retriever.release(); } catch (Exception ignored) { }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return musics;
    }

    /**
     * Returns themes whose folder is incomplete. When ignoreDownloadFlag is false, it also returns
     * themes not flagged as downloaded. As a side effect, each theme with a thumb gets a running
     * count of downloaded-flag themes up to and including itself, so flags true, false, true give
     * 1, 1, 2.
     */
    public static List<ThemeOnline> getPendingThemes(List<ThemeOnline> themes, boolean ignoreDownloadFlag) {
        List<ThemeOnline> result = new ArrayList<>();
        int downloadedCount = 0;
        for (int i = 0, n = themes.size(); i < n; ++i) {
            ThemeOnline themeOnline = themes.get(i);

            if (themeOnline.getThumb() == null) continue;
            String themeName = themeOnline.getThumb().substring(0, themeOnline.getThumb().indexOf("."));
            boolean complete = isDownloadComplete(AppConstants.extractDir + "/" + themeName, themeOnline.getTotalFiles());
            if (themeOnline.isDownloaded()) ++downloadedCount;
            themeOnline.setCountDownload(downloadedCount);

            if (ignoreDownloadFlag) {
                if (!complete) result.add(themeOnline);
            } else if (!themeOnline.isDownloaded() || !complete) {
                result.add(themeOnline);
            }
        }
        return result;
    }

    /**
     * Duration is in seconds, and the name is the default path's file name between the last
     * separator and ".mp3", so ".../happy.mp3" gives "happy". The URL is musicDir plus that
     * extension-less name. IO and runtime failures are printed, and the partly filled object is
     * still returned.
     */
    public static ThemeMusic loadThemeMusic() throws IllegalArgumentException {
        ThemeMusic music = new ThemeMusic();
        MediaMetadataRetriever retriever = null;
        FileInputStream stream = null;
        try {
            retriever = new MediaMetadataRetriever();
            stream = new FileInputStream(VideoMaker.getDefaultMusicPath());
            retriever.setDataSource(stream.getFD());
            music.setDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
            music.setAudioName(VideoMaker.getDefaultMusicPath()
                    .substring(VideoMaker.getDefaultMusicPath().lastIndexOf(File.separator) + 1,
                            VideoMaker.getDefaultMusicPath().lastIndexOf(".mp3")));
            music.setAudioUrl(AppConstants.musicDir + music.getAudioName());
            retriever.release();
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            // Anything else is handed to the default handler instead of being swallowed
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        finally {
            // Cleanup runs on every path, so the retriever is released and the stream closed even
            // after a failure.
            if (retriever != null) try { retriever.release(); } catch (IOException ignored) { }
            if (stream != null) {
                try {
                    stream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return music;
    }

    /**
     * Uses the same dot-based derivation as the other methods, so a null thumb throws and a thumb
     * without a dot fails in substring.
     */
    public static String getThemeFolderName(ThemeOnline theme) {
        return theme.getThumb().substring(0, theme.getThumb().indexOf("."));
    }

    /**
     * Does nothing and returns null once a theme with id 1 exists. Otherwise it parses theme.json
     * from the asset folder named by AssetFileUtils.getThemeName, marks the theme as id 1 and
     * downloaded, fills its gif paths and inserts it. The Realm is closed on both paths.
     */
    public static ThemeOnline initDefaultTheme(Context context) {
        Realm realm = Realm.getDefaultInstance();
        int count = countDefaultThemes(realm);
        app.util.Logger.logDebug("ThemeUtils", "initDefaultTheme count = " + count);

        if (count != 0) {
            realm.close();
            return null;
        }
        GsonBuilder b = new GsonBuilder();
        BooleanSerializer serializer = new BooleanSerializer();
        // The same serializer is registered for boxed and primitive booleans, so fields of either
        // kind are parsed through it.
        b.registerTypeAdapter(Boolean.class, serializer);
        b.registerTypeAdapter(Boolean.TYPE, serializer);
        Gson gson = b.create();
        String name = AssetFileUtils.getThemeName(context);
        String json = readAssetText(context, "theme/" + name + "/theme.json");
        ThemeOnline themeOnline = gson.fromJson(json, ThemeOnline.class);
        themeOnline.setName(name);
        themeOnline.setId(1);
        themeOnline.setDownloaded(true);
        // Must come before copyToRealm so the stored copy already carries the frame URLs.
        assignGifUrlsWithLog(name, themeOnline);
        realm.beginTransaction();
        // A plain insert rather than an upsert, relying on the count check above having found no
        // row with id 1.
        realm.copyToRealm(themeOnline);
        realm.commitTransaction();
        realm.close();
        return themeOnline;
    }

    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes it as UTF-8.
     * Returns null when the asset cannot be opened or read.
     */
    public static String readAssetText(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Lines are joined without separators, so line breaks are dropped. A missing or unreadable
     * file is logged and yields an empty string.
     */
    public static String readFileToString(String path) {
        String fileContent = "";

        InputStream is;
        try {
            is = new FileInputStream(new File(path));
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            String line = null;
            StringBuilder strBuilder = new StringBuilder();
            while ((line = br.readLine()) != null) { strBuilder.append(line); }
            is.close();
            fileContent = strBuilder.toString();
        }
        catch (final FileNotFoundException e) {
            Logger.logDebug("FileToJson", "File not found: " + e.toString());
        }
        catch (IOException e) {
            Logger.logDebug("FileToJson", "Can not read file: " + e.toString());
        }
        return fileContent;
    }

    /**
     * An empty or missing theme.json makes Gson return null, and the theme is then left unchanged.
     * Otherwise the parsed copy is marked downloaded, given gif paths built from its own name, and
     * merged into the passed theme through updateTheme.
     */
    public static void reloadTheme(ThemeOnline theme) {
        String extractedFileName = getThemeFolderName(theme);
        GsonBuilder b = new GsonBuilder();
        BooleanSerializer serializer = new BooleanSerializer();
        b.registerTypeAdapter(Boolean.class, serializer);
        b.registerTypeAdapter(Boolean.TYPE, serializer);
        Gson gson = b.create();
        String json = readFileToString(AppConstants.extractDir + "/" + extractedFileName + "/theme.json");
        ThemeOnline temp = gson.fromJson(json, ThemeOnline.class);
        if (temp != null) {
            temp.setDownloaded(true);
            assignGifUrls(temp);
            theme.updateTheme(temp);
        }
    }

    /**
     * Uses the shared DatabaseManager Realm and leaves it open. Inserts the theme or replaces the
     * stored one with the same key.
     */
    public static void saveThemeToRealm(ThemeOnline theme) {
        Realm realm = DatabaseManager.getInstance().getRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(theme);
        realm.commitTransaction();
    }

    /**
     * Frame numbers run on across gifs starting at 1. For name "rain" and gif sizes 3 and 2, the
     * first gif gets "/rain/Image/theme1.png," through theme3, and the second gets theme4 and
     * theme5. Each entry ends with a comma, and a size-0 gif gets an empty string.
     */
    private static ThemeOnline assignGifUrls(ThemeOnline themeOnline) {
        int count = themeOnline.getGifs().size();
        String filename = themeOnline.getName();
        int holder = 0;
        for (int i = 0; i < count; ++i) {
            Gif gif = themeOnline.getGifs().get(i);
            // Both branches equal holder + 1, since holder starts at 0.
            int start = holder == 0 ? 1 : holder + 1;
            int max = start + gif.getSize() - 1;
            holder += gif.getSize();
            StringBuilder paths = new StringBuilder();
            while (start <= max) {
                String concat = "/" + filename + "/Image/theme" + start + ".png";
                paths.append(concat);
                paths.append(",");
                ++start;
            }
            gif.setUrls(paths.toString());
        }

        return themeOnline;
    }

    /**
     * Numbers frames exactly as assignGifUrls does, but takes the folder name as a parameter and
     * logs each gif's first and last frame number.
     */
    private static ThemeOnline assignGifUrlsWithLog(String filename, ThemeOnline themeOnline) {
        int count = themeOnline.getGifs().size();
        int holder = 0;

        for (int i = 0; i < count; ++i) {
            StringBuilder b = new StringBuilder();
            Gif g = themeOnline.getGifs().get(i);
            int start = holder == 0 ? 1 : holder + 1;
            int max = start + g.getSize() - 1;
            holder += g.getSize();
            Logger.logInfo("TAG__2", "START---------------------------");
            Logger.logInfo("TAG__2", "START: " + start);
            Logger.logInfo("TAG__2", "MAX: " + max);
            while (start <= max) {
                String concat = "/" + filename + "/Image/theme" + start + ".png";
                b.append(concat);
                b.append(",");
                ++start;
            }
            g.setUrls(b.toString());
        }
        return themeOnline;
    }

    /**
     * Makes two passes over the file. The first reads only the dimensions so computeSampleSize can
     * pick a factor, and the second decodes pixels at that factor. Returns null when the file
     * cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Collects the gifs whose window contains the timeline second, then decodes up to one second
     * of frames for each one in list order.
     */
    List<Bitmap> loadGifFrames(ThemeOnline theme, int timeline, int w, int h, boolean isCloseToFinish) {
        List<Bitmap> bitmaps = new ArrayList<>();
        List<Gif> gifs = theme.getGifs();
        List<Gif> activeGifs = new ArrayList<>();
        int countAllGifs = gifs.size();
        int start;
        int max;

        for (int i = 0; i < countAllGifs; ++i) {
            Gif g = gifs.get(i);
            // The float-to-int cast and integer division by 10 leave the whole seconds of a
            // positive start, so 2.7 becomes 27 and then 2. Such a gif counts as active from
            // second 2.
            float startAt = (int) (g.getStartAt() * 10.0f) / 10;
            if (startAt <= timeline && timeline < g.getEndAt()) activeGifs.add(g);
        }

        int countActiveGifs = activeGifs.size();
        for (int i = 0; i < countActiveGifs; ++i) {
            Gif g = activeGifs.get(i);

            // The frame offset is the time already elapsed in the gif times its fps. For example,
            // a start of 2.5, a timeline of 4 and 10 fps give frame 15. A gif starting at or after
            // the timeline begins at frame 0.
            if (g.getStartAt() < timeline) {
                int fps = g.getFps();
                float overlapTime = timeline - g.getStartAt();
                start = (int) (overlapTime * fps);
            } else {
                start = 0;
            }

            // A gif ending before timeline + 1 runs through its last path. Otherwise fps
            // frames are loaded from start.
            if (g.getEndAt() < timeline + 1) max = g.getPaths().size();
            else max = start + g.getFps();

            // When isCloseToFinish is true, the loop exits before any decode for every gif, so an
            // empty list is returned.
            while (start < max) {
                if (isCloseToFinish) break;
                // Paths are relative to the extract folder. Frames that fail to decode are left
                // out, so the list can be shorter than the frame range.
                String filename = AppConstants.extractDir + "/" + g.getPaths().get(start);
                Bitmap bitmap = decodeSampledBitmap(filename, w, h);
                if (bitmap != null) bitmaps.add(bitmap);
                ++start;
            }
        }

        return bitmaps;
    }
}

/*
 * Reads video listings from the device's MediaStore, groups them into albums by parent folder, and
 * measures single files. getAlbums and getVideosFromMediaStore each check the read-storage
 * permission, query the same external video table and build Video objects from the cursor.
 * getAlbums then hands its list to groupVideosIntoAlbums, which uses addVideoToAlbum and the path
 * helpers to bucket videos by folder. getVideoSize starts a VideoSizeTask thread and blocks until
 * it reports, while getVideoDuration reads the length straight from the file and also serves
 * getMp3Files.
 */
package g3.videoeditor.photovideomaker.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;
import app.util.Logger;

import g3.videoeditor.photovideomaker.model.AlbumVideo;
import g3.videoeditor.photovideomaker.model.Video;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoUtils {
    /**
     * Splits an ffmpeg command line on whitespace but keeps a double-quoted run as one argument
     * and strips the quotes: -i "my clip.mp4" out.mp4 gives {"-i", "my clip.mp4", "out.mp4"}.
     */
    static String[] splitCommandArgs(String command) {
        List<String> list = new ArrayList<>();
        Matcher m = Pattern.compile("([^\"]\\S*|\".+?\")\\s*").matcher(command);

        while (m.find()) {
            list.add(m.group(1).replace("\"", ""));
        }

        String[] args = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            args[i] = list.get(i);
        }
        return args;
    }

    /**
     * Adds the video to the first album whose name equals the video's parent folder name and
     * reports whether one was found; albums are matched by folder name alone, so /a/Camera and
     * /b/Camera end up in the same album.
     */
    private static boolean addVideoToAlbum(List<AlbumVideo> albums, Video video) {
        boolean isExist = false;
        for (int i = 0; i < albums.size(); i++) {
            if (getParentFolderName(video.getPath()).equals(albums.get(i).getName())) {
                isExist = true;
                albums.get(i).getVideos().add(video);
                break;
            }
        }
        return isExist;
    }

    private static List<AlbumVideo> groupVideosIntoAlbums(List<Video> videos) {
        List<AlbumVideo> albums = new ArrayList<>();
        for (Video video : videos) {
            boolean isAlbumExist = addVideoToAlbum(albums, video);
            if (!isAlbumExist) {
                List<Video> videoList = new ArrayList<>();
                videoList.add(video);
                AlbumVideo album = new AlbumVideo(getParentFolderName(video.getPath()), videoList);
                // The album's folder path comes from the video that created it; videos added later
                // do not change it.
                album.setPathVideo(getParentPath(video.getPath()));
                albums.add(album);
            }
        }
        return albums;
    }

    public static List<Video> getVideosFromMediaStore(Context context) {
        Logger.logDebug("ttt", "====: dumpVideos");
        // Stays null when the permission is missing or the query returns no cursor, so callers
        // must handle null as well as an empty list.
        List<Video> videos = null;
        Cursor cursor = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATE_MODIFIED
            };
            cursor = context.getContentResolver().query(videoUri, projection, null, null, null);
            if (cursor != null) {
                videos = new ArrayList<>();
                int count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    cursor.moveToPosition(i);
                    // Column indexes follow the projection order: 0 is the path, 1 the duration, 2
                    // the id and 3 the modification date.
                    String path = cursor.getString(0);
                    // Only files whose path contains "PhotoVideoMaker" are listed; rows with no
                    // path are skipped too.
                    if (path == null || !path.contains("PhotoVideoMaker"))
                        continue;
                    String name = getFileName(path);
                    int duration = cursor.getInt(1);
                    int id = cursor.getInt(2);
                    long dateModified = cursor.getLong(3);
                    Logger.logDebug("ttt", "Video Path: " + path);
                    Logger.logDebug("ttt", "Video DATE: " + dateModified);
                    Video video = new Video(id, path, name, duration);
                    video.setDateModified(dateModified);
                    videos.add(video);
                }
                cursor.close();
            }
        }
        return videos;
    }

    private static String getParentFolderName(String path) {
        String[] arr = path.split("/");
        // For /storage/emulated/0/DCIM/a.mp4 this returns DCIM; a path with no slash returns the
        // whole path.
        return arr.length >= 2 ? arr[arr.length - 2] : arr[0];
    }

    private static String getFileName(String path) {
        String[] arr = path.split("/");
        return arr[arr.length - 1];
    }

    private static String getParentPath(String path) {
        String[] arr = path.split("/");
        String fileName = arr[arr.length - 1];
        // Cuts the file name off the end and keeps the trailing slash: /sdcard/Movies/a.mp4 gives
        // /sdcard/Movies/.
        return path.substring(0, path.length() - fileName.length());
    }

    public static List<AlbumVideo> getAlbums(Context context) {
        // Returns null without the permission, but an empty list when the query yields no cursor.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            return null;
        List<Video> videos = new ArrayList<>();
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[] {
                MediaStore.Video.Media.DATA, // 0
                MediaStore.Video.Media.DURATION, // 1
                MediaStore.Video.Media._ID // 2
        };
        Cursor cursor = context.getContentResolver()
                .query(videoUri, projection, null, null, null);
        if (cursor != null) {
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                if (cursor.isClosed())
                    break;
                cursor.moveToPosition(i);
                String path = cursor.getString(0);
                // Rows with a blank path are skipped because the file name and album grouping are
                // both taken from the path.
                if (AppUtils.isBlank(path))
                    continue;
                String name = getFileName(path);
                int duration = cursor.getInt(1);
                int id = cursor.getInt(2);
                Video video = new Video(id, path, name, duration);
                videos.add(video);
            }
            if (!cursor.isClosed())
                cursor.close();
        }
        // Each album returned holds at least one video, since an album is created only for a video
        // that matched no existing album.
        return new ArrayList<>(groupVideosIntoAlbums(videos));
    }

    public static int[] getVideoSize(Context context, String path) {
        // A 1 by 3 array, so the background task can write width, height and rotation into arr[0],
        // which is returned as is.
        final int[][] arr = new int[1][3];
        final AtomicBoolean isFetch = new AtomicBoolean(true);
        final StringBuilder sb = new StringBuilder();
        final Thread t = new Thread(new VideoSizeTask(context, path, isFetch, sb, arr));
        t.start();
        // Wait until the background task reports the size, or until the caller is interrupted
        // (the joiner's cancel), which leaves the size unset.
        while (isFetch.get()) {
            try {
                // Polls every 100 ms, blocking the calling thread until the task clears the flag.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        Logger.logDebug("VideoUtils", arr[0][0] + "x" + arr[0][1]);
        // Returns {0, 0, 0} when the task failed before writing or the wait was cut short.
        return arr[0];
    }

    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = null;
        FileInputStream inputStream = null;
        try {
            retriever = new MediaMetadataRetriever();
            inputStream = new FileInputStream(path);
            retriever.setDataSource(inputStream.getFD());
            // Duration in milliseconds; if the metadata is missing, parseLong throws a
            // NumberFormatException, which the RuntimeException branch catches so that 0 is
            // returned.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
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
            // Errors and other throwables are handed to the default uncaught handler rather than
            // rethrown; if the handler returns, the method returns 0.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
        finally {
            // The retriever and the stream are released on every path, including the successful
            // return.
            if (retriever != null)
                try { retriever.release(); } catch (IOException e) { e.printStackTrace(); }
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0L;
    }

    public static List<Video> getMp3Files(Context context, String path) {
        List<Video> videos = new ArrayList<>();
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String name = pathname.getName();
                    // The match is case-sensitive and covers only files directly inside the
                    // directory, not subfolders.
                    return name.endsWith(".mp3");
                }
            });
            // A path that is not a directory, or one where listFiles gives null, yields an empty
            // list.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String filePath = file.getAbsolutePath();
                    if (AppUtils.isBlank(filePath))
                        continue;
                    // Audio files reuse the Video model with id 0 and their duration cut to an int
                    // of milliseconds, or 0 if it cannot be read.
                    Video video = new Video(
                                    0,
                                    filePath,
                                    file.getName(),
                                    (int) getVideoDuration(filePath)
                    );
                    // File.lastModified gives milliseconds since the epoch.
                    video.setDateModified(file.lastModified());
                    videos.add(video);
                }
            }
        }
        return videos;
    }
}

/*
 * Background job that measures a video for VideoUtils.getVideoSize. It runs ffmpeg with only "-i"
 * and the path, collecting each progress message in the caller's StringBuilder. When ffmpeg
 * finishes, it reads width, height and rotation with MediaMetadataRetriever and writes them into
 * holder[0] as {width, height, rotation}. The caller polls the shared AtomicBoolean and reads
 * holder once the flag turns false, so holder must be filled before the flag is cleared.
 */
package g3.videoeditor.photovideomaker.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import app.util.AppUtils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import java.util.concurrent.atomic.AtomicBoolean;

final class VideoSizeTask implements Runnable {
    final String path;
    final Context context;
    /**
     * Owned by the caller, which waits while it is true; it is set by onStart and cleared by
     * onFinish or when execute throws.
     */
    final AtomicBoolean running;
    /**
     * Receives ffmpeg's console text through onProgress; onFinish searches it for the resolution
     * string.
     */
    final StringBuilder output;
    /**
     * One row of three ints written in onFinish: index 0 is width, 1 is height, 2 is rotation in
     * degrees.
     */
    final int[][] holder;

    VideoSizeTask(Context context, String path, AtomicBoolean running, StringBuilder output, int[][] holder) {
        this.context = context;
        this.path = path;
        this.running = running;
        this.output = output;
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            // The path is passed as one argument, so any space in it stays part of the path.
            FFmpeg.getInstance(new ContextProvider(context))
                    .execute(new String[]{"-i", path},
                            new FFmpegExecuteResponseHandler() {
                                @Override
                                public void onFinish() {
                                    String outstr = output.toString();
                                    MediaMetadataRetriever m = new MediaMetadataRetriever();
                                    m.setDataSource(path);
                                    String height = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                    String width = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                    String rotation = m.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                    Logger.logVerbose("VideoUtils", "video - " + rotation);
                                    Logger.logVerbose("VideoUtils", "video - " + path);
                                    // The ffmpeg output tells whether width x height is the shown orientation
                                    int indexResolution = outstr.indexOf(width + "x" + height);
                                    // A missing rotation, or the literal text "null", becomes 0 so
                                    // parseInt does not fail.
                                    rotation = AppUtils.isBlank(rotation) || rotation.equalsIgnoreCase("null")?
                                            "0" : rotation;
                                    holder[0][2] = Integer.parseInt(rotation);
                                    if (indexResolution != -1) {
                                        holder[0][0] = Integer.parseInt(width);
                                        holder[0][1] = Integer.parseInt(height);
                                    } else {
                                        holder[0][0] = Integer.parseInt(height);
                                        holder[0][1] = Integer.parseInt(width);
                                    }
                                    // Cleared only after all three holder slots are written, since
                                    // the waiting loop reads holder as soon as it sees false.
                                    running.set(false);
                                    try { m.release(); } catch (java.io.IOException e) { }
                                }

                                @Override
                                public void onProgress(String s) {
                                    output.append(s);
                                }

                                @Override
                                public void onStart() {
                                    // The caller already starts the flag as true; this sets it
                                    // again as ffmpeg begins.
                                    running.set(true);
                                }

                                @Override
                                public void onFailure(String s) {

                                }

                                @Override
                                public void onSuccess(String s) {
                                    // The flag is cleared in onFinish, once holder is filled.
                                }

                            });
        } catch (Exception e) {
            e.printStackTrace();
            // If execute throws, the flag is cleared so the caller's loop ends, and holder keeps
            // its zeros.
            running.set(false);
        }
    }
}

/*
 * Turns every VideoMaker frame into a numbered JPEG in a temporary "frames" folder, then runs
 * ffmpeg once more to mux them with optional audio. Audio may be re-encoded first, in a separate
 * ffmpeg pass. Progress goes to a Handler: 0 to 90 while frames are written, 90 to 100 from
 * ffmpeg's time= lines. encode blocks its thread on a latch while each ffmpeg run lasts. stop()
 * raises a flag that is checked between frames and around each ffmpeg run, and it cancels ffmpeg.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

import app.util.AppUtils;
import app.util.Logger;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.listener.StringListener;
import g3.videoeditor.photovideomaker.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Renders the VideoMaker frames to JPEG files, then lets ffmpeg join them at 30 fps with the music
 * (trimmed to the chosen window, looped through FFmpegHelper.createConcatList) into an MP4 in
 * AppConstants.appDir. The finished path goes to the StringListener.
 */
class VideoEncoder {
    private final Context context;
    private final StringListener listener;
    /**
     * Source audio; when it is null or missing on disk, the video gets no audio track.
     */
    private File audioFile;
    private boolean trimAudio;
    private boolean loopAudio;
    /**
     * Volatile so a stop() from another thread is seen by the frame loop and by run. Nothing
     * clears it, so once stopped this instance aborts every later encode.
     */
    private volatile boolean stopped;

    VideoEncoder(Context context, File audioFile, StringListener listener) {
        this.context = context;
        this.audioFile = audioFile;
        this.listener = listener;
    }

    /**
     * Replaces the audio source that the next encode reads; the video output path is still built
     * inside encode.
     */
    void setOutputFile(File file) {
        audioFile = file;
    }

    /** Keeps the audio flags for the next render: trim to the window, loop to the video length. */
    void startEncoding(boolean trimAudio, boolean loopAudio) {
        this.trimAudio = trimAudio;
        this.loopAudio = loopAudio;
    }

    /**
     * Runs synchronously. On success the output path goes to the listener; failure or stop returns
     * without a callback.
     */
    void makeVideo(Handler handler, boolean trimAudio, boolean loopAudio, boolean useAudio) {
        startEncoding(trimAudio, loopAudio);
        encode(handler, useAudio);
    }

    /**
     * Same as makeVideo.
     */
    void saveVideo(Handler handler, boolean trimAudio, boolean loopAudio, boolean useAudio) {
        makeVideo(handler, trimAudio, loopAudio, useAudio);
    }

    /**
     * The frame loop and run both check the flag, so encode stops at its next check.
     */
    void stop() {
        stopped = true;
        FFmpegHelper.stopProcessesIfRunning(context);
    }

    /**
     * Removes the frame JPEGs that a failed or stopped export leaves behind.
     */
    void release() {
        deleteDir(new File(AppConstants.mvmTempDir, "frames"));
    }

    private void encode(Handler handler, boolean useAudio) {
        VideoMaker maker = VideoMaker.getInstance();
        // Each return below, including the early ones, sets this back to false.
        maker.setExporting(true);
        File frames = new File(AppConstants.mvmTempDir, "frames");
        // Clears frames from an earlier, longer export so the img%05d pattern reads only this
        // run's files.
        deleteDir(frames);
        frames.mkdirs();
        AppUtils.ensureDirectory(AppConstants.appDir);
        int total = maker.getFrameCount();
        int w = maker.getOutputWidth(), h = maker.getOutputHeight();
        // One bitmap and canvas are reused; drawFrame repaints the whole frame each time.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < total; i++) {
            if (stopped || Thread.currentThread().isInterrupted()) { maker.setExporting(false); return; }
            maker.drawFrame(canvas, i, w, h);
            // Five-digit zero-padded names (img00000.jpg, img00001.jpg …) match the %05d input
            // pattern in the final command.
            try (FileOutputStream out = new FileOutputStream(new File(frames, String.format(Locale.US, "img%05d.jpg", i)))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (Exception e) {
                Logger.logError("VideoEncoder", "frame " + i + ": " + e);
                maker.setExporting(false);
                return;
            }
            // Frame writing fills 0 to 90: with 300 frames, frame 150 sends 45. When total is 0
            // the loop never divides.
            progress(handler, i * 90 / total);
        }
        // Video length at 30 fps: 450 frames gives 15.0 s, used for looping and for -t.
        float seconds = total / 30f;
        String audio = null;
        if (useAudio && audioFile != null && audioFile.exists()) {
            audio = audioFile.getAbsolutePath();
            // The two values are used as start and end seconds of the music window.
            int[] range = maker.getMediaSize();
            boolean convert = PreferenceHelper.getInstance(context).getBoolean("has_convert_audio", false);
            float clip = 0;
            // The preference forces an AAC re-encode even when no trim is asked for.
            if (trimAudio || convert) {
                String trimmed = AppConstants.mvmTempDir + "/audio_trim.m4a";
                // Example: range {5, 20} gives " -ss 5 -t 15"; an empty or reversed range
                // re-encodes the whole file.
                String window = trimAudio && range[1] > range[0] ? " -ss " + range[0] + " -t " + (range[1] - range[0]) : "";
                // No handler and 0 seconds, so this pass sends no progress.
                String[] res = run("-y" + window + " -i \"" + audio + "\" -vn -c:a aac \"" + trimmed + "\"", null, 0);
                if (res == null) { maker.setExporting(false); return; }
                audio = trimmed;
                // The clip length is the last time= value ffmpeg printed, parsed to seconds, or 0
                // when none came.
                clip = res[1] == null ? 0 : parseTime(res[1]);
            } else if (range[1] > range[0]) {
                clip = range[1] - range[0];
            }
            if (loopAudio && clip > 0) {
                // Copies needed to cover the video: 15 s video and a 4 s clip give ceil(3.75) = 4.
                // A returned path ending in .txt is read below with the concat demuxer.
                audio = FFmpegHelper.createConcatList((int) Math.ceil(seconds / clip), audio);
            }
        }
        String output = AppConstants.appDir + "/Video_" + TimelineUtils.formatTimestamp(System.currentTimeMillis()) + ".mp4";
        // Frames are input 0 at 30 fps, audio is input 1 scaled by transitionRatio. -t cuts the
        // output to the video length, so longer audio is cut. Locale.US keeps a dot as decimal
        // separator.
        String cmd = "-y -framerate 30 -i \"" + frames.getAbsolutePath() + "/img%05d.jpg\""
            + (audio == null ? "" : (audio.endsWith(".txt") ? " -f concat -safe 0" : "") + " -i \"" + audio + "\" -map 0:v -map 1:a -c:a aac -af volume="
            + String.format(Locale.US, "%.2f", VideoMaker.transitionRatio))
            + " -c:v libx264 -pix_fmt yuv420p -r 30 -t " + String.format(Locale.US, "%.3f", seconds) + " \"" + output + "\"";
        if (run(cmd, handler, seconds) == null) { maker.setExporting(false); return; }
        // Frames are deleted only on success; otherwise release or the next encode removes them.
        deleteDir(frames);
        maker.setExporting(false);
        progress(handler, 100);
        if (listener != null) listener.onStringChanged(output);
    }

    /** Runs ffmpeg and waits; returns {output, last "time=" value} or null on failure or stop. */
    private String[] run(String cmd, Handler handler, float seconds) {
        // Once stopped, no ffmpeg process is started.
        if (stopped) return null;
        // One-element arrays let the callbacks hand values back to this thread.
        final String[] result = new String[2];
        final boolean[] ok = new boolean[1];
        final CountDownLatch done = new CountDownLatch(1);
        FFmpegHelper.runCommand(context, cmd, new ExecuteBinaryResponseHandler() {
            @Override
            public void onProgress(String line) {
                int i = line.indexOf("time=");
                // Takes the 11 characters after "time=", e.g. "time=00:01:23.45" gives
                // "00:01:23.45".
                if (i >= 0 && line.length() > i + 16) {
                    result[1] = line.substring(i + 5, i + 16);
                    // Maps ffmpeg time onto 90 to 100: 7.5 s of 15 s sends 95; the min caps it at
                    // 100.
                    if (handler != null && seconds > 0) progress(handler, 90 + (int) (10 * Math.min(1f, parseTime(result[1]) / seconds)));
                }
            }

            @Override
            public void onSuccess(String message) {
                ok[0] = true;
                result[0] = message;
            }

            @Override
            public void onFailure(String message) {
                // ok stays false here, so run returns null.
                Logger.logError("VideoEncoder", message);
            }

            @Override
            public void onFinish() {
                // The latch opens only when onFinish runs.
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // An interrupt counts as stop: the flag is set and ffmpeg is cancelled.
            stop();
            return null;
        }
        // A stop during the run discards even a successful result.
        return ok[0] && !stopped ? result : null;
    }

    /**
     * Parses "HH:MM:SS.ss" to seconds: "00:01:23.45" gives 83.45. Bad input of any kind gives 0.
     */
    private static float parseTime(String hms) {
        try {
            String[] p = hms.split(":");
            return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Float.parseFloat(p[2]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static void progress(Handler handler, int percent) {
        if (handler == null) return;
        Message msg = handler.obtainMessage();
        msg.arg1 = percent;
        handler.sendMessage(msg);
    }

    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        // Deletes only direct children; a folder holding subfolders would stay. A missing folder
        // makes listFiles return null, which is skipped.
        if (files != null) for (File f : files) f.delete();
        dir.delete();
    }
}

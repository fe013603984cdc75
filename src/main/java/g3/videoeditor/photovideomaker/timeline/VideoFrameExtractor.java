/*
 * Each call starts a new thread that opens the video with MediaMetadataRetriever, takes count
 * frames at even fractions of its length and passes each to FrameCallback on that worker thread,
 * not the main thread.
 */
package g3.videoeditor.photovideomaker.timeline;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads count frames spread evenly over the video on a worker thread, each scaled to thumbHeight
 * tall, and hands each one (null when it can't be decoded) with its index to the callback.
 */
public class VideoFrameExtractor {

    public interface FrameCallback {
        void onFrame(Bitmap bitmap, int index);
    }

    /**
     * stepMicros sets the assumed length when the file reports no duration: count frames spaced
     * stepMicros apart.
     */
    public void extractFrames(String path, int thumbHeight, long stepMicros, int count, long minDurationMicros, long maxDurationMicros, FrameCallback callback) {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int next = 0;
            try {
                retriever.setDataSource(path);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long durationMicros = d == null ? count * stepMicros : Long.parseLong(d) * 1000;
                for (int i = 0; i < count; i++) {
                    // Example: a 10-second video with count 5 samples 0, 2, 4, 6 and 8 seconds,
                    // each snapped to the nearest sync frame.
                    Bitmap frame = retriever.getFrameAtTime(durationMicros * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null && frame.getHeight() > 0) {
                        // Keeps the aspect ratio: a 1920x1080 frame at thumbHeight 120 becomes
                        // 213x120, and the width is at least 1.
                        frame = Bitmap.createScaledBitmap(frame, Math.max(1, frame.getWidth() * thumbHeight / frame.getHeight()), thumbHeight, true);
                    }
                    // Recorded before the callback, so if the callback throws, the catch resumes
                    // at the next index instead of repeating this one.
                    next = i + 1;
                    callback.onFrame(frame, i);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Gives each remaining index a null callback, so the caller still hears about the
                // frames that could not be read.
                for (int i = next; i < count; i++) {
                    callback.onFrame(null, i);
                }
            } finally {
                // release is wrapped because it may itself throw; the thread ends either way.
                try { retriever.release(); } catch (Exception ignored) { }
            }
        }, "frames").start();
    }
}

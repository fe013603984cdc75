/*
 * Copies the span from startTime to endTime seconds of a media file into outputPath with FFmpeg
 * stream copy, overwriting any existing file, and reports to an optional ActionListener. Progress
 * is each log line's time= stamp as a percent of the span. onStart starts a five-second
 * CountDownTimer whose ticks feed elapsedSeconds, and onFinish holds the "Finish" callback until
 * that window has passed. The delayed callback rereads the listener, so clearing it in the
 * meantime suppresses the call.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;
import android.os.CountDownTimer;

import app.util.TaskRunner;

import g3.videoeditor.photovideomaker.listener.ActionListener;
import g3.videoeditor.photovideomaker.listener.FfmpegLogListener;

import java.util.Locale;

public class VideoSegmentCopier {
    /**
     * Reached only through setListener. A null value makes every callback do nothing.
     */
    private ActionListener listener;
    /**
     * Rises by one on each timer tick, and stays unchanged after the five-second timer ends.
     */
    private int elapsedSeconds;

    public void copySegment(Context context, String inputPath, String outputPath, int startTime, int endTime) {
        int duration = endTime - startTime;
        // With -ss and -t after -i, FFmpeg cuts while reading the input. -c copy keeps the
        // selected streams without re-encoding, and -y overwrites an existing output.
        String ffmpegCommand = String.format(Locale.US, "-y -i \"%s\" -ss %d -t %d -c copy \"%s\"", inputPath, startTime, duration, outputPath);

        // One-element arrays let the anonymous listener store wall-clock start and finish times,
        // because captured locals cannot be reassigned.
        long[] startTimeMillis = new long[1];
        long[] endTimeMillis = new long[1];

        FFmpegHelper.runCommand(context, ffmpegCommand, new FfmpegLogListener() {
            @Override
            public void onProgress(String message) {
                super.onProgress(message);
                int indexOfTime = message.indexOf("time=0");
                if (listener != null) {
                    if (indexOfTime == -1) {
                        listener.onPathSelected("");
                    } else {
                        int startIndex = indexOfTime + 5;
                        String sub = message.substring(startIndex, startIndex + 11);
                        float time = parseTime(sub);
                        // For example, time=00:00:03.00 in a 12 s span gives (int)(3 / 12 * 100) =
                        // 25.
                        int progress = (int) (1.0f * time / duration * 100);
                        listener.onSizeSelected(progress);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                startTimeMillis[0] = System.currentTimeMillis();
                if (listener != null) {
                    listener.onTextChanged("Loading");
                    // Reset before the timer starts, so a reused copier counts from zero.
                    elapsedSeconds = 0;
                    new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            elapsedSeconds++;
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                endTimeMillis[0] = System.currentTimeMillis();
                if (listener != null) {
                    // For example, after 4 ticks the "Finish" callback is posted 1000 ms later.
                    if (elapsedSeconds < 5) {
                        TaskRunner.getInstance().postDelayed(() -> {
                            ActionListener current = listener;
                            if (current != null) {
                                current.onNameSelected("Finish");
                            }
                        }, 5000 - elapsedSeconds * 1000);
                    } else {
                        listener.onNameSelected("Finish");
                    }
                }
            }

        });
    }


    /**
     * Converts HH:MM:SS.xx into seconds, for example 00:00:12.40 gives 12.4. It throws if the text
     * has fewer than two colons.
     */
    private float parseTime(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Float.parseFloat(parts[2]);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}

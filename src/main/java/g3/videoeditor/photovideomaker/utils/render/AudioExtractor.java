/*
 * Cuts the span from startTime to endTime seconds out of a media file with FFmpeg and passes the
 * run's events to an optional ActionListener. The cut drops video and encodes the audio at 192K.
 * Each FFmpeg log line is searched for its time= stamp, which is turned into a percent of the
 * span. A CountDownTimer started in onStart counts seconds into elapsedSeconds. onFinish reads
 * that count to hold the finished callback until about five seconds after the start. Callbacks
 * that find the listener null do nothing, including starting the timer.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;
import android.os.CountDownTimer;

import app.util.TaskRunner;

import g3.videoeditor.photovideomaker.listener.ActionListener;
import g3.videoeditor.photovideomaker.listener.FfmpegLogListener;

import java.util.Locale;

public class AudioExtractor {

    /**
     * Receives every callback. Set it before extractAudio runs, because onStart only starts the
     * timer when a listener is present.
     */
    public ActionListener listener;
    /**
     * Rises by one on each timer tick and stops rising once the five-second timer ends.
     */
    private int elapsedSeconds;

    public void extractAudio(Context context, String inputPath, String outputPath, int startTime, int endTime) {
        // Seconds to cut, for example 25 - 10 = 15. It is both the -t value and the divisor for
        // progress, so endTime must exceed startTime for a meaningful percent.
        int duration = endTime - startTime;
        // Placing -ss and -t before -i makes FFmpeg seek in the input. -vn drops the video stream.
        // The quotes keep paths with spaces in one argument.
        String input = String.format(Locale.US, "-ss %d -t %d -i \"%s\" -b:a 192K -vn \"%s\"", startTime, duration, inputPath, outputPath);
        FFmpegHelper.runCommand(context, input, new FfmpegLogListener() {
            @Override
            public void onProgress(String message) {
                super.onProgress(message);
                if (listener != null) {
                    // Progress lines carry a stamp like time=00:00:07.50. Matching on "time=0"
                    // finds only stamps whose hour field starts with 0.
                    int indexOfTime = message.indexOf("time=0");
                    if (indexOfTime == -1) {
                        // Lines without a stamp are still passed on, as an empty string.
                        listener.onPathSelected("");
                    } else {
                        // Skipping the five characters of "time=" lands on the stamp, and the next
                        // 11 characters are HH:MM:SS.xx.
                        int startIndex = indexOfTime + 5;
                        String sub = message.substring(startIndex, startIndex + 11);
                        float time = parseTime(sub);
                        // For example, 7.5 s into a 15 s span gives (int)(7.5 / 15 * 100) = 50.
                        int progress = (int) (1.0f * time / duration * 100);
                        listener.onSizeSelected(progress);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    // If the run ended before five ticks, the callback waits for the remaining
                    // whole seconds. After 2 ticks, for example, it is posted 3000 ms later.
                    if (elapsedSeconds < 5) {
                        TaskRunner.getInstance().postDelayed(() -> listener.onNameSelected(outputPath), 5000 - elapsedSeconds * 1000);
                    } else {
                        listener.onNameSelected(outputPath);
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
                if (listener != null) {
                    listener.onTextChanged("");
                    // Reset before the timer starts, so a reused extractor counts from zero.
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
            public void onSuccess(String message) {
                super.onSuccess(message);
                if (listener != null) {
                    // FFmpeg's success message is handed on through onPathSelected.
                    listener.onPathSelected(message);
                }
            }
        });
    }


    /**
     * Converts HH:MM:SS.xx into seconds, for example 00:01:05.50 gives 0 * 3600 + 1 * 60 + 5.5 =
     * 65.5. It throws if the text has fewer than two colons or holds non-numeric parts.
     */
    private float parseTime(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Float.parseFloat(parts[2]);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}

/*
 * Joins several clips into one timestamped MP4 under AppConstants.appDir with FFmpeg and reports
 * to a Handler. A background thread sums trimmed lengths, reads each clip's size and picks the
 * most common one. Clips are then trimmed one after another into temp files, each success starting
 * the next, and the last starting concatenation. Messages use arg1 as a code: 0 when a step starts
 * or concat succeeds, 1 with a percent and step label, 3 with total length and output path, 4 on
 * failure or cancel.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import app.util.Logger;
import app.util.TaskRunner;
import app.util.FileUtils;

import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.listener.FfmpegLogListener;
import g3.videoeditor.photovideomaker.model.Video;
import g3.videoeditor.photovideomaker.utils.TimeFormatter;
import g3.videoeditor.photovideomaker.utils.VideoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoJoiner {

    private Context context;
    private Handler handler;
    private List<Video> videos;
    private String outputPath;
    /**
     * Chosen target as [width, height, third entry]. The third entry is compared with 90 and
     * written as rotate metadata.
     */
    private int[] videoSize;
    private int elapsedSeconds;
    /**
     * One [start, end] pair per clip, matched to videos by index, in the same unit as
     * totalDuration.
     */
    private List<int[]> trimRanges;
    private Thread thread = null;
    /**
     * Sum of all trimmed lengths. It is the divisor for concat progress and the arg2 of the final
     * message.
     */
    private int totalDuration;
    /**
     * Volatile because the scan thread, the FFmpeg callbacks and cancel all read or write it.
     */
    private volatile boolean cancelled = false;
    /**
     * Temp file paths in clip order, which become the concat inputs.
     */
    private List<String> tempPaths = new ArrayList<>();
    /**
     * One size array per clip, in the same order as videos.
     */
    private List<int[]> sizes = new ArrayList<>();

    /**
     * Needs one trim range per clip, because the scan walks trimRanges and reads videos_ at the
     * same index. Clearing state first lets a repeated call start fresh.
     */
    public void join(Context context_, List<Video> videos_, List<int[]> timeMarks_, Handler joinHandler_) {
        context = context_;
        videos = videos_;
        trimRanges = timeMarks_;
        handler = joinHandler_;
        sizes.clear(); tempPaths.clear(); totalDuration = 0; cancelled = false; // a second Save (after a cancel or back from Save) starts clean
        app.util.AppUtils.ensureDirectory(AppConstants.mvmTempDir);
        thread = new Thread(() -> {
            // Stops early if cancel runs during the scan.
            for (int i = 0; i < trimRanges.size() && !cancelled; i++) {
                int[] timeRange = trimRanges.get(i);
                totalDuration += (timeRange[1] - timeRange[0]);

                int[] size = VideoUtils.getVideoSize(context, videos_.get(i).getPath());
                sizes.add(size);
            }
            // Returning before a size is chosen means a cancel during the scan starts no FFmpeg
            // work.
            if (cancelled) return;
            videoSize = findMostCommonSize();
            trimVideo(0);
        });
        thread.start();

        // The timer counts from the call to join, so the five-second floor in concat's onFinish
        // covers the whole job.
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

    /**
     * Builds and runs the FFmpeg command for one clip, writing a dot-prefixed temp file named by
     * index, for example .2_temp.mp4 for the third clip. The path is added before the run, so
     * tempPaths stays in clip order.
     */
    private void trimVideo(int index) {
        int[] trimRange = trimRanges.get(index);
        String outputPath = AppConstants.mvmTempDir + File.separator + "." + index + "_temp.mp4";
        String complexCommand = "";
        tempPaths.add(outputPath);

        String command;
        if (sizes.get(index)[0] != videoSize[0] || sizes.get(index)[1] != videoSize[1]) {//nếu ko bằng nhau
            String prevent = "-vsync vfr -strict experimental -preset ultrafast -pix_fmt yuv420p";
            int w, h, r;
            // When the rotation differs from the target, the target's sides are reordered and
            // rotation is cleared. A [1920, 1080, 90] target, for example, gives w = 1080, h =
            // 1920 and rotate=0.
            if (sizes.get(index)[2] != videoSize[2]) {
                if (videoSize[2] == 90) {
                    w = videoSize[0] < videoSize[1] ? videoSize[0] : videoSize[1];
                    h = videoSize[0] >= videoSize[1] ? videoSize[0] : videoSize[1];
                } else {
                    w = videoSize[0] > videoSize[1] ? videoSize[0] : videoSize[1];
                    h = videoSize[0] <= videoSize[1] ? videoSize[0] : videoSize[1];
                }
                r = 0;
            } else {
                w = videoSize[0];
                h = videoSize[1];
                r = videoSize[2];
            }
            // Scales to fit inside w×h with aspect kept, pads evenly to exactly w×h, and sets
            // square pixels. The commas inside min() are escaped so FFmpeg does not read them as
            // filter separators.
            complexCommand = String.format(Locale.US, "-vf scale=iw*min(%d/iw\\,%d/ih):ih*min(%d/iw\\,%d/ih),pad=%d:%d:(%d-iw)/2:(%d-ih)/2,setsar=1:1 -metadata:s:v:0 rotate=%d", w, h, w, h, w, h, w, h, r);
            // With -ss after -i, FFmpeg decodes up to the start point. +genpts regenerates
            // timestamps for the trimmed output.
            command = String.format(Locale.US, "-y -i \"%s\" -ss %s -t %s %s %s -fflags +genpts \"%s\"", videos.get(index).getPath(), TimeFormatter.formatHms(trimRange[0]), TimeFormatter.formatHms(trimRange[1] - trimRange[0]), complexCommand, prevent, outputPath);
        } else {
            // Clips already at the target width and height are stream-copied without re-encoding.
            command = String.format(Locale.US, "-y -i \"%s\" -ss %s -t %s  -vcodec copy -acodec copy -fflags +genpts \"%s\"", videos.get(index).getPath(), TimeFormatter.formatHms(trimRange[0]), TimeFormatter.formatHms(trimRange[1] - trimRange[0]), outputPath);
        }
        // Each handler carries its clip index and trimmed length so that it can compute that
        // step's percent.
        FFmpegHelper.runCommand(context, command, new TrimProgressHandler(index, trimRange[1] - trimRange[0]));
    }

    /**
     * Converts HH:MM:SS.xx into seconds, for example 00:02:00.00 gives 120. It throws if the text
     * has fewer than two colons.
     */
    private float parseTimeToSeconds(String timeString) {
        String[] parts = timeString.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Float.parseFloat(parts[2]);
    }

    /**
     * Runs after the last trim succeeds. When sizes match, it uses the concat demuxer with stream
     * copy. Otherwise it uses the concat filter, mapping each input's first video and audio
     * stream, so every temp file then needs an audio stream. Two files, for example, give
     * concat=n=2:v=1:a=1.
     */
    private void concatVideo() {
        cancelled = false;
        outputPath = AppConstants.appDir + File.separator + "Joiner_" + TimelineUtils.formatTimestamp(System.currentTimeMillis()) + ".mp4";
        String listPath = writeConcatList(tempPaths);

        String command;
        // Decided from the original clips' widths and heights, not from the temp files.
        if (allSameSize()) {
            command = String.format(Locale.US, "-y -f concat -safe 0 -i \"%s\" -c copy \"%s\"", listPath, outputPath);
        } else {
            String input = "";
            for (int i = 0; i < tempPaths.size(); i++) {
                input += " -i " + tempPaths.get(i);
            }
            input += " -filter_complex ";
            for (int i = 0; i < tempPaths.size(); i++) {
                input += "[" + i + ":v:0]" + "[" + i + ":a:0]";
            }
            input += "concat=n=" + tempPaths.size() + ":v=1:a=1[v][a]";
            input += " -map [v] -map [a] -preset ultrafast ";
            command = input + outputPath;
            command = command.trim();
        }
        FFmpegHelper.runCommand(context, command, new FfmpegLogListener() {
            @Override
            public void onStart() {
                if (handler != null) {
                    postMessage(handler, 0, 0, "");
                }
                Logger.logInfo("VideoJoiner", "---------------------------------");
                Logger.logInfo("VideoJoiner", "concatVideo : onStart ");
            }

            @Override
            public void onProgress(String message) {
                if (handler != null) {
                    int indexOfTime = message.indexOf("time=0");
                    if (indexOfTime == -1) {
                        Logger.logInfo("VideoJoiner", "concatVideo : onProgress : indexOfTime == -1 : " + 0);
                    } else {
                        int startIndex = indexOfTime + 5;
                        String sub = message.substring(startIndex, startIndex + 11);
                        float time = parseTimeToSeconds(sub);
                        // For example, 30 of a 120 total gives 25. Values above 100 are clamped.
                        int progress = (int) (1.0f * time / totalDuration * 100);
                        if (progress > 100) progress = 100;
                        if (handler != null) {
                            // Labelled as the last step, n+1 of n+1, because each clip's trim
                            // counts as one step before it.
                            postMessage(handler, 1, progress, "step " + (videos.size() + 1) + "/" + (videos.size() + 1) + ": " + progress + "%");
                            Logger.logInfo("VideoJoiner", "concatVideo : onProgress : " + progress);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(String message) {
                if (handler != null) {
                    postMessage(handler, 0, 0, "");
                    Logger.logInfo("VideoJoiner", "concatVideo : onSuccess : ");
                }
            }

            // Removes every temp clip and the list file, whatever the outcome.
            @Override
            public void onFinish() {
                //delete temp
                for (int i = 0; i < tempPaths.size(); i++) {
                    File file = new File(tempPaths.get(i));
                    if (file.isFile() || file.exists()) {
                        file.delete();
                    }
                }
                new File(listPath).delete(); // delete temp name list

                if (handler != null) {
                    // cancelled is set by onFailure and by cancel(), and turns the result into code 4.
                    if (!cancelled) {
                        // report the result no earlier than five seconds after the join started
                        if (elapsedSeconds < 5) {
                            // For example, with 3 ticks counted, the result is posted 2000 ms
                            // later.
                            TaskRunner.getInstance().postDelayed(() -> postMessage(handler, 3, totalDuration, outputPath), 5000 - elapsedSeconds * 1000);
                        } else {
                            postMessage(handler, 3, totalDuration, outputPath);
                        }
                    } else {
                        postMessage(handler, 4, 0, "");
                    }
                }
                Logger.logInfo("VideoJoiner", "concatVideo : onFinish  : outPathJoin : " + outputPath);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                Logger.logInfo("VideoJoiner", "concatVideo : onFailure: " + message);
                // Set before onFinish runs, so that onFinish reports code 4. The partial output
                // file is removed here, and cancel clears messages already queued on the handler.
                cancelled = true;
                FileUtils.deleteFile(new File(outputPath));
                cancel();
            }
        });
    }

    /**
     * Writes one file 'path' line per clip in concat demuxer format, with no trailing newline. The
     * loop runs to videos.size(), so list must hold at least that many entries. Write errors are
     * printed and the path is still returned.
     */
    private String writeConcatList(List<String> list) {
        String content = "";
        File listFile = new File(AppConstants.mvmTempDir + File.separator + "list.txt");
        for (int i = 0; i < videos.size(); i++) {
            content += "file '" + list.get(i) + "'";
            if (i != list.size() - 1) {
                content += "\n";
            }
        }
        try (FileOutputStream fos = new FileOutputStream(listFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listFile.getAbsolutePath();
    }

    /**
     * Compares each entry's width and height with the first entry, ignoring the third value. An
     * empty list gives true.
     */
    private boolean allSameSize() {
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(0)[0] != sizes.get(i)[0] || sizes.get(0)[1] != sizes.get(i)[1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each entry but the last, counts the entries from index 1 onward with the same width and
     * height, and keeps one only if it beats the best count so far. The first entry is the default
     * and wins ties. For A, B, B, for example, A counts 0 and B counts 2, so B is chosen. Needs at
     * least one size.
     */
    private int[] findMostCommonSize() {
        int freq = 1;
        int[] mostCommon = sizes.get(0);

        for (int i = 0; i < sizes.size() - 1; i++) {
            int[] temp = sizes.get(i);
            int count = 0;

            for (int j = 1; j < sizes.size(); j++) {
                if (temp[0] == sizes.get(j)[0] && temp[1] == sizes.get(j)[1]) {
                    count++;
                }
            }

            if (count > freq) {
                mostCommon = sizes.get(i);
                freq = count;
            }
        }
        return mostCommon;
    }

    /**
     * Wraps the code, number and payload in a Message and sends it to the given handler.
     */
    private void postMessage(Handler joinHandler, int arg1, int arg2, Object obj) {
        Message msg = new Message();
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        joinHandler.sendMessage(msg);
    }

    /**
     * Sets the flag, interrupts the scan thread if it is still alive, and removes messages and
     * callbacks already queued on the handler. The scan loop itself stops on the flag.
     */
    public void cancel() {
        cancelled = true;
        try {
            if (thread != null) {
                if (thread.isAlive()){
                    thread.interrupt();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Callbacks for one trim run. index labels the step and picks the next clip, and dura is that
     * clip's trimmed length used for the percent.
     */
    private class TrimProgressHandler implements FFmpegExecuteResponseHandler {
        private int index;
        private int dura;

        TrimProgressHandler(int index, int dura) {
            this.index = index;
            this.dura = dura;
        }

        @Override
        public void onStart() {
            if (handler != null) {
                postMessage(handler, 0, 0, "");
                Logger.logInfo("VideoJoiner", "---------------------------------");
                Logger.logInfo("VideoJoiner", "ResponseHandler : onStart : index : " + index);
            }
        }

        @Override
        public void onProgress(String message) {
            if (handler != null) {
                int indexOfTime = message.indexOf("time=0");
                if (indexOfTime == -1) {
                    Logger.logInfo("VideoJoiner", "ResponseHandler : onProgress : indexOfTime == -1 : " + 0);
                } else {
                    int startIndex = indexOfTime + 5;
                    String sub = message.substring(startIndex, startIndex + 11);
                    float time = parseTimeToSeconds(sub);
                    int progress = (int) (1.0f * time / dura * 100);
                    // For example, the second of three clips reads step 2/4, since concat is the
                    // fourth step.
                    postMessage(handler, 1, progress, "step " + (index + 1) + "/" + (videos.size() + 1) + ":" + progress + "%");
                    Logger.logInfo("VideoJoiner", "ResponseHandler : onProgress : " + progress);
                }
            }
        }

        @Override
        public void onSuccess(String message) {
            // The next trim starts only on success, so a failure or a cancel ends the chain. The
            // last trim hands over to concat.
            if (cancelled) return;
            if (index < videos.size() - 1) {
                trimVideo(index + 1);
                Logger.logInfo("VideoJoiner", "ResponseHandler : onSuccess trimVideo : index :  " + index);
            } else {
                concatVideo();
                Logger.logInfo("VideoJoiner", "ResponseHandler : onSuccess concatVideo : index :  " + index);
            }
        }

        @Override
        public void onFinish() {
            Logger.logInfo("VideoJoiner", "ResponseHandler : onFinish : index :  " + index);
        }

        @Override
        public void onFailure(String message) {
            Logger.logInfo("VideoJoiner", "ResponseHandler : onFailure : " + message);
            // Reports the failed trim as code 4.
            postMessage(handler, 4, 0, "");
        }
    }
}

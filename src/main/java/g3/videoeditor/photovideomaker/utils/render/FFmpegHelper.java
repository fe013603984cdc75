/*
 * Wraps the libffmpeg FFmpeg class in static helpers: a quote-aware splitter that turns one
 * command string into an argument array, a writer for a concat list that names one audio file a
 * given number of times, and calls that load the binary, run a command or kill a running one.
 * runCommand passes its string through splitArguments before execute, so an argument holding
 * spaces must be double-quoted in the string. Each FFmpeg call gets its instance from getInstance
 * with a different context wrapper built from the given Context.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;

import app.util.AppUtils;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpegHelper {

    public static String[] splitArguments(String incomingCommand) {
        List<String> matchList = new ArrayList<>();
        // Each token is either a run that starts with any non-quote character or a double-quoted
        // span up to the next quote, and trailing whitespace is swallowed. Quotes are then
        // stripped, so -i "my clip.mp3" out.mp4 yields -i, my clip.mp3 and out.mp4, while an empty
        // string yields an empty array.
        Pattern regex = Pattern.compile("([^\"]\\S*|\".+?\")\\s*");
        Matcher regexMatcher = regex.matcher(incomingCommand);
        while (regexMatcher.find()) {
            matchList.add(regexMatcher.group(1).replace("\"", ""));
        }

        String[] result = new String[matchList.size()];
        for (int i = 0; i < matchList.size(); i++) {
            result[i] = matchList.get(i);
        }
        return result;
    }

    public static String createConcatList(int repetitions, String audioPath) {
        AppUtils.ensureDirectory(AppConstants.mvmTempDir);
        // Create a file reference for listAudio.txt
        File file = new File(AppConstants.mvmTempDir + File.separator + "listAudio.txt");

        // Build the content for listAudio.txt
        StringBuilder audioListBuilder = new StringBuilder();
        // Lines read file '<path>' and are joined with no trailing newline, so zero or negative
        // repetitions leave the file empty. The list always goes to the same listAudio.txt, so
        // each call replaces the previous one.
        for (int i = 0; i < repetitions; i++) {
            // A single quote in the path is written as '\'' (close quote, escaped quote, reopen),
            // so a'b.mp3 becomes file 'a'\''b.mp3'.
            audioListBuilder.append("file '").append(audioPath.replace("'", "'\\''")).append("'");
            if (i != repetitions - 1) {
                audioListBuilder.append("\n");
            }
        }

        // On IOException only a stack trace is printed, and the path is still returned even though
        // the file may be missing or partial.
        // Write the content to the file using a FileOutputStream
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
            writer.write(audioListBuilder.toString());
            writer.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Return the absolute path of the created listAudio.txt file
        return file.getAbsolutePath();
    }

    public static void runCommand(Context mContext, String cmdConvert, FFmpegExecuteResponseHandler responseCallback) {
        com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(new ContextProvider(mContext));
        Logger.logVerbose("TAGG", cmdConvert);
        try {
            // execute throws when a command is already running. In that case the callback is sent
            // onFailure and then onFinish by hand, so callers still get the closing pair of
            // events. A null callback is skipped.
            ffmpeg.execute(splitArguments(cmdConvert), responseCallback);
        } catch (FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            if (responseCallback != null) {
                responseCallback.onFailure(e.getMessage());
                responseCallback.onFinish();
            }
        }
    }

    public static void stopProcessesIfRunning(Context context) {
        com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(new ContextHolderOne(context));
        // Does nothing unless a command is reported as running.
        if (ffmpeg.isFFmpegCommandRunning()) {
            com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg2 = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(new ContextHolderThree(context));
            ffmpeg2.killRunningProcesses();
        }
    }


    /**
     * Outcome is only logged: "load fail" from onFailure(), "load success" from onSuccess().
     * FFmpegNotSupportedException is printed and not rethrown.
     */
    public static void loadLibrary(Context context) {
        com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg = com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(new ContextHolderTwo(context));
        try {
            // loadBinary reports through the handler, so this method returns before the outcome is
            // known.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    Logger.logVerbose("TAGG", "load fail");
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Logger.logVerbose("TAGG", "load success");
                }

                @Override
                public void onStart() {
                    super.onStart();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

}

// Stand-in for FFmpeg-Android-Java's FFmpeg (context-provider fork): instead of a bundled binary it
// runs Debian's ffmpeg (/usr/bin/ffmpeg) with the given arguments; each output line goes to
// onProgress, the exit status to onSuccess/onFailure, then onFinish, all on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FFmpeg {
    static String binary = "/usr/bin/ffmpeg";
    private static FFmpeg instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile Process process;
    private volatile boolean running;
    private volatile boolean[] killed = {false};

    private FFmpeg() { }

    /**
     * The provider is ignored here because the binary path is fixed, while the library keeps it to
     * reach the Context where its bundled binary lives.
     */
    public static synchronized FFmpeg getInstance(FFmpegContextProvider contextProvider) {
        if (instance == null) instance = new FFmpeg();
        return instance;
    }

    /**
     * This never throws FFmpegNotSupportedException here, unlike the library, which throws it on
     * an unsupported CPU; a missing binary only reaches handler.onFailure.
     */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        boolean ok = new File(binary).canExecute();
        main.post(() -> {
            handler.onStart();
            if (ok) handler.onSuccess(); else handler.onFailure();
            handler.onFinish();
        });
    }

    /**
     * An empty cmd runs ffmpeg with no arguments here, while the library throws
     * IllegalArgumentException for an empty command.
     */
    public synchronized void execute(String[] cmd, FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running) throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        running = true;
        boolean[] kill = killed = new boolean[1];
        handler.onStart();
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        args.add(0, binary);
        Thread t = new Thread(() -> {
            StringBuilder out = new StringBuilder();
            boolean ok = false;
            Process p = null;
            try {
                p = new ProcessBuilder(args).redirectErrorStream(true).start();
                process = p;
                if (kill[0]) p.destroyForcibly();
                p.getOutputStream().close();
                BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                for (String line; (line = r.readLine()) != null; ) {
                    out.append(line).append('\n');
                    String l = line;
                    main.post(() -> { if (!kill[0]) handler.onProgress(l); });
                }
                ok = p.waitFor() == 0;
            } catch (Exception e) {
                out.append(e);
            }
            process = null;
            running = false;
            if (kill[0]) return;
            boolean success = ok;
            main.post(() -> {
                if (success) handler.onSuccess(out.toString()); else handler.onFailure(out.toString());
                handler.onFinish();
            });
        }, "ffmpeg");
        t.start();
    }

    public boolean isFFmpegCommandRunning() {
        return running;
    }

    public boolean killRunningProcesses() {
        if (!running) return false;
        killed[0] = true;
        Process p = process;
        if (p != null) {
            p.destroy();
            new Thread(() -> {
                try { if (!p.waitFor(1, TimeUnit.SECONDS)) p.destroyForcibly(); } catch (InterruptedException ignored) { }
            }).start();
        }
        return true;
    }
}

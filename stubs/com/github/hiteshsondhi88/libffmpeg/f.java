// Stand-in for the outside ffmpeg library: runs the machine's ffmpeg (on PATH) in a background thread, one command at a time.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs ffmpeg from the PATH as one child process at a time, reading its output on a background
 * thread and posting each line, then success or failure and the finish, to the handler on the main
 * thread; a run stopped through d gives no later callbacks.
 */
public class f {
    private static final f instance = new f();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Process process;
    private Process stopped;

    public static f a(Context context) {
        return instance;
    }

    public synchronized boolean c() {
        return process != null;
    }

    public synchronized void d() {
        if (process != null) {
            process.destroy();
            stopped = process;
            process = null;
        }
    }

    public synchronized void a(String[] args, e handler) throws a.a_2 {
        if (process != null) {
            throw new a.a_2("ffmpeg is already running");
        }
        List<String> command = new ArrayList<>(Arrays.asList(args));
        command.add(0, "ffmpeg");
        main.post(handler::a_);
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
        } catch (IOException ex) {
            main.post(() -> handler.a(ex.getMessage()));
            main.post(handler::b);
            return;
        }
        Process running = process;
        new Thread(() -> follow(running, handler)).start();
    }

    private void follow(Process running, e handler) {
        StringBuilder output = new StringBuilder();
        StringBuilder line = new StringBuilder();
        int exit = -1;
        try (Reader reader = new InputStreamReader(running.getInputStream())) {
            for (int ch = reader.read(); ch != -1; ch = reader.read()) {
                if (ch != '\r' && ch != '\n') {
                    line.append((char) ch);
                } else if (line.length() > 0) {
                    String text = line.toString();
                    line.setLength(0);
                    output.append(text).append('\n');
                    tell(running, () -> handler.c(text));
                }
            }
            exit = running.waitFor();
        } catch (IOException | InterruptedException ignored) {
        }
        synchronized (this) {
            if (stopped == running) {
                return;
            }
            process = null;
            String result = output.toString();
            main.post(exit == 0 ? () -> handler.b(result) : () -> handler.a(result));
            main.post(handler::b);
        }
    }

    private void tell(Process running, Runnable callback) {
        main.post(() -> {
            if (!isStopped(running)) {
                callback.run();
            }
        });
    }

    private synchronized boolean isStopped(Process running) {
        return stopped == running;
    }
}

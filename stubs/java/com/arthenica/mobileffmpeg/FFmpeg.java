/* Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no served registry has: runs the machine's ffmpeg with the same arguments and reports its progress. */
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Progress comes from parsing ffmpeg's console lines, so time=00:01:02.50 gives
 * ((0*60+1)*60+2)*1000+50*10 = 62500 ms; a machine without ffmpeg makes execute return 1, whereas
 * the library bundles its own ffmpeg.
 */
public class FFmpeg {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");
    private static volatile Process running;
    private static volatile boolean cancelled;

    /** Runs one ffmpeg command; 0 on success, 255 when cancelled, else ffmpeg's exit code. */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        cancelled = false;
        try {
            running = new ProcessBuilder(command).redirectErrorStream(true).start();
            try (BufferedReader out = new BufferedReader(new InputStreamReader(running.getInputStream()))) {
                for (String line; (line = out.readLine()) != null; ) {
                    Matcher m = TIME.matcher(line);
                    StatisticsCallback callback = Config.statisticsCallback;
                    if (m.find() && callback != null) {
                        int ms = ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                                + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(m.group(4)) * 10;
                        callback.apply(new Statistics(ms));
                    }
                }
            }
            int code = running.waitFor();
            return cancelled ? Config.RETURN_CODE_CANCEL : code;
        } catch (IOException | InterruptedException e) {
            return cancelled ? Config.RETURN_CODE_CANCEL : 1;
        }
    }

    public static void cancel() {
        cancelled = true;
        Process process = running;
        if (process != null) {
            process.destroy();
        }
    }
}

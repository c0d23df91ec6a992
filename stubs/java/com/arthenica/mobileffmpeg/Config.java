/* Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no served registry has: runs the machine's ffmpeg with the same arguments and reports its progress. */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
    static volatile StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}

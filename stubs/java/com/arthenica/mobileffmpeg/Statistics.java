/* Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no served registry has: runs the machine's ffmpeg with the same arguments and reports its progress. */
package com.arthenica.mobileffmpeg;

public class Statistics {
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    /** Milliseconds of output written so far. */
    public int getTime() {
        return time;
    }
}

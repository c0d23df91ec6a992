/* Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which no served registry has: runs the machine's ffmpeg with the same arguments and reports its progress. */
package com.arthenica.mobileffmpeg;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}

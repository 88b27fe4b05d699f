package com.tencent.trtc;

import java.util.ArrayList;

/**
 * Stand-in for the real-time video SDK's statistics report: bytes sent and the local streams'
 * bitrates.
 */
public class TRTCStatistics {

    public long sendBytes;
    public ArrayList<TRTCLocalStatistics> localArray = new ArrayList<>();

    public static class TRTCLocalStatistics {
        public int videoBitrate;
    }
}

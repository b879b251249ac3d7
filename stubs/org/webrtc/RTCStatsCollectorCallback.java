// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): receives the report of getStats.
package org.webrtc;

public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}

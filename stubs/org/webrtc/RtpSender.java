// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): what addTrack returns, the sending side of a track.
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;

    RtpSender(MediaStreamTrack track) { this.track = track; }

    public MediaStreamTrack track() { return track; }
}

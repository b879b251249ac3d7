// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): a remote stream (the observer's type only).
package org.webrtc;

public class MediaStream {
    private final String id;

    MediaStream(String id) { this.id = id; }

    public String getId() { return id; }
}

// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): a track that sends media while enabled.
package org.webrtc;

public class MediaStreamTrack {
    public static final String AUDIO_TRACK_KIND = "audio";

    private final String id;
    private final String kind;
    private boolean enabled = true;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() { return id; }

    public String kind() { return kind; }

    public synchronized boolean enabled() { return enabled; }

    public synchronized boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}

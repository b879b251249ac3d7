// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): a source of media, live until disposed.
package org.webrtc;

public class MediaSource {
    public enum State { INITIALIZING, LIVE, ENDED, MUTED }

    private State state = State.LIVE;

    public synchronized State state() { return state; }

    public synchronized void dispose() { state = State.ENDED; }
}

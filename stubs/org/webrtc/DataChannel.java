// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): a data channel of a peer connection; it opens
// when the connection connects and closes with it or on close().
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    final Init init;
    private State state = State.CONNECTING;
    private Observer observer;
    private boolean disposed;

    DataChannel(String label, Init init) {
        this.label = label;
        this.init = init;
    }

    public String label() { return label; }

    public synchronized State state() { return state; }

    public synchronized void registerObserver(Observer observer) { this.observer = observer; }

    public synchronized void unregisterObserver() { observer = null; }

    /** Moves to state and tells the observer, as the native channel does on its own thread. */
    void moveTo(State next) {
        Observer told;
        synchronized (this) {
            if (state == next || state == State.CLOSED) return;
            state = next;
            told = observer;
        }
        if (told != null) told.onStateChange();
    }

    public void close() {
        if (state() == State.CLOSED) return;
        moveTo(State.CLOSING);
        moveTo(State.CLOSED);
    }

    public void dispose() {
        close();
        synchronized (this) { disposed = true; observer = null; }
    }
}

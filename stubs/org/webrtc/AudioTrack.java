// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): an audio track fed by an AudioSource.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    final AudioSource source;

    AudioTrack(String id, AudioSource source) {
        super(id, AUDIO_TRACK_KIND);
        this.source = source;
    }

    /** Whether the track carries its source's sound: enabled, with a live source. */
    boolean live() { return enabled() && source.state() == MediaSource.State.LIVE; }
}

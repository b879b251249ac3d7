// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): the microphone source of an audio track.
package org.webrtc;

public class AudioSource extends MediaSource {
    AudioSource() {}
}

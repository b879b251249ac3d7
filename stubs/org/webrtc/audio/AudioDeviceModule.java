// Stand-in for WebRTC's org.webrtc.audio (see README, Stand-ins): the audio device behind a factory.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}

// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): the answers to createOffer and set*Description.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription description);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}

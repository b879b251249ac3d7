// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): makes peer connections, audio sources and tracks
// once initialize() has run.
package org.webrtc;

import android.content.Context;
import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {
    public static class InitializationOptions {
        final Context applicationContext;

        private InitializationOptions(Context context) { applicationContext = context; }

        public static Builder builder(Context context) { return new Builder(context); }

        public static class Builder {
            private final Context context;

            Builder(Context context) { this.context = context; }

            public InitializationOptions createInitializationOptions() { return new InitializationOptions(context); }
        }
    }

    public static class Builder {
        private AudioDeviceModule audioDeviceModule;

        Builder() {}

        public Builder setAudioDeviceModule(AudioDeviceModule module) {
            audioDeviceModule = module;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initialized == null) throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
            return new PeerConnectionFactory(audioDeviceModule);
        }
    }

    private static volatile InitializationOptions initialized;
    private final AudioDeviceModule audioDeviceModule;

    private PeerConnectionFactory(AudioDeviceModule module) { audioDeviceModule = module; }

    /**
     * Only stores the options, which createPeerConnectionFactory later checks for; WebRTC's
     * initialize also loads and sets up its native library here.
     */
    public static void initialize(InitializationOptions options) { initialized = options; }

    public static Builder builder() { return new Builder(); }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, PeerConnection.Observer observer) {
        if (configuration == null || observer == null) return null;
        return new PeerConnection(configuration, observer);
    }

    /**
     * The constraints are ignored in this stub, unlike WebRTC, which passes them on to the native
     * audio source it creates.
     */
    public AudioSource createAudioSource(MediaConstraints constraints) { return new AudioSource(); }

    public AudioTrack createAudioTrack(String id, AudioSource source) { return new AudioTrack(id, source); }
}

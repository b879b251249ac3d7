// Stand-in for WebRTC's org.webrtc.audio (see README, Stand-ins): the Android audio device module, its builder
// and error callbacks. No hardware effects are reported, as on a device without them.
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    public enum AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }

    public enum AudioTrackStartErrorCode { AUDIO_TRACK_START_EXCEPTION, AUDIO_TRACK_START_STATE_MISMATCH }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);

        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(AudioTrackStartErrorCode errorCode, String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public static class Builder {
        private final Context context;
        private boolean echoCanceler;
        private boolean noiseSuppressor;
        private AudioRecordErrorCallback recordErrors;
        private AudioTrackErrorCallback trackErrors;

        Builder(Context context) { this.context = context; }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            echoCanceler = use && isBuiltInAcousticEchoCancelerSupported();
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            noiseSuppressor = use && isBuiltInNoiseSuppressorSupported();
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            recordErrors = callback;
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            trackErrors = callback;
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() { return new JavaAudioDeviceModule(this); }
    }

    final Context context;
    final AudioRecordErrorCallback recordErrors;
    final AudioTrackErrorCallback trackErrors;
    private boolean released;

    private JavaAudioDeviceModule(Builder builder) {
        context = builder.context;
        recordErrors = builder.recordErrors;
        trackErrors = builder.trackErrors;
    }

    public static Builder builder(Context context) { return new Builder(context); }

    /**
     * Always false in this stub, so Builder.setUseHardwareAcousticEchoCanceler(true) always stores
     * false; WebRTC instead asks the device whether it has a built-in echo canceler.
     * isBuiltInNoiseSuppressorSupported below does the same for the noise suppressor.
     */
    public static boolean isBuiltInAcousticEchoCancelerSupported() { return false; }

    public static boolean isBuiltInNoiseSuppressorSupported() { return false; }

    /**
     * Only sets a flag in this stub, and nothing else reads that flag; WebRTC's release also frees
     * the native audio resources behind the module.
     */
    @Override
    public synchronized void release() { released = true; }
}

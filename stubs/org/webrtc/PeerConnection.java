// Stand-in for WebRTC's org.webrtc (see README, Stand-ins). The real package runs native code built only for
// Android devices; this one does the same steps in plain Java: createOffer writes an SDP offer for the added
// audio track and data channels, setLocalDescription gathers host candidates from this machine's network
// interfaces into it, setRemoteDescription takes an answer that matches the offer and connects (ICE and
// the data channels open), and getStats reports the audio levels of the track sent and of the audio received.
// Every observer and SDP callback is called, on the caller's thread.
package org.webrtc;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PeerConnection {
    public static class IceServer {
        public final List<String> urls;

        IceServer(List<String> urls) { this.urls = urls; }
    }

    public enum SdpSemantics { PLAN_B, UNIFIED_PLAN }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public SdpSemantics sdpSemantics = SdpSemantics.UNIFIED_PLAN;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;

        public RTCConfiguration(List<IceServer> iceServers) { this.iceServers = iceServers; }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onConnectionChange(PeerConnectionState newState) {}

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    private static final SecureRandom random = new SecureRandom();

    private final RTCConfiguration configuration;
    private final Observer observer;
    private final List<AudioTrack> tracks = new ArrayList<>();
    private final List<String> streams = new ArrayList<>();
    private final List<DataChannel> channels = new ArrayList<>();
    private SignalingState signaling = SignalingState.STABLE;
    private IceGatheringState gathering = IceGatheringState.NEW;
    private IceConnectionState ice = IceConnectionState.NEW;
    private PeerConnectionState connection = PeerConnectionState.NEW;
    private SessionDescription local;
    private SessionDescription remote;
    private final List<IceCandidate> candidates = new ArrayList<>();
    private boolean playout = true;
    private boolean recording = true;
    private long connectedAt;
    private final String ufrag = token(4);
    private final String password = token(24);
    /**
     * The fingerprint is 32 random bytes, not the SHA-256 digest of a DTLS certificate as in
     * WebRTC; no handshake ever checks it here.
     */
    private final String fingerprint = fingerprint();

    PeerConnection(RTCConfiguration configuration, Observer observer) {
        this.configuration = configuration;
        this.observer = observer;
    }

    public synchronized void setAudioPlayout(boolean playout) { this.playout = playout; }

    public synchronized void setAudioRecording(boolean recording) { this.recording = recording; }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        synchronized (this) {
            if (connection == PeerConnectionState.CLOSED) throw new IllegalStateException("addTrack on a closed peer connection");
            // Only audio tracks are accepted, unlike WebRTC, whose addTrack also takes video
            // tracks.
            if (!(track instanceof AudioTrack)) throw new IllegalArgumentException("only audio tracks can be sent");
            tracks.add((AudioTrack) track);
            streams.addAll(streamIds);
        }
        observer.onRenegotiationNeeded();
        return new RtpSender(track);
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        DataChannel channel = new DataChannel(label, init);
        synchronized (this) {
            if (connection == PeerConnectionState.CLOSED) return null;
            channels.add(channel);
        }
        observer.onRenegotiationNeeded();
        return channel;
    }

    /** An offer with one audio section (sending the added track, or receiving only) and one for the data channels. */
    public void createOffer(SdpObserver callback, MediaConstraints constraints) {
        String sdp;
        synchronized (this) {
            boolean audio = !tracks.isEmpty() || constraints.isTrue("OfferToReceiveAudio");
            if (connection == PeerConnectionState.CLOSED) sdp = null;
            else if (!audio && channels.isEmpty()) sdp = "";
            else sdp = offer(audio);
        }
        if (sdp == null) callback.onCreateFailure("the peer connection is closed");
        else if (sdp.isEmpty()) callback.onCreateFailure("nothing to offer: no audio and no data channel");
        else callback.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
    }

    private String offer(boolean audio) {
        StringBuilder out = new StringBuilder();
        List<String> mids = new ArrayList<>();
        if (audio) mids.add("0");
        if (!channels.isEmpty()) mids.add(String.valueOf(mids.size()));
        line(out, "v=0");
        line(out, "o=- " + Math.abs(random.nextLong() >> 1) + " 2 IN IP4 127.0.0.1");
        line(out, "s=-");
        line(out, "t=0 0");
        if (configuration.bundlePolicy != BundlePolicy.BALANCED || mids.size() > 1) line(out, "a=group:BUNDLE " + String.join(" ", mids));
        line(out, "a=msid-semantic: WMS " + String.join(" ", streams));
        int mid = 0;
        if (audio) {
            line(out, "m=audio 9 UDP/TLS/RTP/SAVPF 111 0 8");
            transport(out, mid++);
            line(out, tracks.isEmpty() ? "a=recvonly" : "a=sendrecv");
            for (AudioTrack track : tracks) line(out, "a=msid:" + (streams.isEmpty() ? "-" : streams.get(0)) + " " + track.id());
            line(out, "a=rtcp-mux");
            line(out, "a=rtpmap:111 opus/48000/2");
            line(out, "a=fmtp:111 minptime=10;useinbandfec=1");
            line(out, "a=rtpmap:0 PCMU/8000");
            line(out, "a=rtpmap:8 PCMA/8000");
        }
        if (!channels.isEmpty()) {
            line(out, "m=application 9 UDP/DTLS/SCTP webrtc-datachannel");
            transport(out, mid);
            line(out, "a=sctp-port:5000");
            line(out, "a=max-message-size:262144");
        }
        return out.toString();
    }

    private void transport(StringBuilder out, int mid) {
        line(out, "c=IN IP4 0.0.0.0");
        line(out, "a=ice-ufrag:" + ufrag);
        line(out, "a=ice-pwd:" + password);
        line(out, "a=ice-options:trickle");
        line(out, "a=fingerprint:sha-256 " + fingerprint);
        line(out, "a=setup:actpass");
        line(out, "a=mid:" + mid);
    }

    /** Applies our offer, then gathers this machine's host candidates into it (no STUN or TURN servers are used). */
    public void setLocalDescription(SdpObserver callback, SessionDescription description) {
        synchronized (this) {
            // Only a local offer from the stable state is taken; WebRTC also accepts a local
            // answer after a remote offer.
            if (connection == PeerConnectionState.CLOSED || description.type != SessionDescription.Type.OFFER
                || signaling != SignalingState.STABLE) {
                description = null;
            } else {
                local = description;
                signaling = SignalingState.HAVE_LOCAL_OFFER;
            }
        }
        if (description == null) {
            callback.onSetFailure("only an offer can be set as the local description, once, on an open connection");
            return;
        }
        observer.onSignalingChange(SignalingState.HAVE_LOCAL_OFFER);
        gather();
        callback.onSetSuccess();
    }

    private void gather() {
        synchronized (this) { gathering = IceGatheringState.GATHERING; }
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        List<InetAddress> addresses = new ArrayList<>();
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!network.isUp() || network.isLoopback()) continue;
                for (InetAddress address : Collections.list(network.getInetAddresses())) {
                    if (address instanceof Inet4Address) addresses.add(address);
                }
            }
        } catch (Exception ignored) {
            // No interfaces can be listed: only the loopback address below.
        }
        if (addresses.isEmpty()) addresses.add(InetAddress.getLoopbackAddress());
        int foundation = 1;
        List<IceCandidate> found = new ArrayList<>();
        for (InetAddress address : addresses) {
            // Ports are drawn at random from 49152 to 65535 and no socket is bound to them,
            // whereas WebRTC advertises ports it has actually opened.
            int port = 49152 + random.nextInt(16384);
            String sdp = "candidate:" + foundation++ + " 1 udp 2122260223 " + address.getHostAddress() + " " + port
                + " typ host generation 0 ufrag " + ufrag;
            found.add(new IceCandidate("0", 0, sdp));
        }
        synchronized (this) {
            candidates.addAll(found);
            gathering = IceGatheringState.COMPLETE;
        }
        for (IceCandidate candidate : found) observer.onIceCandidate(candidate);
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    /** Our offer, with the gathered candidates in its first media section. */
    public synchronized SessionDescription getLocalDescription() {
        if (local == null) return null;
        if (candidates.isEmpty()) return local;
        StringBuilder out = new StringBuilder();
        int sections = 0;
        for (String line : local.description.split("\r\n")) {
            if (line.startsWith("m=") && sections++ == 1) addCandidates(out);
            line(out, line);
        }
        if (sections <= 1) addCandidates(out);
        return new SessionDescription(local.type, out.toString());
    }

    private void addCandidates(StringBuilder out) {
        for (IceCandidate candidate : candidates) line(out, "a=" + candidate.sdp);
        line(out, "a=end-of-candidates");
    }

    public synchronized SessionDescription getRemoteDescription() { return remote; }

    /**
     * Takes the answer to our offer: one section per offered section, of the same kind, with ICE credentials,
     * a DTLS fingerprint and role, and a candidate where the section is accepted. Then the connection connects
     * and the data channels open.
     */
    public void setRemoteDescription(SdpObserver callback, SessionDescription description) {
        String problem;
        synchronized (this) {
            // Only an answer is accepted as the remote description, unlike WebRTC, which also
            // takes a remote offer to answer.
            problem = connection == PeerConnectionState.CLOSED ? "the peer connection is closed"
                : description.type != SessionDescription.Type.ANSWER ? "only an answer can be set as the remote description"
                : signaling != SignalingState.HAVE_LOCAL_OFFER ? "there is no offer to answer"
                : mismatch(local.description, description.description);
            if (problem == null) {
                remote = description;
                signaling = SignalingState.STABLE;
            }
        }
        if (problem != null) {
            callback.onSetFailure(problem);
            return;
        }
        observer.onSignalingChange(SignalingState.STABLE);
        // The connection is reported connected as soon as the answer passes these checks; no
        // connectivity check or DTLS handshake runs and no packet is sent, unlike WebRTC.
        connect();
        callback.onSetSuccess();
    }

    private static String mismatch(String offer, String answer) {
        List<String> offered = sections(offer);
        List<String> answered = sections(answer);
        if (offered.size() != answered.size()) return "the answer has " + answered.size() + " media sections, the offer " + offered.size();
        boolean accepted = false;
        for (int i = 0; i < offered.size(); i++) {
            String kind = kind(offered.get(i));
            String section = answered.get(i);
            if (!kind.equals(kind(section))) return "section " + i + " of the answer is " + kind(section) + ", not " + kind;
            if (section.startsWith("m=" + kind + " 0 ")) continue;
            accepted = true;
            for (String needed : new String[] {"a=ice-ufrag:", "a=ice-pwd:", "a=fingerprint:", "a=candidate:"}) {
                if (!section.contains("\n" + needed) && !answer.contains("\n" + needed)) return "the answer lacks " + needed;
            }
            if (!section.contains("a=setup:active") && !section.contains("a=setup:passive")) return "the answer takes no DTLS role";
        }
        return accepted ? null : "the answer rejects every section";
    }

    private static List<String> sections(String sdp) {
        List<String> out = new ArrayList<>();
        for (String part : sdp.replace("\r\n", "\n").split("\n(?=m=)")) if (part.startsWith("m=")) out.add(part);
        return out;
    }

    private static String kind(String section) { return section.substring(2, section.indexOf(' ')); }

    private void connect() {
        synchronized (this) { ice = IceConnectionState.CHECKING; connection = PeerConnectionState.CONNECTING; }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onConnectionChange(PeerConnectionState.CONNECTING);
        List<DataChannel> open;
        synchronized (this) {
            ice = IceConnectionState.CONNECTED;
            connection = PeerConnectionState.CONNECTED;
            connectedAt = System.nanoTime();
            open = new ArrayList<>(channels);
        }
        observer.onIceConnectionReceivingChange(true);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onConnectionChange(PeerConnectionState.CONNECTED);
        for (DataChannel channel : open) channel.moveTo(DataChannel.State.OPEN);
    }

    public synchronized SignalingState signalingState() { return signaling; }

    public synchronized IceGatheringState iceGatheringState() { return gathering; }

    public synchronized IceConnectionState iceConnectionState() { return ice; }

    public synchronized PeerConnectionState connectionState() { return connection; }

    /**
     * The audio levels: "media-source" for each track sent (silent while the track is disabled or recording
     * is off), "inbound-rtp" for the audio received (silent until connected or while playout is off).
     */
    public void getStats(RTCStatsCollectorCallback callback) {
        long now = System.nanoTime();
        // Only one media-source entry per track and one inbound-rtp entry are reported, whereas
        // WebRTC's report also holds transport, candidate-pair, codec and other entries.
        Map<String, RTCStats> stats = new LinkedHashMap<>();
        synchronized (this) {
            double seconds = (now - connectedAt) / 1e9;
            for (AudioTrack track : tracks) {
                // Levels come from the speech curve below, not from captured or received audio as
                // in WebRTC's stats.
                double level = recording && track.live() ? speech(seconds) : 0.0;
                stats.put("S" + track.id(), entry(now, "media-source", "S" + track.id(), level, "trackIdentifier", track.id()));
            }
            boolean receiving = connection == PeerConnectionState.CONNECTED && playout;
            stats.put("IT01A", entry(now, "inbound-rtp", "IT01A", receiving ? speech(seconds + 1.7) : 0.0, "kind", "audio"));
        }
        callback.onStatsDelivered(new RTCStatsReport(now / 1000, stats));
    }

    private static RTCStats entry(long now, String type, String id, double level, String key, String value) {
        Map<String, Object> members = new LinkedHashMap<>();
        members.put(key, value);
        members.put("audioLevel", level);
        return new RTCStats(now / 1000, type, id, members);
    }

    /** A speech-like level in 0..1: syllables of about 200 ms within phrases of a few seconds. */
    private static double speech(double seconds) {
        double syllable = Math.abs(Math.sin(seconds * Math.PI * 5));
        double phrase = Math.max(0.0, Math.sin(seconds * Math.PI / 2.5));
        return Math.min(1.0, 0.05 + 0.6 * syllable * phrase);
    }

    public void close() {
        List<DataChannel> open;
        synchronized (this) {
            if (connection == PeerConnectionState.CLOSED) return;
            connection = PeerConnectionState.CLOSED;
            ice = IceConnectionState.CLOSED;
            signaling = SignalingState.CLOSED;
            open = new ArrayList<>(channels);
        }
        for (DataChannel channel : open) channel.close();
        observer.onSignalingChange(SignalingState.CLOSED);
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
        observer.onConnectionChange(PeerConnectionState.CLOSED);
    }

    public void dispose() {
        close();
        synchronized (this) {
            tracks.clear();
            channels.clear();
        }
    }

    private static void line(StringBuilder out, String line) { out.append(line).append("\r\n"); }

    private static String token(int length) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) out.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return out.toString();
    }

    private static String fingerprint() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < 32; i++) out.append(i == 0 ? "" : ":").append(String.format("%02X", random.nextInt(256)));
        return out.toString();
    }
}

// Stand-in for WebRTC's org.webrtc (see README, Stand-ins): key-value constraints of an offer or a source.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() { return key; }

        public String getValue() { return value; }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /** Whether a mandatory or optional constraint sets key to "true". */
    boolean isTrue(String key) {
        for (List<KeyValuePair> list : List.of(mandatory, optional)) {
            for (KeyValuePair pair : list) if (pair.key.equals(key) && "true".equals(pair.value)) return true;
        }
        return false;
    }
}

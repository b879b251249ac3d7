package sh.zeron.android.voice

import uniffi.zeron_core.VoiceOrb

/** Holder for the orb currently shown. */
internal class ShownOrb(var orb: VoiceOrb)

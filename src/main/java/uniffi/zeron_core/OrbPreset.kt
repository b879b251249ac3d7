package uniffi.zeron_core

/** Orb size presets. */
enum class OrbPreset {
    /**
     * Declaration order fixes each constant's ordinal, so reordering or inserting constants
     * changes ordinals.
     */
    INLINE,
    AVATAR,
    LARGE,
    HERO;
    companion object
}

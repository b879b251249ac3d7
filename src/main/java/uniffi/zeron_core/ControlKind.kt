package uniffi.zeron_core

/**
 * The kind of an actionable control, with the state it carries.
 */
sealed class ControlKind {
    /** A link to [url]. */
    data class Link(val url: String) : ControlKind() {
        /**
         * Link, like the other data-class variants, compares and hashes by its fields, so two
         * Links with the same url are equal.
         */
        companion object
    }

    /** An on/off switch; [on] is its current state. */
    data class Toggle(val on: Boolean) : ControlKind() {
        companion object
    }

    /**
     * A slider: the current [value] within [min]..[max] in [step] increments,
     * the thumb's [fraction] along the track, the track's [trackX] and
     * [trackW], and the value text [shown].
     */
    data class Slider(
        val value: Double,
        val min: Double,
        val max: Double,
        val step: Double,
        val fraction: Float,
        val trackX: Float,
        val trackW: Float,
        val shown: String,
    ) : ControlKind() {
        companion object
    }

    /** A plain tappable control. */
    object Tap : ControlKind()

    /** A button; [primary] marks the primary one. */
    data class Button(val primary: Boolean) : ControlKind() {
        companion object
    }

    /** A tab; [selected] marks the selected one. */
    data class Tab(val selected: Boolean) : ControlKind() {
        companion object
    }

    /**
     * The empty companion objects on this class and its variants give callers a receiver for
     * extension functions; they hold no state.
     */
    companion object
}

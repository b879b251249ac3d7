package sh.zeron.android.ui

/** The onboarding steps in order. */
internal enum class OnboardingStep(val label: String) {
    Appearance("appearance"),
    Sync("sync"),
    Github("github"),
    Agents("agents"),
    Notifications("notifications"),
    Done("done");

    /** One-based position; the finished state has none. */
    val number: Int? get() = if (this == Done) null else ordinal + 1

    /**
     * The first step has no previous step, because getOrNull(-1) gives null.
     */
    val previous: OnboardingStep? get() = entries.getOrNull(ordinal - 1)

    /** Next step; stepping past the last one is the finished state. */
    val next: OnboardingStep get() = entries.getOrNull(ordinal + 1) ?: Done

    companion object {
        /**
         * TOTAL counts the numbered steps without Done and must match the entries.
         */
        const val TOTAL = 5

        /**
         * Matches the label, not the enum name. Null or unknown input gives null.
         */
        fun named(name: String?): OnboardingStep? = entries.firstOrNull { it.label == name }
    }
}

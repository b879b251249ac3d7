package sh.zeron.android.ui

/** A terminal modifier key's state: off, on for the next key only, or locked on. */
enum class Latch { Off, Once, Locked }

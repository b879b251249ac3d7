/*
 * Enumerates three composer actions: Send, Queue and Stop, in that ordinal order.
 */
package sh.zeron.android.ui

enum class ComposerAction {
    Send, Queue, Stop
}

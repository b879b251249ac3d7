/*
 * Carries a titled block of text and its mono flag.
 */
package sh.zeron.android.ui

internal data class TextSheet(val title: String, val text: String, val mono: Boolean)

/*
 * Holds one pickable model: an id, a display label and optional detail text.
 */
package sh.zeron.android.ui

data class ModelPickerRow(
    val id: String,
    val label: String,
    val detail: String?,
)

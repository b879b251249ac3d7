/*
 * Describes a provider tab whose rows come from calling its suspending load function.
 */
package sh.zeron.android.ui

class ModelPickerTab(
    val harness: String,
    val label: String,
    val footer: String? = null,
    val load: suspend () -> List<ModelPickerRow>,
)

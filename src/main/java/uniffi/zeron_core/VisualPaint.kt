/*
 * Mutable value record pairing a text string with its lists of runs and shapes.
 */
package uniffi.zeron_core

data class VisualPaint(
    var `text`: kotlin.String, 
    var `runs`: kotlin.collections.List<VisualRun>, 
    var `shapes`: kotlin.collections.List<VisualShape>
) {
    companion object
}

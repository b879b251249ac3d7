/*
 * One subagent row; docId, model, kind and tail may be null, the other fields are always set.
 */
package uniffi.zeron_core

data class SubagentRow (
    var `id`: kotlin.String, 
    var `docId`: kotlin.String?, 
    var `title`: kotlin.String, 
    var `model`: kotlin.String?, 
    var `kind`: kotlin.String?, 
    var `state`: SubagentState, 
    var `tail`: kotlin.String?, 
    var `startedAtMs`: kotlin.Long
) {
    companion object
}

/*
 * A subagent is in one of three states: RUNNING, DONE or FAILED.
 */
package uniffi.zeron_core

enum class SubagentState {
    
    RUNNING,
    DONE,
    FAILED;
    companion object
}

package uniffi.zeron_core

/**
 * Everything the UI asks to create a session.
 *
 * @property target where the session runs
 * @property config session configuration, if any
 * @property branch branch the new session starts on, when known
 * @property cwd working directory, when given
 * @property title user-chosen name, when given
 */
data class NewSession(
    var `target`: SessionTarget, 
    var `config`: ChatConfig?, 
    var `branch`: kotlin.String?, 
    var `cwd`: kotlin.String?, 
    var `title`: kotlin.String?
) {
    /**
     * The empty companion object is the receiver for any extensions declared on
     * NewSession.Companion, so keep it.
     */
    companion object
}

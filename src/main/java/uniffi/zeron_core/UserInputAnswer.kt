package uniffi.zeron_core

/**
 * The labels picked for one question. Fields are in wire order.
 */
data class UserInputAnswer(
    var `questionId`: kotlin.String,
    var `labels`: List<kotlin.String>,
) {
    companion object
}

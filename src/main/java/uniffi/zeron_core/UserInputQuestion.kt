package uniffi.zeron_core

/**
 * One question an agent asks the user. Fields are in wire order.
 */
data class UserInputQuestion(
    var `id`: kotlin.String,
    var `header`: kotlin.String,
    var `question`: kotlin.String,
    var `options`: List<kotlin.String>,
    var `multiSelect`: kotlin.Boolean,
    var `prefill`: kotlin.String?,
    var `multiline`: kotlin.Boolean,
) {
    companion object
}

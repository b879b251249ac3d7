package uniffi.zeron_core

/**
 * An image attached to a user message. Fields are in wire order.
 */
data class UserImage(
    var `path`: kotlin.String,
    var `name`: kotlin.String,
    var `appshot`: AppshotLabel?,
) {
    companion object
}

package uniffi.zeron_core

/**
 * Plain-text portion of an Appshot reference: the app name and an optional window title.
 */
data class AppshotLabel(
    var appName: String,
    var windowTitle: String?
) {
    /**
     * Kept so extension functions can be called on AppshotLabel itself.
     */
    companion object
}

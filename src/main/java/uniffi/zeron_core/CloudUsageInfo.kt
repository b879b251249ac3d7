package uniffi.zeron_core

/**
 * Usage broken down into windows, with the plan name when known.
 */
data class CloudUsageInfo (
    var windows: List<UsageWindowInfo>, 
    var plan: kotlin.String?
) {
    /**
     * The empty companion lets extensions be declared as CloudUsageInfo.name.
     */
    companion object
}

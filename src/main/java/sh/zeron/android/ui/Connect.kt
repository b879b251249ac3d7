package sh.zeron.android.ui

import uniffi.zeron_core.GithubDeviceFlowInfo

/** The GitHub connect sheet's state. */
sealed interface Connect {
    /** Asking the core for a device code. */
    data object Starting : Connect

    /** Showing the code while GitHub waits for the user. */
    data class Waiting(val flow: GithubDeviceFlowInfo) : Connect

    data class Connected(val account: String?) : Connect

    data class Failed(val message: String, val flow: GithubDeviceFlowInfo?) : Connect
}

package sh.zeron.android.ui

/**
 * The sign-in an accounts page runs: the [option] being signed in, and once it failed, its [message].
 */
internal data class SignInState(val option: String, val message: String? = null)

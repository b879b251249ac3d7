package sh.zeron.android.ui

/**
 * Private top-level class, so only code in this file can build it.
 */
private data class SignInState(val option: String, val message: String? = null)

package sh.zeron.android.core

/** In-app toast with an optional action label and handler. */
class Toast(val message: String, val action: String? = null, val run: (() -> Unit)? = null)

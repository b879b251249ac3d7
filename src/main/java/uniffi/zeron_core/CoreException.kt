/*
 * Defines the sealed error hierarchy for failed calls into the Rust core. Every variant except
 * Closed carries a reason string and reports it as its message. The companion ErrorHandler turns
 * an error RustBuffer into one of these variants by delegating to FfiConverterTypeCoreError.lift.
 * Callers can therefore catch one exception type and branch on the subclass.
 */
package uniffi.zeron_core

sealed class CoreException: Exception() {
    // Each variant is a nested class
    class Network(val reason: String) : CoreException() {
        /**
         * For example, Network("offline").message returns reason=offline; each other variant with
         * a reason formats its message the same way.
         */
        override val message: String
            get() = "reason=$reason"
    }
    class Auth(val reason: String) : CoreException() {
        override val message: String
            get() = "reason=$reason"
    }
    class Storage(val reason: String) : CoreException() {
        override val message: String
            get() = "reason=$reason"
    }
    class NotFound(val reason: String) : CoreException() {
        override val message: String
            get() = "reason=$reason"
    }
    class InvalidArgument(val reason: String) : CoreException() {
        override val message: String
            get() = "reason=$reason"
    }
    class Unsupported(val reason: String) : CoreException() {
        override val message: String
            get() = "reason=$reason"
    }
    /**
     * Closed takes no reason, so its message is the empty string rather than null.
     */
    class Closed() : CoreException() {
        override val message: String
            get() = ""
    }
    class HostUnavailable(val reason: String) : CoreException() {
        override val message: String
            get() = "reason=$reason"
    }
    class HostException(val reason: String) : CoreException() {
        override val message: String
            get() = "reason=$reason"
    }
    class NotImplemented(val reason: String) : CoreException() {
        override val message: String
            get() = "reason=$reason"
    }
    class Internal(val reason: String) : CoreException() {
        override val message: String
            get() = "reason=$reason"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CoreException> {
        override fun lift(error_buf: RustBuffer.ByValue): CoreException = FfiConverterTypeCoreError.lift(error_buf)
    }

    
}

package uniffi.zeron_core

import kotlin.coroutines.resume

// Resumes the continuation parked under data with the poll result.
internal object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    override fun callback(`data`: Long, `pollResult`: Byte) {
        uniffiContinuationHandleMap.remove(data).resume(pollResult)
    }
}

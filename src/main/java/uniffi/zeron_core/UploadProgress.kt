/*
 * Declares a one-method interface that receives progress as a Double.
 */
package uniffi.zeron_core

/**
 * Upload progress callback.
 */
public interface UploadProgress {
    public fun onProgress(fraction: Double)

    public companion object
}

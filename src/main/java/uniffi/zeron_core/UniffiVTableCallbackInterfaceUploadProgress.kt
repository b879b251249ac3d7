/*
 * Lays out, for JNA, a native struct of three function slots in the annotated order;
 * uniffiSetValue copies each slot from another instance, and the nested subclass marks the same
 * layout as passed by value.
 */
package uniffi.zeron_core

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onProgress")
open class UniffiVTableCallbackInterfaceUploadProgress(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onProgress: UniffiCallbackInterfaceUploadProgressMethod0? = null,
) : Structure() {

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceUploadProgress) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onProgress = other.onProgress
    }

    /**
     * Structure.ByValue makes JNA copy the struct's contents into the call rather than pass a
     * pointer.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onProgress: UniffiCallbackInterfaceUploadProgressMethod0? = null,
    ): UniffiVTableCallbackInterfaceUploadProgress(uniffiFree, uniffiClone, onProgress), Structure.ByValue

}

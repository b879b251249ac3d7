/*
 * Holds the function pointers the native side uses to reach a Kotlin layout listener, laid out as
 * a JNA structure. uniffiSetValue copies all three slots from another table.
 */
package uniffi.zeron_core

import com.sun.jna.Structure

/**
 * Slots in native order: free, clone, then frameReady. Reordering breaks native dispatch.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "frameReady")
open class UniffiVTableCallbackInterfaceLayoutListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var frameReady: UniffiCallbackInterfaceLayoutListenerMethod0? = null,
) : Structure() {

    /**
     * Copies the slot references as they are, so both tables point at the same callback objects.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceLayoutListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        frameReady = other.frameReady
    }

    /**
     * Because it implements Structure.ByValue, JNA passes the whole table, not a pointer to it,
     * when this type is used as an argument.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        frameReady: UniffiCallbackInterfaceLayoutListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceLayoutListener(uniffiFree, uniffiClone, frameReady), Structure.ByValue

}

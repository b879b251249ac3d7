/*
 * Holds the function pointers the native side uses to reach a Kotlin client listener, laid out as
 * a JNA structure. uniffiSetValue copies all three slots from another table.
 */
package uniffi.zeron_core

import com.sun.jna.Structure

/**
 * Slots in native order: free, clone, then onEvent. Reordering breaks native dispatch.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onEvent")
open class UniffiVTableCallbackInterfaceClientListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onEvent: UniffiCallbackInterfaceClientListenerMethod0? = null,
) : Structure() {

    /**
     * Copies the slot references as they are, so both tables point at the same callback objects.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceClientListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onEvent = other.onEvent
    }

    /**
     * Because it implements Structure.ByValue, JNA passes the whole table, not a pointer to it,
     * when this type is used as an argument.
     */
    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onEvent: UniffiCallbackInterfaceClientListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceClientListener(uniffiFree, uniffiClone, onEvent), Structure.ByValue

}

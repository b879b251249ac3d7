/*
 * Gives JNA the layout of a native struct with four function slots in the annotated order, each
 * null unless passed to the constructor; uniffiSetValue overwrites all four from another instance,
 * and the nested by-value subclass passes the struct itself instead of a pointer to it.
 */
package uniffi.zeron_core

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "changed", "bell")
open class UniffiVTableCallbackInterfaceTerminalListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var changed: UniffiCallbackInterfaceTerminalListenerMethod0? = null,
    @JvmField var bell: UniffiCallbackInterfaceTerminalListenerMethod1? = null,
) : Structure() {

    /**
     * Copies references only, so the source and this struct then hold the same slot objects.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceTerminalListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        changed = other.changed
        bell = other.bell
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        changed: UniffiCallbackInterfaceTerminalListenerMethod0? = null,
        bell: UniffiCallbackInterfaceTerminalListenerMethod1? = null,
    ): UniffiVTableCallbackInterfaceTerminalListener(uniffiFree, uniffiClone, changed, bell), Structure.ByValue

}

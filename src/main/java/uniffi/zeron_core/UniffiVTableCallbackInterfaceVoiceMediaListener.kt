/*
 * Maps a native struct of three function slots for JNA, ordered as annotated; uniffiSetValue
 * copies all three from another instance, and the nested subclass passes the same layout by value.
 */
package uniffi.zeron_core

import com.sun.jna.Structure

/**
 * A new slot must be added here, as a field, and in uniffiSetValue.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "onRequest")
open class UniffiVTableCallbackInterfaceVoiceMediaListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onRequest: UniffiCallbackInterfaceVoiceMediaListenerMethod0? = null,
) : Structure() {

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceVoiceMediaListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onRequest = other.onRequest
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onRequest: UniffiCallbackInterfaceVoiceMediaListenerMethod0? = null,
    ): UniffiVTableCallbackInterfaceVoiceMediaListener(uniffiFree, uniffiClone, onRequest), Structure.ByValue

}

/*
 * Gives JNA a native struct of four function slots in annotated order; all start null when omitted
 * from the constructor, uniffiSetValue overwrites them from another instance, and the nested
 * subclass is the by-value form of the same struct, with no fields of its own.
 */
package uniffi.zeron_core

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "onVoiceState", "onVoiceClosed")
open class UniffiVTableCallbackInterfaceVoiceSessionListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var onVoiceState: UniffiCallbackInterfaceVoiceSessionListenerMethod0? = null,
    @JvmField var onVoiceClosed: UniffiCallbackInterfaceVoiceSessionListenerMethod1? = null,
) : Structure() {

    /**
     * A null slot in other is copied as null too.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceVoiceSessionListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        onVoiceState = other.onVoiceState
        onVoiceClosed = other.onVoiceClosed
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        onVoiceState: UniffiCallbackInterfaceVoiceSessionListenerMethod0? = null,
        onVoiceClosed: UniffiCallbackInterfaceVoiceSessionListenerMethod1? = null,
    ): UniffiVTableCallbackInterfaceVoiceSessionListener(uniffiFree, uniffiClone, onVoiceState, onVoiceClosed), Structure.ByValue

}

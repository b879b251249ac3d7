/*
 * Defines a JNA struct of four nullable function slots whose annotated order sets the native
 * layout; uniffiSetValue replaces every slot with the other instance's, and the by-value subclass
 * forwards its arguments unchanged to the base constructor.
 */
package uniffi.zeron_core

import com.sun.jna.Structure

@Structure.FieldOrder("uniffiFree", "uniffiClone", "display", "frame")
open class UniffiVTableCallbackInterfaceVisualListener(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var display: UniffiCallbackInterfaceVisualListenerMethod0? = null,
    @JvmField var frame: UniffiCallbackInterfaceVisualListenerMethod1? = null,
) : Structure() {

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceVisualListener) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        display = other.display
        frame = other.frame
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        display: UniffiCallbackInterfaceVisualListenerMethod0? = null,
        frame: UniffiCallbackInterfaceVisualListenerMethod1? = null,
    ): UniffiVTableCallbackInterfaceVisualListener(uniffiFree, uniffiClone, display, frame), Structure.ByValue

}

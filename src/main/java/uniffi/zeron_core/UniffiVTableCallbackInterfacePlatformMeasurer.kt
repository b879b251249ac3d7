/*
 * Describes, for JNA, a native struct holding four function slots; the field order annotation
 * fixes its memory layout, uniffiSetValue copies every slot from another instance, and the nested
 * subclass passes the same layout by value rather than by pointer.
 */
package uniffi.zeron_core

import com.sun.jna.Structure

/**
 * Names must match the properties below, and reordering them changes the native layout.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "measure", "measureRun")
open class UniffiVTableCallbackInterfacePlatformMeasurer(
    @JvmField var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField var measure: UniffiCallbackInterfacePlatformMeasurerMethod0? = null,
    @JvmField var measureRun: UniffiCallbackInterfacePlatformMeasurerMethod1? = null,
) : Structure() {

    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfacePlatformMeasurer) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        measure = other.measure
        measureRun = other.measureRun
    }

    class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        measure: UniffiCallbackInterfacePlatformMeasurerMethod0? = null,
        measureRun: UniffiCallbackInterfacePlatformMeasurerMethod1? = null,
    ): UniffiVTableCallbackInterfacePlatformMeasurer(uniffiFree, uniffiClone, measure, measureRun), Structure.ByValue

}

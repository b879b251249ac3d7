/*
 * Serializes a ProjectRef as id, name and colorIndex, in that order. Fields are found only by
 * their position, so read, allocationSize and write must agree on this order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeProjectRef : FfiConverterRustBuffer<ProjectRef> {
    override fun read(buf: ByteBuffer): ProjectRef =
        ProjectRef(
            id = FfiConverterString.read(buf),
            name = FfiConverterString.read(buf),
            colorIndex = FfiConverterUInt.read(buf),
        )

    /**
     * The size is the sum of the id, name and colorIndex sizes, which is exactly what write emits.
     */
    override fun allocationSize(value: ProjectRef) =
        FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterUInt.allocationSize(value.colorIndex)

    override fun write(value: ProjectRef, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterUInt.write(value.colorIndex, buf)
    }
}

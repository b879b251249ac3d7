/*
 * Converts a HostCapabilities value to and from a byte buffer by passing its eight fields to the
 * converter for each field's type, in one fixed order. read, write and allocationSize all walk the
 * same sequence. Because of this, bytes produced by write decode back through read, and
 * allocationSize lets a caller size the buffer before writing.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeHostCapabilities : FfiConverterRustBuffer<HostCapabilities> {
    override fun read(buf: ByteBuffer): HostCapabilities {
        // The constructor arguments are positional, so this read order must match both the
        // parameter order and write. If two booleans were swapped, they would decode without error
        // but with their values exchanged.
        return HostCapabilities(
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterOptionalBoolean.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
        )
    }

    override fun allocationSize(value: HostCapabilities) = (
            FfiConverterBoolean.allocationSize(value.`messageQueue`) +
            FfiConverterBoolean.allocationSize(value.`queueActions`) +
            FfiConverterBoolean.allocationSize(value.`queueAttachments`) +
            FfiConverterBoolean.allocationSize(value.`cleanAttachmentText`) +
            FfiConverterBoolean.allocationSize(value.`queueEditLease`) +
            FfiConverterBoolean.allocationSize(value.`queuedAttachments`) +
            FfiConverterOptionalBoolean.allocationSize(value.`midTurnSteering`) +
            FfiConverterBoolean.allocationSize(value.`providerSwitch`)
    )

    override fun write(value: HostCapabilities, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`messageQueue`, buf)
            FfiConverterBoolean.write(value.`queueActions`, buf)
            FfiConverterBoolean.write(value.`queueAttachments`, buf)
            FfiConverterBoolean.write(value.`cleanAttachmentText`, buf)
            FfiConverterBoolean.write(value.`queueEditLease`, buf)
            FfiConverterBoolean.write(value.`queuedAttachments`, buf)
            // midTurnSteering is the only nullable field, so its optional converter must record
            // whether a value is present as well as the value.
            FfiConverterOptionalBoolean.write(value.`midTurnSteering`, buf)
            FfiConverterBoolean.write(value.`providerSwitch`, buf)
    }
}

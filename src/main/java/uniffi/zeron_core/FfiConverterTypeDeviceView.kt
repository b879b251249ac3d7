/*
 * Converts a DeviceView record to and from a flat byte buffer as ten values laid end to end: three
 * strings, a boolean, an optional long, an optional string, a string list, two booleans and an
 * unsigned int. No field names or tags are written, so read depends entirely on position.
 * allocationSize adds up the bytes that write will fill.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeDeviceView: FfiConverterRustBuffer<DeviceView> {
    /**
     * Constructor arguments are read by position, so this order must match write field for field.
     * Swapping the two trailing booleans, for example, would silently exchange isExecutionHost and
     * isSelf.
     */
    override fun read(buf: ByteBuffer): DeviceView {
        return DeviceView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: DeviceView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`platform`) +
            FfiConverterBoolean.allocationSize(value.`online`) +
            FfiConverterOptionalLong.allocationSize(value.`lastSeenMs`) +
            FfiConverterOptionalString.allocationSize(value.`version`) +
            FfiConverterSequenceString.allocationSize(value.`capabilities`) +
            FfiConverterBoolean.allocationSize(value.`isExecutionHost`) +
            FfiConverterBoolean.allocationSize(value.`isSelf`) +
            FfiConverterUInt.allocationSize(value.`sessionCount`)
    )

    /**
     * Any new field must be added at the same position here, in read and in allocationSize.
     */
    override fun write(value: DeviceView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`platform`, buf)
        FfiConverterBoolean.write(value.`online`, buf)
        FfiConverterOptionalLong.write(value.`lastSeenMs`, buf)
        FfiConverterOptionalString.write(value.`version`, buf)
        FfiConverterSequenceString.write(value.`capabilities`, buf)
        FfiConverterBoolean.write(value.`isExecutionHost`, buf)
        FfiConverterBoolean.write(value.`isSelf`, buf)
        FfiConverterUInt.write(value.`sessionCount`, buf)
    }
}

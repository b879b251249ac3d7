/*
 * Converts a DeviceAccountInfo to and from a buffer as twelve fields, handing each one to its own
 * converter. Optional strings, booleans and the usage-window sequence each go through a separate
 * converter. allocationSize adds up the same twelve fields so that a buffer of that size can hold
 * what write produces. Changing one of the three methods means changing the others in the same
 * way.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeDeviceAccountInfo: FfiConverterRustBuffer<DeviceAccountInfo> {
    override fun read(buf: ByteBuffer): DeviceAccountInfo {
        // The constructor arguments are positional, and several neighbours share a type, such as
        // the three optional strings and the three booleans. If the order here drifted from the
        // order in DeviceAccountInfo or in write, the code would still compile but would silently
        // swap values, for example active and apiKey.
        return DeviceAccountInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceTypeUsageWindowInfo.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The usage sequence's size depends on how many entries it holds, so this total changes with
     * each value.
     */
    override fun allocationSize(value: DeviceAccountInfo): ULong = (
            FfiConverterString.allocationSize(value.`id`)
            + FfiConverterString.allocationSize(value.`harness`)
            + FfiConverterOptionalString.allocationSize(value.`email`)
            + FfiConverterOptionalString.allocationSize(value.`displayName`)
            + FfiConverterOptionalString.allocationSize(value.`planLabel`)
            + FfiConverterBoolean.allocationSize(value.`active`)
            + FfiConverterBoolean.allocationSize(value.`switchable`)
            + FfiConverterBoolean.allocationSize(value.`apiKey`)
            + FfiConverterOptionalString.allocationSize(value.`organization`)
            + FfiConverterOptionalString.allocationSize(value.`provider`)
            + FfiConverterSequenceTypeUsageWindowInfo.allocationSize(value.`usage`)
            + FfiConverterOptionalString.allocationSize(value.`usageError`)
    )

    /**
     * The write order must match the read order field for field.
     */
    override fun write(value: DeviceAccountInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`harness`, buf)
        FfiConverterOptionalString.write(value.`email`, buf)
        FfiConverterOptionalString.write(value.`displayName`, buf)
        FfiConverterOptionalString.write(value.`planLabel`, buf)
        FfiConverterBoolean.write(value.`active`, buf)
        FfiConverterBoolean.write(value.`switchable`, buf)
        FfiConverterBoolean.write(value.`apiKey`, buf)
        FfiConverterOptionalString.write(value.`organization`, buf)
        FfiConverterOptionalString.write(value.`provider`, buf)
        FfiConverterSequenceTypeUsageWindowInfo.write(value.`usage`, buf)
        FfiConverterOptionalString.write(value.`usageError`, buf)
    }
}

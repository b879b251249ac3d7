/*
 * Converts a CloudAccountInfo record to and from a byte buffer by passing each field to its own
 * converter in one fixed order: slot, active, kind, four optional strings, then needsReconnect.
 * read, allocationSize and write all walk that same order, and no field tags are written, so
 * position alone identifies each value.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeCloudAccountInfo: FfiConverterRustBuffer<CloudAccountInfo> {
    override fun read(buf: ByteBuffer): CloudAccountInfo {
        // Named arguments decide which field a value goes into, but the order of these read calls
        // is what consumes the buffer. Moving a line here without moving it in write shifts every
        // later field.
        return CloudAccountInfo(
            slot = FfiConverterString.read(buf),
            active = FfiConverterBoolean.read(buf),
            kind = FfiConverterString.read(buf),
            email = FfiConverterOptionalString.read(buf),
            displayName = FfiConverterOptionalString.read(buf),
            organization = FfiConverterOptionalString.read(buf),
            plan = FfiConverterOptionalString.read(buf),
            needsReconnect = FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: CloudAccountInfo) = (
            FfiConverterString.allocationSize(value.slot) +
            FfiConverterBoolean.allocationSize(value.active) +
            FfiConverterString.allocationSize(value.kind) +
            FfiConverterOptionalString.allocationSize(value.email) +
            FfiConverterOptionalString.allocationSize(value.displayName) +
            FfiConverterOptionalString.allocationSize(value.organization) +
            FfiConverterOptionalString.allocationSize(value.plan) +
            FfiConverterBoolean.allocationSize(value.needsReconnect)
    )

    override fun write(value: CloudAccountInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.slot, buf)
        FfiConverterBoolean.write(value.active, buf)
        FfiConverterString.write(value.kind, buf)
        FfiConverterOptionalString.write(value.email, buf)
        FfiConverterOptionalString.write(value.displayName, buf)
        FfiConverterOptionalString.write(value.organization, buf)
        FfiConverterOptionalString.write(value.plan, buf)
        FfiConverterBoolean.write(value.needsReconnect, buf)
    }
}

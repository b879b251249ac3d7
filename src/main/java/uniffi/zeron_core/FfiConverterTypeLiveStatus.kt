/*
 * Serializes a LiveStatus as a ChatIndicator, a turnRunning flag, an optional workingSinceMs long,
 * and then the streaming and canInterrupt flags, and read, allocationSize and write agree on that
 * order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeLiveStatus : FfiConverterRustBuffer<LiveStatus> {
    override fun read(buf: ByteBuffer): LiveStatus {
        // The three booleans have the same type, so reordering them here without matching write
        // would raise no error and would silently mix up the flags.
        return LiveStatus(
            FfiConverterTypeChatIndicator.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterOptionalLong.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
            FfiConverterBoolean.read(
                buf,
            ),
        )
    }

    override fun allocationSize(value: LiveStatus) = (
            FfiConverterTypeChatIndicator.allocationSize(value.`indicator`) +
            FfiConverterBoolean.allocationSize(value.`turnRunning`) +
            FfiConverterOptionalLong.allocationSize(value.`workingSinceMs`) +
            FfiConverterBoolean.allocationSize(value.`streaming`) +
            FfiConverterBoolean.allocationSize(value.`canInterrupt`)
    )

    override fun write(value: LiveStatus, buf: ByteBuffer) {
            FfiConverterTypeChatIndicator.write(value.`indicator`, buf)
            FfiConverterBoolean.write(value.`turnRunning`, buf)
            // workingSinceMs is nullable, so a missing start time is written through the optional
            // converter instead of as a number.
            FfiConverterOptionalLong.write(value.`workingSinceMs`, buf)
            FfiConverterBoolean.write(value.`streaming`, buf)
            FfiConverterBoolean.write(value.`canInterrupt`, buf)
    }
}

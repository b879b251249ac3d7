/*
 * Converts a RoomState as connected, then the optional retryAtMs, then degraded, in the same order
 * in read, write and allocationSize.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeRoomState: FfiConverterRustBuffer<RoomState> {
    /**
     * The two booleans sit on either side of the optional long, so reordering them in read alone
     * would compile but exchange connected and degraded.
     */
    override fun read(buf: ByteBuffer): RoomState {
        return RoomState(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: RoomState) = (
            FfiConverterBoolean.allocationSize(value.`connected`) +
            FfiConverterOptionalLong.allocationSize(value.`retryAtMs`) +
            FfiConverterBoolean.allocationSize(value.`degraded`)
    )

    override fun write(value: RoomState, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`connected`, buf)
        FfiConverterOptionalLong.write(value.`retryAtMs`, buf)
        FfiConverterBoolean.write(value.`degraded`, buf)
    }
}

/*
 * Maps each FaceRole constant to a four-byte int equal to its ordinal plus one, and back again.
 * Reading any value outside 1 to the constant count turns the index error into a RuntimeException.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeFaceRole : FfiConverterRustBuffer<FaceRole> {
    override fun read(buf: ByteBuffer) = try {
        FaceRole.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: FaceRole) = 4UL

    override fun write(value: FaceRole, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

/*
 * Encodes SearchField as a one-based 4-byte int tag, so ordinal 0 is written as 1; on read, a tag
 * of 0 or above the constant count fails the array index and is rethrown as RuntimeException.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeSearchField: FfiConverterRustBuffer<SearchField> {
    override fun read(buf: ByteBuffer) = try {
        SearchField.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: SearchField) = 4UL

    override fun write(value: SearchField, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}

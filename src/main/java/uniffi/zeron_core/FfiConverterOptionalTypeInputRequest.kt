/*
 * Reads and writes InputRequest? within a buffer using a leading presence byte, leaving the
 * record's own layout to FfiConverterTypeInputRequest.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeInputRequest: FfiConverterRustBuffer<InputRequest?> {
    override fun read(buf: ByteBuffer): InputRequest? {
        // Tag 0 returns null and leaves the buffer one byte further on; any other tag reads a
        // record.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeInputRequest.read(buf)
    }

    override fun allocationSize(value: InputRequest?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeInputRequest.allocationSize(value)
        }
    }

    override fun write(value: InputRequest?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeInputRequest.write(value, buf)
        }
    }
}

package uniffi.zeron_core

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

public object FfiConverterString: FfiConverter<String, RustBuffer.ByValue> {
    // Note: we don't inherit from FfiConverterRustBuffer, because we use a
    // special encoding when lowering/lifting.  We can use `RustBuffer.len` to
    // store our length and avoid writing it out to the buffer.
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            // The buffer is freed in finally even when decoding throws, so a lifted buffer must
            // not be used again.
            val byteArr = ByteArray(value.len.toInt())
            value.asByteBuffer()!!.get(byteArr)
            return String(byteArr, Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        // Unlike lift, read finds an inline 4-byte byte length before the UTF-8 bytes.
        val len = buf.getInt()
        val byteArr = ByteArray(len)
        buf.get(byteArr)
        return String(byteArr, Charsets.UTF_8)
    }

    // Used by `lower()` and `write()` below.  Dedupes some code.
    fun toUtf8(value: String): ByteBuffer {
        return Charsets.UTF_8.newEncoder().run {
            // Malformed input such as a lone surrogate makes encode throw instead of being
            // replaced.
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value))
        }
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = toUtf8(value)
        // Sized to the exact encoded length, so lift can take the length from len.
        val rbuf = RustBuffer.alloc(byteBuf.limit().toULong())
        rbuf.asByteBuffer()!!.put(byteBuf)
        return rbuf
    }

    // We aren't sure exactly how many bytes our string will be once it's UTF-8
    // encoded.  Allocate 3 bytes per char (no 4 bytes utf8 yet) plus 4 bytes to be sure.
    override fun allocationSize(value: String) = 3UL * value.length.toULong() + 4UL

    /**
     * Writes the real byte count, which can be below what allocationSize reserved: "ab" reserves
     * 10 bytes but uses 4 + 2.
     */
    override fun write(value: String, buf: ByteBuffer) {
        val byteBuf = toUtf8(value)
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}

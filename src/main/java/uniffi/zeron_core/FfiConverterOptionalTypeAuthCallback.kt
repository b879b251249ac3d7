/*
 * Lets an AuthCallback? travel in a serialized buffer, where a leading 0 stands for null and a
 * leading 1 for a value encoded by FfiConverterTypeAuthCallback.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeAuthCallback: FfiConverterRustBuffer<AuthCallback?> {
    override fun read(buf: ByteBuffer): AuthCallback? {
        // Any nonzero tag falls through to the inner read.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeAuthCallback.read(buf)
    }

    /**
     * The size is one tag byte plus the inner converter's size, with nothing extra for null.
     */
    override fun allocationSize(value: AuthCallback?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeAuthCallback.allocationSize(value)
        }
    }

    override fun write(value: AuthCallback?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeAuthCallback.write(value, buf)
        }
    }
}

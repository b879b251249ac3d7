package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeSessionTarget: FfiConverterRustBuffer<SessionTarget>{
    override fun read(buf: ByteBuffer): SessionTarget {
        // The leading Int picks the variant: 1 is Project, 2 is Projectless. Any other value
        // throws, since the bytes after it cannot be interpreted.
        return when(buf.getInt()) {
            1 -> SessionTarget.Project(
                FfiConverterString.read(buf),
            )
            2 -> SessionTarget.Projectless(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Always 4 bytes of tag plus the size of the variant's single string.
     */
    override fun allocationSize(value: SessionTarget) = when(value) {
        is SessionTarget.Project -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                    + FfiConverterString.allocationSize(value.spaceId)
            )
        }
        is SessionTarget.Projectless -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                    + FfiConverterString.allocationSize(value.deviceId)
            )
        }
    }

    override fun write(value: SessionTarget, buf: ByteBuffer) {
        when(value) {
            is SessionTarget.Project -> {
                // Tags must match read: Project writes 1 then spaceId, Projectless writes 2 then
                // deviceId.
                buf.putInt(1)
                FfiConverterString.write(value.spaceId, buf)
                Unit
            }
            is SessionTarget.Projectless -> {
                buf.putInt(2)
                FfiConverterString.write(value.deviceId, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}

package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * Converts CoreException to and from a 4-byte Int tag (1 to 11), followed by a reason string for
 * every variant but Closed. Tags must match between read and write. Renumbering one side makes
 * errors arrive as the wrong variant, and the reason texts still decode, so nothing signals the
 * mismatch.
 */
public object FfiConverterTypeCoreError : FfiConverterRustBuffer<CoreException> {
    override fun read(buf: ByteBuffer): CoreException {
        // A tag outside 1 to 11 throws a RuntimeException, not a CoreException. Callers catching
        // only CoreException will not see it as a core error.
        return when(buf.getInt()) {
            1 -> CoreException.NotFound(
                FfiConverterString.read(buf),
                )
            2 -> CoreException.InvalidArgument(
                FfiConverterString.read(buf),
                )
            3 -> CoreException.HostUnavailable(
                FfiConverterString.read(buf),
                )
            4 -> CoreException.Unsupported(
                FfiConverterString.read(buf),
                )
            5 -> CoreException.HostException(
                FfiConverterString.read(buf),
                )
            6 -> CoreException.Network(
                FfiConverterString.read(buf),
                )
            7 -> CoreException.Auth(
                FfiConverterString.read(buf),
                )
            8 -> CoreException.Storage(
                FfiConverterString.read(buf),
                )
            9 -> CoreException.NotImplemented(
                FfiConverterString.read(buf),
                )
            // Closed has no reason, so nothing follows its tag. Every other variant reads exactly
            // one string after the tag.
            10 -> CoreException.Closed()
            11 -> CoreException.Internal(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant but Closed takes 4 bytes plus its reason string. Closed takes exactly 4. An
     * undercount here would leave the buffer too small for write.
     */
    override fun allocationSize(value: CoreException) = when(value) {
        is CoreException.NotFound -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
        is CoreException.InvalidArgument -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
        is CoreException.HostUnavailable -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
        is CoreException.Unsupported -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
        is CoreException.HostException -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
        is CoreException.Network -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
        is CoreException.Auth -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
        is CoreException.Storage -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
        is CoreException.NotImplemented -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
        is CoreException.Closed -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                    )
        }
        is CoreException.Internal -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                    4UL
                            + FfiConverterString.allocationSize(value.reason)
                    )
        }
    }

    /**
     * Each branch writes the tag first and then the reason, the order read consumes them. A new
     * variant needs a fresh tag here, in read and in allocationSize.
     */
    override fun write(value: CoreException, buf: ByteBuffer) {
        when(value) {
            is CoreException.NotFound -> {
                buf.putInt(1)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.InvalidArgument -> {
                buf.putInt(2)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.HostUnavailable -> {
                buf.putInt(3)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.Unsupported -> {
                buf.putInt(4)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.HostException -> {
                buf.putInt(5)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.Network -> {
                buf.putInt(6)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.Auth -> {
                buf.putInt(7)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.Storage -> {
                buf.putInt(8)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.NotImplemented -> {
                buf.putInt(9)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
            is CoreException.Closed -> {
                // Closed writes only its tag, matching the 4 bytes counted for it in
                // allocationSize.
                buf.putInt(10)
                Unit
            }
            is CoreException.Internal -> {
                buf.putInt(11)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
        }
    }

}

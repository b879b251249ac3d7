package uniffi.zeron_core

import java.nio.ByteBuffer

/**
 * @suppress
 * This is an implementation detail.
 */
public object FfiConverterTypeClientEvent : FfiConverterRustBuffer<ClientEvent> {
    /**
     * The leading Int is a 1-based variant tag. It must agree with the putInt values in write, and
     * any unknown tag throws before fields are read.
     */
    override fun read(buf: ByteBuffer): ClientEvent = when (buf.getInt()) {
        1 -> ClientEvent.WorkspaceChanged(
            FfiConverterULong.read(buf),
        )
        // SessionChanged and ComposerChanged have the same layout, a string then a ULong. Only the
        // tag tells them apart.
        2 -> ClientEvent.SessionChanged(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
        // Same fields as tag 2. If this tag were mixed up with 2, decoding would still succeed but
        // produce the wrong variant.
        3 -> ClientEvent.ComposerChanged(
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
        4 -> ClientEvent.ConnectivityChanged(
            FfiConverterTypeConnectivity.read(buf),
        )
        5 -> ClientEvent.AuthRefreshed(
            FfiConverterTypeAuthTokens.read(buf),
        )
        6 -> ClientEvent.AuthExpired(
            FfiConverterString.read(buf),
        )
        else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }

    /**
     * Each case is 4 bytes for the tag plus its fields. For example, WorkspaceChanged is 4 + 8 =
     * 12 bytes for its ULong revision.
     */
    override fun allocationSize(value: ClientEvent) = when (value) {
        is ClientEvent.WorkspaceChanged -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL +
                    FfiConverterULong.allocationSize(value.revision)
            )
        is ClientEvent.SessionChanged -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL +
                    FfiConverterString.allocationSize(value.chatId) +
                    FfiConverterULong.allocationSize(value.revision)
            )
        is ClientEvent.ComposerChanged -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL +
                    FfiConverterString.allocationSize(value.chatId) +
                    FfiConverterULong.allocationSize(value.revision)
            )
        is ClientEvent.ConnectivityChanged -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL +
                    FfiConverterTypeConnectivity.allocationSize(value.connectivity)
            )
        is ClientEvent.AuthRefreshed -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL +
                    FfiConverterTypeAuthTokens.allocationSize(value.tokens)
            )
        is ClientEvent.AuthExpired -> (
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            4UL +
                    FfiConverterString.allocationSize(value.reason)
            )
    }

    /**
     * The tag is written first, then the fields in the order read expects. Adding a variant needs
     * the same number in read, allocationSize and here.
     */
    override fun write(value: ClientEvent, buf: ByteBuffer) {
        when (value) {
            is ClientEvent.WorkspaceChanged -> {
                buf.putInt(1)
                FfiConverterULong.write(value.revision, buf)
                Unit
            }
            is ClientEvent.SessionChanged -> {
                buf.putInt(2)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterULong.write(value.revision, buf)
                Unit
            }
            is ClientEvent.ComposerChanged -> {
                buf.putInt(3)
                FfiConverterString.write(value.chatId, buf)
                FfiConverterULong.write(value.revision, buf)
                Unit
            }
            is ClientEvent.ConnectivityChanged -> {
                buf.putInt(4)
                FfiConverterTypeConnectivity.write(value.connectivity, buf)
                Unit
            }
            is ClientEvent.AuthRefreshed -> {
                buf.putInt(5)
                FfiConverterTypeAuthTokens.write(value.tokens, buf)
                Unit
            }
            is ClientEvent.AuthExpired -> {
                buf.putInt(6)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
        }
    }
}

/*
 * Encodes a Connectivity record as its state enum, an optional retry time, an optional failure
 * text and a list of degraded chat ids. read, allocationSize and write all use that order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeConnectivity: FfiConverterRustBuffer<Connectivity> {
    override fun read(buf: ByteBuffer): Connectivity {
        return Connectivity(
            state = FfiConverterTypeConnectivityState.read(buf),
            retryAtMs = FfiConverterOptionalLong.read(buf),
            lastFailure = FfiConverterOptionalString.read(buf),
            degradedChats = FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: Connectivity) = (
            FfiConverterTypeConnectivityState.allocationSize(value.state) +
            FfiConverterOptionalLong.allocationSize(value.retryAtMs) +
            FfiConverterOptionalString.allocationSize(value.lastFailure) +
            FfiConverterSequenceString.allocationSize(value.degradedChats)
    )

    override fun write(value: Connectivity, buf: ByteBuffer) {
        FfiConverterTypeConnectivityState.write(value.state, buf)
        // retryAtMs is nullable, but it is still passed to the optional converter when null rather
        // than skipped. read depends on that to stay aligned for lastFailure.
        FfiConverterOptionalLong.write(value.retryAtMs, buf)
        FfiConverterOptionalString.write(value.lastFailure, buf)
        FfiConverterSequenceString.write(value.degradedChats, buf)
    }
}

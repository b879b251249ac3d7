/*
 * Encodes a LinkHit as four floats x, y, w and h, then a url string and an optional unsigned
 * scroller value, and all three methods use that order.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeLinkHit : FfiConverterRustBuffer<LinkHit> {
    /**
     * The four floats share a type, so if this order differed from write the result would be wrong
     * geometry rather than an error.
     */
    override fun read(buf: ByteBuffer): LinkHit {
        return LinkHit(
            FfiConverterFloat.read(
                buf,
            ),
            FfiConverterFloat.read(
                buf,
            ),
            FfiConverterFloat.read(
                buf,
            ),
            FfiConverterFloat.read(
                buf,
            ),
            FfiConverterString.read(
                buf,
            ),
            FfiConverterOptionalUInt.read(
                buf,
            ),
        )
    }

    override fun allocationSize(value: LinkHit) = (
            FfiConverterFloat.allocationSize(value.`x`) +
            FfiConverterFloat.allocationSize(value.`y`) +
            FfiConverterFloat.allocationSize(value.`w`) +
            FfiConverterFloat.allocationSize(value.`h`) +
            FfiConverterString.allocationSize(value.`url`) +
            FfiConverterOptionalUInt.allocationSize(value.`scroller`)
    )

    override fun write(value: LinkHit, buf: ByteBuffer) {
            FfiConverterFloat.write(value.`x`, buf)
            FfiConverterFloat.write(value.`y`, buf)
            FfiConverterFloat.write(value.`w`, buf)
            FfiConverterFloat.write(value.`h`, buf)
            FfiConverterString.write(value.`url`, buf)
            // scroller may be null, so it goes through the optional converter, which records
            // whether a value is present as well as the value itself.
            FfiConverterOptionalUInt.write(value.`scroller`, buf)
    }
}

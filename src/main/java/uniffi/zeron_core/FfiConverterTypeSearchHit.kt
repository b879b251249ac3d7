/*
 * Converts a SearchHit as a nested SessionRow followed by a UInt score and a SearchField tag,
 * handing each part to its own converter.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeSearchHit: FfiConverterRustBuffer<SearchHit> {
    override fun read(buf: ByteBuffer): SearchHit {
        return SearchHit(
            FfiConverterTypeSessionRow.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterTypeSearchField.read(buf),
        )
    }

    /**
     * The nested session's size comes from its own converter, so this total depends on the row's
     * contents rather than being a fixed number.
     */
    override fun allocationSize(value: SearchHit): ULong = (
            FfiConverterTypeSessionRow.allocationSize(value.`session`) +
            FfiConverterUInt.allocationSize(value.`score`) +
            FfiConverterTypeSearchField.allocationSize(value.`field`)
    ).toULong()

    override fun write(value: SearchHit, buf: ByteBuffer) {
        FfiConverterTypeSessionRow.write(value.`session`, buf)
        FfiConverterUInt.write(value.`score`, buf)
        FfiConverterTypeSearchField.write(value.`field`, buf)
    }
}

/*
 * Converts a SubagentRow to and from a byte buffer as eight fields in a fixed order, each through
 * the converter for its type. read, allocationSize and write must list the fields in the same
 * order, because the bytes carry no field markers.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

internal object FfiConverterTypeSubagentRow: FfiConverterRustBuffer<SubagentRow> {
    override fun read(buf: ByteBuffer): SubagentRow {
        // Arguments bind to the constructor by position alone. model and kind are both optional
        // strings and sit next to each other, so swapping their reads would still decode without
        // error, but each would get the other's value.
        return SubagentRow(
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterTypeSubagentState.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * Adds up each field's encoded size, and must count exactly what write emits, field for field.
     */
    override fun allocationSize(value: SubagentRow) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterOptionalString.allocationSize(value.docId) +
            FfiConverterString.allocationSize(value.title) +
            FfiConverterOptionalString.allocationSize(value.model) +
            FfiConverterOptionalString.allocationSize(value.kind) +
            FfiConverterTypeSubagentState.allocationSize(value.state) +
            FfiConverterOptionalString.allocationSize(value.tail) +
            FfiConverterLong.allocationSize(value.startedAtMs)
    )

    override fun write(value: SubagentRow, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterOptionalString.write(value.docId, buf)
        FfiConverterString.write(value.title, buf)
        FfiConverterOptionalString.write(value.model, buf)
        FfiConverterOptionalString.write(value.kind, buf)
        FfiConverterTypeSubagentState.write(value.state, buf)
        FfiConverterOptionalString.write(value.tail, buf)
        FfiConverterLong.write(value.startedAtMs, buf)
    }
}

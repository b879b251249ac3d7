/*
 * Reads, sizes and writes List<GlyphPrim> as an Int count followed by the elements, each one read
 * and written in list order through FfiConverterTypeGlyphPrim.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeGlyphPrim: FfiConverterRustBuffer<List<GlyphPrim>> {

    override fun read(buf: ByteBuffer): List<GlyphPrim> {
        val len = buf.getInt()
        // The element reads run in index order, so the buffer position advances past one element
        // before the next starts.
        return List<GlyphPrim>(len) {
            FfiConverterTypeGlyphPrim.read(buf)
        }
    }

    override fun allocationSize(value: List<GlyphPrim>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeGlyphPrim.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<GlyphPrim>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeGlyphPrim.write(it, buf)
        }
    }
}

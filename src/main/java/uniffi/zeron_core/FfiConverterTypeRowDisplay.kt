/*
 * Serializes one RowDisplay as thirteen fields in a fixed order. These are key and version as
 * unsigned longs, width and height as floats, text, then seven sequences (runs, glyphs, boxes,
 * links, scrollers, widgets, fades), and copyText last. Nothing separates the fields, so read,
 * write and allocationSize must stay in step. read builds the RowDisplay by position from the
 * decoded values.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeRowDisplay: FfiConverterRustBuffer<RowDisplay> {
    override fun read(buf: ByteBuffer): RowDisplay {
        // The two strings are read first and last, text before copyText; exchanging them would
        // compile but swap their contents. The same holds for the two unsigned longs and the two
        // floats.
        return RowDisplay(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeTextRun.read(buf),
            FfiConverterSequenceTypeGlyphPrim.read(buf),
            FfiConverterSequenceTypeBoxPrim.read(buf),
            FfiConverterSequenceTypeLinkHit.read(buf),
            FfiConverterSequenceTypeScroller.read(buf),
            FfiConverterSequenceTypeWidget.read(buf),
            FfiConverterSequenceTypeFade.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total has to equal what write produces field for field, including each sequence. A
     * sequence's contribution comes from its own converter, not from a fixed constant here.
     */
    override fun allocationSize(value: RowDisplay) = (
            FfiConverterULong.allocationSize(value.`key`) +
            FfiConverterULong.allocationSize(value.`version`) +
            FfiConverterFloat.allocationSize(value.`width`) +
            FfiConverterFloat.allocationSize(value.`height`) +
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterSequenceTypeTextRun.allocationSize(value.`runs`) +
            FfiConverterSequenceTypeGlyphPrim.allocationSize(value.`glyphs`) +
            FfiConverterSequenceTypeBoxPrim.allocationSize(value.`boxes`) +
            FfiConverterSequenceTypeLinkHit.allocationSize(value.`links`) +
            FfiConverterSequenceTypeScroller.allocationSize(value.`scrollers`) +
            FfiConverterSequenceTypeWidget.allocationSize(value.`widgets`) +
            FfiConverterSequenceTypeFade.allocationSize(value.`fades`) +
            FfiConverterString.allocationSize(value.`copyText`)
    )

    /**
     * This order is what read expects. A new field must be added at the same position in all three
     * methods, or every field after it is misread.
     */
    override fun write(value: RowDisplay, buf: ByteBuffer) {
        FfiConverterULong.write(value.`key`, buf)
        FfiConverterULong.write(value.`version`, buf)
        FfiConverterFloat.write(value.`width`, buf)
        FfiConverterFloat.write(value.`height`, buf)
        FfiConverterString.write(value.`text`, buf)
        FfiConverterSequenceTypeTextRun.write(value.`runs`, buf)
        FfiConverterSequenceTypeGlyphPrim.write(value.`glyphs`, buf)
        FfiConverterSequenceTypeBoxPrim.write(value.`boxes`, buf)
        FfiConverterSequenceTypeLinkHit.write(value.`links`, buf)
        FfiConverterSequenceTypeScroller.write(value.`scrollers`, buf)
        FfiConverterSequenceTypeWidget.write(value.`widgets`, buf)
        FfiConverterSequenceTypeFade.write(value.`fades`, buf)
        FfiConverterString.write(value.`copyText`, buf)
    }
}

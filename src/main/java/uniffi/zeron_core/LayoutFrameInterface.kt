/*
 * Declares the queries on one laid-out transcript frame: finding a row by index, stable key or y
 * position, getting its display and placement, reading the whole frame's text, styles and size,
 * and reading build statistics.
 */
package uniffi.zeron_core

/**
 * One laid-out frame of a transcript: its rows, their placement and display, and its size.
 */
interface LayoutFrameInterface {
    
    fun `buildMicros`(): kotlin.ULong
    
    fun `display`(`index`: kotlin.UInt): RowDisplay?
    
    fun `indexAt`(`y`: kotlin.Float): kotlin.UInt?
    
    fun `indexOf`(`key`: kotlin.ULong): kotlin.UInt?
    
    fun `messageText`(`index`: kotlin.UInt): kotlin.String?
    
    fun `placement`(`index`: kotlin.UInt): RowPlacement?
    
    fun `plainText`(): kotlin.String
    
    fun `preparedHeapBytes`(): kotlin.ULong
    
    fun `revision`(): kotlin.ULong
    
    fun `rowCount`(): kotlin.UInt
    
    /**
     * Takes a vertical span from y0 to y1 and returns a list of RowPlacement, with no nullable
     * result.
     */
    fun `rowsIn`(`y0`: kotlin.Float, `y1`: kotlin.Float): List<RowPlacement>
    
    fun `styleCount`(): kotlin.UInt
    
    fun `styles`(): List<StyleDesc>
    
    fun `totalHeight`(): kotlin.Float
    
    fun `width`(): kotlin.Float
    
    companion object
}

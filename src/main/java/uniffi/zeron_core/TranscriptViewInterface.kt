/*
 * Declares the operations on a transcript view. It can be bound to a chat of a CoreClient, or to a
 * subagent document within one, and given settings such as viewport, math and debug entries. Rows
 * and details can be toggled, and it returns the current LayoutFrame or a VisualSession by id.
 */
package uniffi.zeron_core

/**
 * A transcript laid out for display, fed from a chat of a CoreClient.
 */
interface TranscriptViewInterface {
    
    fun `attach`(`client`: CoreClient, `chatId`: kotlin.String): kotlin.Boolean
    
    fun `attachSubagent`(`client`: CoreClient, `chatId`: kotlin.String, `docId`: kotlin.String, `frozen`: kotlin.Boolean): kotlin.Boolean
    
    fun `shutdown`()
    
    fun `frame`(): LayoutFrame
    
    fun `setDebugEntries`(`entries`: List<DebugEntry>, `working`: kotlin.Boolean)
    
    fun `setMath`(`enabled`: kotlin.Boolean, `face`: MathFace, `sizePercent`: kotlin.UShort)
    
    fun `setViewport`(`width`: kotlin.Float, `textScale`: kotlin.Float)
    
    fun `setVisualSource`(`client`: CoreClient, `deviceId`: kotlin.String, `pixelScale`: kotlin.Float)
    
    fun `toggle`(`key`: kotlin.ULong)
    
    fun `toggleDetail`(`row`: kotlin.ULong, `detail`: kotlin.ULong, `open`: kotlin.Boolean)
    
    fun `visual`(`id`: kotlin.String): VisualSession?
    
    companion object
}

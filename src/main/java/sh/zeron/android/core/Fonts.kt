package sh.zeron.android.core

import android.content.res.AssetManager
import android.graphics.Paint
import android.graphics.Typeface
import uniffi.zeron_core.FaceData
import uniffi.zeron_core.FaceRole

/**
 * The bundled font files, loaded once at start-up ([init]): their bytes for the core's text
 * system ([faceData]) and their typefaces for drawing and measuring ([paint]).
 */
object Fonts {
    private val files = mapOf(
        FaceRole.SANS to "fonts/Geist-Regular.ttf",
        FaceRole.SANS_SEMIBOLD to "fonts/Geist-SemiBold.ttf",
        FaceRole.SANS_ITALIC to "fonts/Geist-Italic.ttf",
        FaceRole.MONO to "fonts/GeistMono-Regular.ttf",
        FaceRole.MONO_SEMIBOLD to "fonts/GeistMono-SemiBold.ttf",
        FaceRole.MONO_ITALIC to "fonts/GeistMono-Italic.ttf",
    )

    /** One face per role, in [FaceRole] order. */
    lateinit var faceData: List<FaceData>
        private set
    private lateinit var typefaces: Map<FaceRole, Typeface>

    fun init(assets: AssetManager) {
        faceData = files.map { (role, path) -> FaceData(role, assets.open(path).use { it.readBytes() }) }
        typefaces = files.mapValues { (_, path) -> Typeface.createFromAsset(assets, path) }
    }

    /** A new paint in the role's face at [size] px; without [ligatures] every glyph stands alone. */
    fun paint(role: FaceRole, size: Float, ligatures: Boolean): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = typefaces.getValue(role)
        textSize = size
        if (!ligatures) fontFeatureSettings = "'liga' 0, 'clig' 0, 'calt' 0"
    }
}

package uniffi.zeron_core

/**
 * The effect applied to a wallpaper. Declaration order is the wire order (README.md, "Enum order").
 */
public enum class WallpaperEffect {
    
    NONE,
    BLUR,
    DIM;
    companion object
}

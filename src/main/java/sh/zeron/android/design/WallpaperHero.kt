package sh.zeron.android.design

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.WallpaperStore

/** A theme wallpaper as a band at the top of the home page. The band fades into the
 * background towards its bottom and gets a blurred, half-transparent rounded hole
 * around the [cutout] rect. [scrollFade] scales the band's opacity. */
@Composable
fun WallpaperHero(
    store: WallpaperStore,
    modifier: Modifier = Modifier,
    scrollFade: () -> Float = { 1f },
    cutout: () -> Rect? = { null },   // area to knock out of the band, or null for none
) {
    // The render is redone whenever the store state or the dark theme changes.
    val darkTheme = LocalDarkTheme.current
    val state by store.state.collectAsState()
    val pair by produceState<WallpaperStore.Render?>(initialValue = null, state, darkTheme) { value = store.render(darkTheme) }
    // Nothing is drawn until the first render arrives.
    val current = pair ?: return
    // Fade in each new render.
    val appear = remember(current) { Animatable(0f) }
    // Keyed on the render, so each new render starts its fade from 0.
    LaunchedEffect(current) { appear.animateTo(1f, tween(120)) }

    BoxWithConstraints(modifier.fillMaxWidth()) {
        // With a 900 dp maximum the band is 648 dp; above about 1056 dp it stays at 760 dp.
        val h = minOf(maxHeight * 0.72f, 760.dp)
        // Bottom fades to transparent along a smoothstep curve.
        val steps = 24
        val stops = (0..steps).map { i ->
            val t = i / steps.toFloat()
            // Alpha is 1 − (3t² − 2t³). It is 1 at the top, 0.5 at mid height and 0 at the bottom.
            val a = 1f - (t * t * (3f - 2f * t))
            t to Color.Black.copy(alpha = a)
        }.toTypedArray()
        Box(
            Modifier.fillMaxWidth().height(h)
                .graphicsLayer {
                    // Offscreen compositing makes the DstIn gradient and the DST_OUT hole erase
                    // only the band's own pixels; without it they would also cut into whatever is
                    // drawn behind the band.
                    compositingStrategy = CompositingStrategy.Offscreen
                    alpha = current.opacity * appear.value * scrollFade().coerceIn(0f, 1f)
                }
                .drawWithContent {
                    drawContent()
                    drawRect(
                        brush = Brush.verticalGradient(*stops),
                        blendMode = BlendMode.DstIn,
                    )
                    val r = cutout() ?: return@drawWithContent

                    // Erase half of the band around the cutout with a blurred rounded rect,
                    // outset by 8 dp. The blur radius follows the band height, clamped to
                    // 120..280 dp before dividing by three.
                    val sigma = minOf(280f, maxOf(120f, size.height / density * 0.52f)) / 3f * density
                    val inset = 8f * density
                    val nc = drawContext.canvas.nativeCanvas
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        // Alpha 128 of 255 makes DST_OUT remove about half of the band's alpha
                        // under the rect.
                        color = android.graphics.Color.argb(128, 0, 0, 0)
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                        maskFilter = BlurMaskFilter(sigma, BlurMaskFilter.Blur.NORMAL)
                    }
                    nc.drawRoundRect(
                        r.left - inset, r.top - inset,
                        r.right + inset, r.bottom + inset,
                        26f * density, 26f * density, paint,
                    )
                },
        ) {
            Image(
                bitmap = current.image,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/*
 * Shows one bitmap full-screen in a dialog where the user can zoom by pinch or double-tap, pan
 * while zoomed, swipe down to close, or share it. Scale, offset and drag are remembered state
 * written by two separate pointer handlers, and graphicsLayer reads them to move the image. Drag
 * also sets the background opacity, so the backdrop fades as the image is pulled away. Sharing
 * writes the image as a PNG into the cache on the IO dispatcher, then passes a FileProvider
 * content URI to the system chooser.
 */
package sh.zeron.android.ui

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sh.zeron.android.design.ZIcons

/**
 * 以黑色背景全屏展示 [image]、支持常规收起或拖动返回模式
 *
 * 背景明暗度会跟随拖动进度一起变化，便于用户感知仍可放手返回
 *
 * @param image 要展示的附件图像
 * @param onDismiss 收起查看器的回调
 */
@Composable
fun ImageViewer(
    image: ImageBitmap,
    onDismiss: () -> Unit,
) {
    // Turning off the platform width and system-window fitting lets the dialog cover the whole
    // screen behind the system bars, which is why the buttons below need safeDrawingPadding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        DialogSystemBars(true)
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val scale = remember { mutableFloatStateOf(1f) }
        val offset = remember { mutableStateOf(Offset.Zero) }
        val drag = remember { Animatable(0f) }
        // The backdrop dims linearly with drag distance in either direction. A 450 px drag gives 1
        // - 450/900 = 0.5, and anything past 630 px stays at the 0.3 floor.
        val opacity = (1f - abs(drag.value) / 900f).coerceIn(0.3f, 1f)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = opacity))
                .testTag("image-viewer"),
        ) {
            Image(
                bitmap = image,
                contentDescription = "Image",
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit) {
                        // Double-tap toggles between the unzoomed view and a fixed 2.5x zoom.
                        detectTapGestures(
                            onDoubleTap = {
                                if (scale.floatValue > 1f) {
                                    scale.floatValue = 1f
                                    offset.value = Offset.Zero
                                } else {
                                    scale.floatValue = 2.5f
                                    // With the default centre pivot, the tapped point stays under
                                    // the finger. For width 1000 and a tap at x = 200, the offset
                                    // is (500 - 200) * 1.5 = 450. The point sits 300 px left of
                                    // centre, scales to 750 px left, and is shifted back to 300
                                    // px. A tap at the very edge gives 750, which equals maxX
                                    // below.
                                    offset.value = (Offset(size.width / 2f, size.height / 2f) - it) * 1.5f
                                }
                            },
                        )
                    }
                    .pointerInput(Unit) {
                        awaitEachGesture {
                            // Unconsumed downs are not required, so this handler still starts a
                            // gesture after the tap detector has seen the same down.
                            awaitFirstDown(requireUnconsumed = false)
                            var swipingDown = false
                            do {
                                val event = awaitPointerEvent()
                                val zoom = event.calculateZoom()
                                val pan = event.calculatePan()
                                // Two or more fingers, or a zoomed image, means pinch and pan. A
                                // single finger at 1x can only start a swipe-to-dismiss.
                                if (event.changes.size > 1 || scale.floatValue > 1f) {
                                    scale.floatValue = (scale.floatValue * zoom).coerceIn(1f, 5f)
                                    // This bounds the translation so the scaled image never pulls
                                    // its edge inside the viewport. At scale 3 and width 1000, x
                                    // may range over ±1000.
                                    val maxX = size.width * (scale.floatValue - 1f) / 2f
                                    val maxY = size.height * (scale.floatValue - 1f) / 2f
                                    // The pan is added as-is before clamping, so the image tracks the finger.
                                    offset.value = Offset(
                                        x = (offset.value.x + pan.x).coerceIn(-maxX, maxX),
                                        y = (offset.value.y + pan.y).coerceIn(-maxY, maxY),
                                    )
                                    // Once the zoom reaches 1x, the image is re-centred so no
                                    // leftover offset remains.
                                    if (scale.floatValue == 1f) offset.value = Offset.Zero
                                    // Moved changes are consumed so other pointer handlers do not
                                    // act on the same motion.
                                    event.changes.forEach { if (it.positionChanged()) it.consume() }
                                } else if (abs(pan.y) > abs(pan.x) || swipingDown) {
                                    // 单指且未放大时，以纵向拖动为主的手势用于下滑关闭
                                    swipingDown = true
                                    // snapTo is a suspend call, so it runs in the composition
                                    // scope. Drag accumulates the raw vertical pan, which makes
                                    // the image track the finger.
                                    scope.launch { drag.snapTo(drag.value + pan.y) }
                                    event.changes.forEach { if (it.positionChanged()) it.consume() }
                                }
                            } while (event.changes.any { it.pressed })
                            // The dismiss decision waits until every pointer is lifted, and it
                            // applies only to gestures that became a swipe.
                            if (swipingDown) {
                                // The threshold is 120 dp converted to pixels, for example 360 px
                                // at density 3. Shorter swipes animate back to zero.
                                if (abs(drag.value) > 120.dp.toPx()) {
                                    onDismiss()
                                } else {
                                    scope.launch { drag.animateTo(0f) }
                                }
                            }
                        }
                    }
                    .graphicsLayer {
                        scaleX = scale.floatValue
                        scaleY = scale.floatValue
                        translationX = offset.value.x
                        // Drag is added on top of the zoom offset so the swipe moves the image
                        // vertically without changing the pan state.
                        translationY = offset.value.y + drag.value
                    },
                contentScale = ContentScale.Fit,
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .safeDrawingPadding()
                    .padding(12.dp),
            ) {
                TonalCircleButton(
                    ZIcons.close,
                    "Close image preview",
                    onDismiss,
                    Modifier.align(Alignment.TopStart),
                    44.dp,
                    Color.White.copy(alpha = 0.16f),
                    Color.White,
                )
                // Sharing does file I/O, so it is launched as a coroutine rather than called
                // directly from the click.
                TonalCircleButton(
                    ZIcons.share,
                    "Share image",
                    { scope.launch { share(context, image) } },
                    Modifier.align(Alignment.TopEnd),
                    44.dp,
                    Color.White.copy(alpha = 0.16f),
                    Color.White,
                )
            }
        }
    }
}

/**
 * The file name is fixed, so each share overwrites the previous cached image.
 */
private suspend fun share(context: Context, image: ImageBitmap) {
    val file = withContext(Dispatchers.IO) {
        File(context.cacheDir, "shared").apply { mkdirs() }
            .let { cacheDir ->
                File(cacheDir, "image.png").also { file ->
                    FileOutputStream(file).use {
                        image.asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
                    }
                }
            }
    }
    // The authority must match a FileProvider declared with the same authority, or getUriForFile
    // throws.
    val uri = FileProvider.getUriForFile(context, context.packageName + ".files", file)
    // The read-permission flag and the ClipData copy of the URI let the app picked in the chooser
    // open the cached file.
    context.startActivity(
        Intent.createChooser(
            Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .apply { clipData = ClipData.newRawUri(null, uri) },
            null,
        ),
    )
}

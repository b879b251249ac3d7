/*
 * Renders a HarnessMark at 48 dp in a bare ComponentActivity with native graphics and samples its
 * centre pixel to see which tint wins. A harness with a brand tint draws in that tint even though
 * a tint is passed in, and an unknown harness draws the fallback mark in the caller's tint.
 */
package sh.zeron.android.design

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrandMarksTest {
    // Draws the mark alone in an activity and reads the pixel at its centre.
    private fun centre(harness: String): Int {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { HarnessMark(harness, 48.dp, tint = Color.Blue) }
        // Idling the main looper lets composition and layout run, so the view has a size before
        // the bitmap is made.
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Half of 48 dp, in pixels; at density 2 this is 48, the centre of the 96-pixel mark.
        val half = (24 * activity.resources.displayMetrics.density).toInt()
        return bitmap.getPixel(half, half)
    }

    @Test
    fun brandTintOverridesTheCallersTint() {
        assertEquals(BrandMark.brandTint("claude-code")!!.toArgb(), centre("claude-code"))
    }

    @Test
    fun unknownHarnessDrawsTheFallbackInTheCallersTint() {
        assertEquals(Color.Blue.toArgb(), centre("some-new-agent"))
    }
}

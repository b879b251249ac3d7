/*
 * Checks that, with a plain Application, resources from a library and from the app both resolve: a
 * Material 3 string, an app drawable and a raw file.
 */
package sh.zeron.android

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun appAndLibraryResourcesResolve() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals(
            "Bottom Sheet",
            context.getString(androidx.compose.material3.R.string.m3c_bottom_sheet_pane_title),
        )
        assertNotNull(context.getDrawable(R.drawable.zi_microphone))
        // Reads just the first byte, which shows that the raw file is packaged and readable.
        context.resources.openRawResource(R.raw.voice_start).use { assertEquals('R'.code, it.read()) }
    }
}

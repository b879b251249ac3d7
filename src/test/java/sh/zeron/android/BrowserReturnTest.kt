/*
 * Drives MainActivity under Robolectric while the model's browser round trip is pending, and
 * checks how it ends: a view intent carrying the return link resolves it to true, and a pause then
 * resume with no link resolves it to false.
 */
package sh.zeron.android

import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** MainActivity hands the browser's return link, or a bare resume, to the model's BrowserReturns. */
@RunWith(RobolectricTestRunner::class)
class BrowserReturnTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val browser = (activity.get().application as ZeronApplication).model.browser

    /**
     * Unconfined runs browse on the test thread up to its first suspension, so the round trip is
     * already pending when the intent or the resume arrives.
     */
    private fun browse() = GlobalScope.async(Dispatchers.Unconfined) {
        browser.browse(activity.get(), "https://example.invalid/sign-in", "signed-in")
    }

    @Test
    fun returnLinkCompletesTheRoundTrip() {
        val result = browse()
        activity.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(sh.zeron.android.core.BrowserReturns.SIGNED_IN)))
        assertEquals(true, runBlocking { withTimeout(2_000) { result.await() } })
    }

    @Test
    fun resumeWithoutLinkEndsIt() {
        val result = browse()
        activity.pause().resume()
        assertEquals(false, runBlocking { withTimeout(5_000) { result.await() } })
    }
}

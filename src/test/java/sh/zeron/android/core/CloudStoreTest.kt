package sh.zeron.android.core

import android.app.Application
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uniffi.zeron_core.ClientEvent
import uniffi.zeron_core.ClientListener
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.CoreConfig
import uniffi.zeron_core.CoreException
import uniffi.zeron_core.Credentials

/** CloudStore's rules, over the stand-in core (where Cloud is not available); in the sandbox, as WorkspaceTest says why. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudStoreTest {
    private val client = CoreClient(
        CoreConfig("http://localhost", Files.createTempDirectory("data").toString(), "phone-1", "Phone", "android", "1.0"),
        Credentials.Dev(userId = "u1", orgId = "o1"),
        object : ClientListener { override fun onEvent(event: ClientEvent) {} },
    )

    @Test
    fun refreshOfAnUnavailableCloudEndsWithNoProblem() = runBlocking {
        // Its own job, so a retry that a failed read schedules is dropped below, not waited for.
        val scope = CoroutineScope(coroutineContext + Job())
        val store = CloudStore(scope, { client }, {})
        store.refresh()
        while (store.loading) yield()
        scope.cancel()
        assertEquals("unavailable", store.info?.state)
        assertFalse(store.available)
        assertFalse(store.loading)
        assertNull(store.error)
        // The details (ledger, vault, accounts) are read only from an available Cloud, which shows
        // no problem either.
        assertNull(store.billing)
        assertNull(store.problem)
    }

    @Test
    fun failedCloudProjectIsReportedAndLeavesTheWorkspaceAlone() = runBlocking {
        var changed = 0
        val signedOut = CloudStore(this, { null }, { changed++ })
        val closed = assertThrows(CoreException.Closed::class.java) { runBlocking { signedOut.createProject("acme/app") } }
        assertEquals("You're signed out.", CloudStore.message(closed))

        val store = CloudStore(this, { client }, { changed++ })
        val failed = assertThrows(CoreException.Unsupported::class.java) { runBlocking { store.createProject("acme/app") } }
        assertEquals(failed.reason, CloudStore.message(failed))
        assertEquals(0, changed)
    }
}

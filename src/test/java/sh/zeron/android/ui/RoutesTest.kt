/*
 * Checks that the Routes builders percent-encode their arguments into the route strings: "/"
 * becomes %2F and a space becomes %20, and optional parts are left out when null.
 */
package sh.zeron.android.ui

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoutesTest {
    @Test
    fun buildersEncodeTheirArguments() {
        // A null target gives the bare route with no query.
        assertEquals("providers", Routes.providers(null))
        assertEquals("providers?target=a%2Fb", Routes.providers("a/b"))
        assertEquals("accounts/a%20b?signin=true", Routes.accounts("a b", true))
        assertEquals("subagent/p/d?title=x%20y&running=false", Routes.subagent("p", "d", "x y", false))
        assertEquals("terminal/c%201", Routes.terminal("c 1", null))
    }
}

/*
 * Shortens a working directory for display by replacing a home prefix with a tilde.
 */
package sh.zeron.android.core

/** "/Users/<name>/foo" → "~/foo". */
fun abbreviateHome(cwd: String): String {
    for (prefix in listOf("/Users/", "/home/")) {
        if (cwd.startsWith(prefix)) {
            val rest = cwd.removePrefix(prefix)
            val slash = rest.indexOf('/')
            // /home/u/src gives ~/src; /home/u gives ~.
            return if (slash >= 0) "~" + rest.substring(slash) else "~"
        }
    }
    if (cwd == "/root") return "~"
    return cwd
}

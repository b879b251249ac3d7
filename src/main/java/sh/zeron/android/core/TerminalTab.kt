package sh.zeron.android.core

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import uniffi.zeron_core.TerminalListener
import uniffi.zeron_core.TerminalPhase
import uniffi.zeron_core.TerminalRef
import uniffi.zeron_core.TerminalSession

/** One remote terminal tab. A phase or title change is published through
 *  observe{} so the owner can repaint its chrome. */
class TerminalTab(
    val chatId: String,
    val session: TerminalSession,
    ordinal: Int,
) : TerminalListener {
    var ordinal by mutableIntStateOf(ordinal)
    var phase by mutableStateOf<TerminalPhase>(TerminalPhase.Connecting); private set
    var title by mutableStateOf<String?>(null); private set
    /** Fires on every phase/title change; the store uses it to forget a
     *  tab once its session is gone. */
    internal var onPhaseChange: (() -> Unit)? = null
    /** A BEL from the remote shell, invoked on the main thread. */
    var onBell: (() -> Unit)? = null

    /**
     * Read from the session on each access, never cached.
     */
    val ref: TerminalRef get() = session.info()
    val name: String get() {
        val t = title; if (!t.isNullOrEmpty()) return t
        val shell = ref.shell.ifEmpty { "Terminal" }
        // Title wins; otherwise the shell name, numbered past the first tab, e.g. "zsh 2".
        return if (ordinal > 1) "$shell $ordinal" else shell
    }
    val folder: String get() = abbreviateHome(ref.cwd)
    val isLive: Boolean get() = phase !is TerminalPhase.Exited && phase !is TerminalPhase.Gone

    // Notified on the main thread after every change; observe() returns
    // a function that unsubscribes the handler.
    private val observers = CopyOnWriteArraySet<() -> Unit>()
    fun observe(handler: () -> Unit): () -> Unit {
        observers += handler; return { observers -= handler }
    }

    private val main = Handler(Looper.getMainLooper())
    private val scheduled = AtomicBoolean(false)

    override fun changed() {
        // Coalesces bursts: later calls before the post runs add nothing.
        if (!scheduled.compareAndSet(false, true)) return
        main.post {
            // Cleared before reading, so a change during the read schedules another pass.
            scheduled.set(false)
            val newPhase = session.phase()
            val newTitle = session.title()
            // The owner hears only real phase or title changes; observers run on every pass.
            if (newPhase != phase || newTitle != title) {
                phase = newPhase; title = newTitle; onPhaseChange?.invoke()
            }
            for (handler in observers) handler()
        }
    }

    override fun bell() { main.post { onBell?.invoke() } }
}

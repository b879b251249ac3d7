package sh.zeron.android.ui

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.HapticFeedbackConstants
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sh.zeron.android.core.AppModel
import sh.zeron.android.transcript.TranscriptState
import uniffi.zeron_core.ComposerState
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.SessionHandle

/** Attaches this chat's transcript engine and marks the chat seen and open; undone on dispose. */
internal fun DisposableEffectScope.attachSession(
    transcript: TranscriptState, client: CoreClient, chatId: String,
    model: AppModel, handle: SessionHandle, density: Float,
): DisposableEffectResult {
    transcript.engine.attach(client, chatId)
    // Visuals are fetched from the chat's host device, when the chat has one.
    model.row(chatId)?.deviceId?.let { deviceId ->
        transcript.setVisualSource(client, deviceId, maxOf(2f, density))
    }
    handle.setViewAttached(true)
    model.markSeen(chatId)
    model.openChats.add(chatId)
    // Leaving undoes it: the chat leaves openChats and the engine shuts down.
    return SessionDispose(model, chatId, handle, transcript, this)
}

/** Reads and writes of the screen's delegated state holders. */
private val MutableState<ComposerState>.composerState
    get() = component1()

private val MutableState<TextSheet?>.textSheet get() = component1()
private val MutableState<androidx.compose.ui.graphics.ImageBitmap?>.imageBitmap get() = component1()

/** Fetch and decode an attachment from the composer's host; null when it can't be read. */
suspend fun loadAttachment(
    handle: SessionHandle, client: CoreClient, blobHash: String,
): androidx.compose.ui.graphics.ImageBitmap? {
    val deviceId = handle.composer().host.deviceId
    // A failed read, or bytes that don't decode to a bitmap, both yield null.
    return runCatching {
        val bytes = client.readAttachment(deviceId, blobHash)
        // Decoding runs on the Default dispatcher rather than on the caller's thread.
        withContext(Dispatchers.Default) {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
        }
    }.getOrNull()
}

/** Open the code sheet for a code ref. */
internal fun CoroutineScope.openPreview(
    handle: SessionHandle, client: CoreClient,
    textSheet: MutableState<TextSheet?>, ref: String,
) {
    launch { openRefPreview(ref, handle, client, textSheet) }
}

/** Reads the file a code ref names (its path, before any "#" or ":line") from the chat's host into the sheet. */
internal suspend fun openRefPreview(ref: String, handle: SessionHandle, client: CoreClient, textSheet: MutableState<TextSheet?>) {
    val path = ref.substringBefore('#').substringBefore(':')
    val bytes = runCatching { client.readAttachment(handle.composer().host.deviceId, path) }.getOrNull() ?: return
    textSheet.value = TextSheet(path.substringAfterLast('/'), bytes.decodeToString(), true)
}

/** Tapping a link: our own schemes open inside the app, http(s) opens a Custom Tab,
 *  anything else is handed to the system. */
internal fun openLink(
    context: Context, chatId: String?, url: String,
    openPreview: (String) -> Unit, openChat: (String) -> Unit,
) {
    val uri = android.net.Uri.parse(url)
    when (uri.scheme) {
        "zeron-preview" -> uri.getQueryParameter("ref")?.let(openPreview)
        "zeron-chat" -> uri.getQueryParameter("id")
            ?.takeIf { it != chatId }?.let(openChat)
        "http", "https" ->
            androidx.browser.customtabs.CustomTabsIntent.Builder().build().launchUrl(context, uri)
        else -> runCatching { context.startActivity(android.content.Intent(Intent.ACTION_VIEW, uri)) }
    }
}

/** Register this chat's composer sink: incoming text is appended to the composer and the
 *  draft saved; released when the chat closes. */
internal fun DisposableEffectScope.composerSinkEffect(
    model: AppModel,
    chatId: String,
    up: ComposerModel,   // captured handles for the sink lambda
): DisposableEffectResult {
    // Replaces any sink already registered for this chat. Text goes on a new line unless the
    // composer is empty or already ends in a newline: "a" + "b" gives "a\nb", "a\n" + "b" gives
    // "a\nb", "" + "b" gives "b". The draft is saved after every append.
    model.composerSinks[chatId] = { text: String ->
        up.text = up.text
            .let { if (it.isEmpty()) text else it + (if (it.endsWith("\n")) "" else "\n") + text }
        model.drafts.save(chatId, up.text)
    }
    // Removes by chat id, so whichever sink is registered under this id at dispose time is
    // dropped.
    return SessionSinkDispose(model, chatId)
}

private fun getMutableIntValue(state: MutableIntState): Int = state.intValue

private val MutableState<CompanionSection>.panelState get() = component1()

private var MutableState<Boolean>.panelOpen
    inline get() = component1()
    inline set(value) { component2().invoke(value) }

private var MutableState<Boolean>.panelLocked
    inline get() = component1()
    inline set(value) { component2().invoke(value) }

/** Start a side chat from the chat's parent, or from the chat itself when it has none. */
internal fun AppModel.newSideChat(parentChatId: String?, chatId: String,
                                 onOpen: (String) -> Unit) {
    // A null parent falls back to the chat itself.
    val sideChatId = createSideChat(parentChatId ?: chatId)
    if (sideChatId != null) onOpen(sideChatId)
    else toast("Couldn't start a side chat")
}

/** Fork this chat into a side chat and open it; failures are shown as a toast. */
internal fun AppModel.fork(
    scope: CoroutineScope,
    chatId: String,
    view: android.view.View,
    onOpen: (String) -> Unit,
) {
    toast("Forking…")
    scope.launch {
        try {
            val sideChatId = forkSideChat(chatId)
            // Haptic feedback and opening happen only after the fork succeeds; any exception
            // becomes a toast.
            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
            onOpen(sideChatId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) { toast(forkError(e)) }
    }
}

/** Open the chat's terminal, into its first live tab when there is one, else with no tab. */
internal fun openTerminal(chatId: String, model: AppModel, onOpen: (String, String?) -> Unit) {
    val running = model.terminals.tabs(chatId).firstOrNull { it.isLive }
    // Passes a null tab id when no tab is live.
    onOpen(chatId, running?.ref?.id)
}

private var MutableState<Boolean>.menuOpen
    inline get() = component1()
    inline set(value) { component2().invoke(value) }

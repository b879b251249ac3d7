/*
 * Shows one subagent's transcript full-screen: it attaches a fresh TranscriptState to the subagent
 * doc, then reveals the transcript once its frame has rows. A failed attach or a 10-second wait
 * with no rows marks the doc unavailable, which hides the spinner. Session events for the root
 * chat bump a counter that re-reads the subagent map, and the status bar is built from that entry,
 * the `running` argument and the unavailable flag. The state is closed when the doc changes or the
 * screen leaves composition.
 */
package sh.zeron.android.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import sh.zeron.android.transcript.Transcript
import sh.zeron.android.transcript.TranscriptActions
import sh.zeron.android.transcript.TranscriptState
import uniffi.zeron_core.SubagentState
import kotlin.math.max

/**
 * Full-screen view of one subagent's transcript, with a header that tints
 * when the transcript scrolls beneath it and a status bar at the bottom.
 */
@Composable
fun SubagentScreen(
    model: AppModel,
    parentId: String,
    docId: String,
    title: String,
    running: Boolean,
    onBack: () -> Unit,
    onOpenSubagent: (parentId: String, docId: String, title: String, running: Boolean) -> Unit,
) {
    // Nothing is composed and no effect starts until the client flow holds a value; a later
    // non-null emission recomposes and continues from here.
    val client = model.client.collectAsState().value ?: return

    // Root chat of the tree: the part of `docId` before "--sub--",
    // falling back to the parent id.
    val rootChatId = remember(docId) { docId.substringBefore("--sub--", "").ifEmpty { parentId } }
    // Keyed on docId, so each doc gets its own state; the DisposableEffect below closes it.
    val state = remember(docId) { TranscriptState() }

    // Attach the frame for this doc; a doc that is no longer running is
    // attached as finalized. The visual source follows the root chat's
    // device when one is known.
    var unavailable by remember(docId) { mutableStateOf(false) }
    val density = LocalDensity.current.density
    DisposableEffect(docId) {
        // A false return marks the doc unavailable at once, so the spinner hides without waiting
        // for the 10-second timeout.
        if (!state.engine.attachSubagent(client, parentId, docId, !running)) {
            unavailable = true
        }
        // The root chat's row is looked up once, when the effect starts; a device id that appears
        // later is not picked up here.
        val deviceId = model.row(rootChatId)?.deviceId
        // The density passed is at least 2: a density of 1.5 sends 2.0, and a density of 3.0 sends
        // 3.0.
        if (deviceId != null) state.setVisualSource(client, deviceId, max(2.0f, density))
        // Because the effect is keyed on docId, switching docs closes the old state before the new
        // attach runs.
        onDispose { state.close() }
    }
    // No rows after a grace window → mark the doc unavailable instead of
    // showing an endless spinner.
    val seenRows by remember(docId) { derivedStateOf { state.frame?.rowCount()?.let { it > 0u } ?: false } }
    LaunchedEffect(docId) {
        // If rows arrive after the timeout, `unavailable` stays true, but `seenRows` then wins in
        // the status choice below, and the transcript fades in.
        delay(10_000)
        if (!seenRows) unavailable = true
    }

    // Re-read the parent's subagent map whenever the root chat changes,
    // so the status bar updates live.
    var mapTick by remember { mutableIntStateOf(0) }
    // collect never returns on its own; the coroutine is cancelled when rootChatId changes or the
    // screen leaves composition. Only events naming the root chat bump the counter.
    LaunchedEffect(rootChatId) {
        model.sessionEvents.collect { if (it == rootChatId) mapTick++ }
    }
    // The lookup runs on the first composition and again on each tick; it is null when the map has
    // no entry for this doc.
    val info = remember(mapTick) {
        model.sessionSubagents(rootChatId).firstOrNull { it.docId == docId }
    }
    // Empty when there is no map entry, which drops the detail from the header and the status bar.
    val meta = info?.let { SubagentFormat.detail(it) }.orEmpty()
    // Cases are checked in order. For example, with no rows after the timeout, the state is null
    // even if the map has an entry. With rows but no entry, the `running` argument picks RUNNING
    // or DONE.
    val subagentState = when {
        // Unknown state: nothing painted yet and the attach failed or timed out.
        !seenRows && unavailable -> null
        info != null -> info.state
        running -> SubagentState.RUNNING
        else -> SubagentState.DONE
    }

    val clipboardManager = LocalClipboardManager.current
    // The header tints once the transcript has scrolled more than one unit beneath it.
    val headerElevated by remember(docId) { derivedStateOf { state.offset > 1f } }
    val headerColor by animateColorAsState(
        if (headerElevated) MaterialTheme.colorScheme.surfaceContainerHigh
        else MaterialTheme.colorScheme.background,
        MaterialTheme.motionScheme.defaultEffectsSpec(),
        label = "header",
    )

    // This view is read-only: links, images and texts do nothing. A nested subagent opens with
    // this doc as its parent, so the chain can go any depth.
    val actions = remember(docId) {
        // Created once per docId. A child opened from here receives this docId as its parent.
        TranscriptActions(
            openUrl = {},
            loadImage = { null },
            showText = { _, _, _ -> },
            openSubagent = { childId, childTitle, childRunning ->
                onOpenSubagent(docId, childId, childTitle, childRunning)
            },
        )
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Surface(color = headerColor) {
            Row(
                Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                TonalCircleButton(
                    ZIcons.back,
                    "Back",
                    onBack,
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                )
                Column(
                    Modifier.weight(1f).padding(horizontal = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleMediumEmphasized,
                    )
                    // Reads "Subagent · <detail>" when there is detail, otherwise just "Subagent".
                    Text(
                        listOfNotNull("Subagent", meta.ifEmpty { null }).joinToString(" · "),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                TonalCircleButton(
                    ZIcons.copy,
                    "Copy transcript",
                    {
                        // When there is no frame yet, nothing is copied, but the toast below still
                        // shows.
                        state.frame?.let { clipboardManager.setText(AnnotatedString(it.plainText())) }
                        model.toast("Transcript copied")
                    },
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                )
            }
        }

        Box(Modifier.weight(1f).fillMaxWidth()) {
            // The transcript stays composed but invisible (alpha 0) until rows appear, then fades
            // in.
            val transcriptAlpha by animateFloatAsState(
                if (seenRows) 1f else 0f,
                MaterialTheme.motionScheme.defaultEffectsSpec(),
                label = "reveal",
            )
            Transcript(
                state = state,
                actions = actions,
                modifier = Modifier.fillMaxSize().alpha(transcriptAlpha),
            )
            // Shown only while there are no rows and the doc is not marked unavailable. Once it is
            // marked unavailable, the spinner fades out and the status bar reports the null state.
            androidx.compose.animation.AnimatedVisibility(
                visible = !seenRows && !unavailable,
                modifier = Modifier.align(Alignment.Center),
                enter = fadeIn(),
                exit = fadeOut(),
            ) { ThreadLoading() }
        }

        // With no map entry, `startedAtMs` is null, so a running subagent shows "Working" with no
        // elapsed time.
        SubagentStatusBar(
            subagentState,
            meta,
            info?.startedAtMs,
            Modifier.navigationBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
        )
    }
}

/**
 * Rounded status capsule: an indicator for the state, a label (with a
 * ticking elapsed time while running) and the subagent's detail.
 */
@Composable
private fun SubagentStatusBar(
    state: SubagentState?,
    detail: String,
    startedAtMs: Long?,
    modifier: Modifier = Modifier,
) {
    // Holds the clock read used for the elapsed label; it only changes while the loop below is
    // running.
    var now by remember { mutableStateOf(System.currentTimeMillis()) }
    // The ticking effect exists only while the state is RUNNING. Leaving that state removes it
    // from composition and cancels the loop, and the Unit key keeps it from restarting on
    // recomposition.
    if (state == SubagentState.RUNNING) {
        LaunchedEffect(Unit) {
            while (true) {
                now = System.currentTimeMillis()
                delay(1_000)
            }
        }
    }
    val statusText = when (state) {
        // A null state is the unavailable case chosen by the caller.
        null -> "Waiting for its computer…"
        SubagentState.RUNNING ->
            startedAtMs?.let { started -> "Working · " + SubagentFormat.elapsedSince(started, now) }
                ?: "Working"
        SubagentState.DONE -> "Finished"
        SubagentState.FAILED -> "Failed"
    }
    // An empty detail shows a fallback only while running; otherwise the secondary text is hidden.
    val secondary = detail.ifEmpty { if (state == SubagentState.RUNNING) "Runs on its own" else "" }

    Surface(
        modifier = modifier
            .fillMaxWidth()
            .widthIn(max = 560.dp)
            .semantics { contentDescription = listOf(statusText, secondary).filter(String::isNotEmpty).joinToString(", ") },
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHigh,
    ) {
        Row(
            Modifier.heightIn(min = 56.dp).padding(horizontal = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each state has its own indicator: an outline dot for unknown, a spinner for running,
            // a check for done and an error dot for failed.
            when (state) {
                null -> Box(Modifier.size(8.dp).clip(CircleShape).background(MaterialTheme.colorScheme.outline))
                SubagentState.RUNNING -> LoadingIndicator(Modifier.size(24.dp))
                SubagentState.DONE -> ZIcon(ZIcons.check, null, Modifier.size(18.dp), successColor())
                SubagentState.FAILED -> Box(Modifier.size(8.dp).clip(CircleShape).background(MaterialTheme.colorScheme.error))
            }
            Spacer(Modifier.width(12.dp))
            Text(
                statusText,
                Modifier.weight(1f),
                maxLines = 1,
                style = MaterialTheme.typography.labelLargeEmphasized,
            )
            if (secondary.isNotEmpty()) {
                Text(
                    secondary,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

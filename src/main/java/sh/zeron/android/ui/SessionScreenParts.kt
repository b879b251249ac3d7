/*
 * Helpers for a session screen. The companion helpers hand a request to the caller's callback when
 * one is given, and otherwise set local state. The retry and respond wrappers call the session
 * handle and drop any exception. The delete helpers build the text and buttons of a delete
 * confirmation. Banner picks one status line from the send state, connectivity and reconnect
 * timing, and lets a Cloud error replace the generic failure text.
 */
package sh.zeron.android.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.delay
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import uniffi.zeron_core.ComposerState
import uniffi.zeron_core.ConnectivityState
import uniffi.zeron_core.InputRequest
import uniffi.zeron_core.SendState
import uniffi.zeron_core.SessionHandle
import uniffi.zeron_core.SessionRow
import uniffi.zeron_core.UserInputAnswer

/**
 * A null section asks the callback to open the companion without choosing a section; with no
 * callback, only the local open flag is set.
 */
private fun openCompanion(
    onOpenCompanion: ((CompanionSection?) -> Unit)?,
    companionOpen: MutableState<Boolean>,
) {
    if (onOpenCompanion != null) {
        onOpenCompanion(null)
    } else {
        companionOpen.value = true
    }
}

private fun togglePinned(
    model: AppModel,
    chatId: String,
    row: SessionRow,
) {
    // Toggles from the flag on the row passed in, so a row with pinned true is set to false.
    model.setPinned(chatId, !row.pinned)
}

private fun dpValue(state: MutableState<Dp>): Dp = state.value

private fun setDpValue(
    state: MutableState<Dp>,
    value: Dp,
) {
    state.value = value
}

@Composable
private fun AnimatedVisibilityScope.creditsNoticeContent(
    onAddCredit: () -> Unit,
    nudges: MutableIntState,
) {
    // Reading intValue during composition means any change to the nudge count recomposes the
    // banner.
    OutOfCreditsBanner(nudges.intValue, onAddCredit)
}

// Failures are ignored.
internal fun retryDelivery(handle: SessionHandle) {
    runCatching { handle.retryDelivery() }
}

private fun openCompanionSection(
    onOpenCompanion: ((CompanionSection?) -> Unit)?,
    sectionState: MutableState<CompanionSection>,
    companionOpen: MutableState<Boolean>,
    section: CompanionSection,
) {
    // The callback path passes the section on and touches neither state; the local path stores the
    // section as well as opening the companion.
    if (onOpenCompanion != null) {
        onOpenCompanion(section)
    } else {
        sectionState.value = section
        companionOpen.value = true
    }
}

// Failures are ignored.
internal fun respondInput(
    handle: SessionHandle,
    request: InputRequest,
    answers: List<UserInputAnswer>,
) {
    runCatching { handle.respondInput(request.requestId, answers) }
}

@Composable
private fun deleteConfirmText(
    row: SessionRow?,
    title: String,
) {
    // A null row falls to the plain message.
    Text(
        // A Cloud session also loses its Cloud machine.
        if (row?.isCloud == true) {
            "\u201C$title\u201D and its Cloud machine will be permanently deleted, with anything not pushed from it. This can\u2019t be undone."
        } else {
            "\u201C$title\u201D will be permanently deleted. This can\u2019t be undone."
        },
    )
}

@Composable
private fun deleteButton(
    model: AppModel,
    chatId: String,
    onDeleted: () -> Unit,
    confirmDelete: MutableState<Boolean>,
) {
    // The dialog is hidden first, then the model deletes the chat, then the caller is told.
    TextButton(
        onClick = {
            confirmDelete.value = false
            model.delete(chatId)
            onDeleted()
        },
    ) { Text("Delete") }
}

@Composable
private fun cancelButton(confirmDelete: MutableState<Boolean>) {
    TextButton(onClick = { confirmDelete.value = false }) { Text("Cancel") }
}

@Composable
fun Banner(
    c: ComposerState,
    connectivity: ConnectivityState?,
    onRetry: () -> Unit,
    cloud: CloudStore? = null,
    chatId: String = "",
    deviceId: String? = null,
) {
    // Ticks once a second while a reconnect countdown is live, so the
    // "Reconnecting in Ns" banner stays accurate.
    val nowMs = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val retryAtMs = c.room.retryAtMs
    if (!c.room.connected && retryAtMs != null) {
        // Keyed on retryAtMs, so a new retry time restarts the loop; the loop is cancelled once
        // the room connects or retryAtMs becomes null.
        LaunchedEffect(retryAtMs) {
            while (true) {
                nowMs.longValue = System.currentTimeMillis()
                delay(1000)
            }
        }
    }

    // A failed send on a Cloud session refreshes the Cloud state and shows
    // its error instead of the generic message; nothing is shown here when
    // the account is out of credits.
    if (cloud != null &&
        c.sendState == SendState.FAILED
    ) {
        // Keyed on Unit, so the refresh runs once each time this branch enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) { cloud.refreshSessions() }
        if (cloud.outOfCredits) return
        cloud.sessionError(chatId, deviceId)?.let { error ->
            StatusBanner("Cloud machine: $error", "Retry" to onRetry)
            return
        }
    }

    // The order sets priority: send states come before offline connectivity, which comes before
    // the reconnect countdown.
    val message =
        when {
            c.sendState == SendState.FAILED -> "Not delivered"
            c.sendState == SendState.QUEUED -> "${c.host.name ?: "Host"} is offline — will send when it's back"
            c.sendState == SendState.SENDING -> "Sending to host…"
            connectivity == ConnectivityState.OFFLINE -> "Offline — sends are saved"
            !c.room.connected && retryAtMs != null -> {
                // Integer division truncates, so a retry 4,500 ms away shows 4s; a gap under 1,000
                // ms, or a retry time already past such as -200 ms, is clamped to 1s.
                val secs = maxOf(1L, (retryAtMs - nowMs.longValue) / 1000)
                "Reconnecting in ${secs}s"
            }
            else -> null
        } ?: return
    // Only a failed send gets a Retry action; the other messages are shown without one.
    StatusBanner(
        message,
        if (c.sendState == SendState.FAILED) "Retry" to onRetry else null,
    )
}

/*
 * Runs a GitHub device-flow connection inside a modal bottom sheet. A LaunchedEffect keyed on an
 * attempt counter asks the client to start a flow and stores the result in one state value. It
 * then polls at the flow's interval until the flow reports connected or failed, or its expiry time
 * passes. The sheet body reads that same state to pick the code panel, the status line and the
 * buttons, so every visible change comes from an assignment inside the effect. "Try again" only
 * bumps the counter, which restarts the effect, and openGitHub copies the code before opening the
 * verification page.
 */
package sh.zeron.android.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.HapticFeedbackConstants
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.IconButton
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import sh.zeron.android.design.geistMono
import uniffi.zeron_core.GithubDeviceFlowInfo

/**
 * The Cloud GitHub connect flow (OAuth **device flow**).
 *
 * On open it asks core to *start* the device flow and shows the code; the user
 * copies it and opens GitHub from here. From then on it polls core until it
 * reports back the GitHub account now connected, a failure, or an expired code.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun GitHubConnectSheet(
    model: AppModel,
    onDismiss: () -> Unit,
    onConnected: () -> Unit,
) {
    val context = LocalContext.current
    val view = LocalView.current
    // Used only by Cancel, so the hide animation can be launched from a click handler, which is
    // not a suspending context, before onDismiss runs.
    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded opens the sheet straight to full height, so the effect's hide() and
    // Cancel's hide() both animate from the expanded position.
    val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The single state that drives everything drawn below, and only the effect writes it. Plain
    // remember keeps it across recompositions but not across activity recreation; after recreation
    // the effect starts a fresh flow.
    var state by remember { mutableStateOf<Connect>(Connect.Starting) }
    // The key of the LaunchedEffect. Incrementing it cancels the running effect, including its
    // poll loop, and starts a new one from the top.
    var attempt by remember { mutableIntStateOf(0) }

    // Re-runs whenever `attempt` bumps (the Try again button).
    LaunchedEffect(attempt) {
        // With no client the effect ends before touching state. On first open the sheet stays on
        // the Starting placeholder, and on a retry the previous Failed state stays on screen.
        val client = model.client.value ?: return@LaunchedEffect
        // Reset here so that a retry from Failed shows the placeholder and the disabled button
        // again while the new start request runs.
        state = Connect.Starting
        val flow =
            try {
                client.githubConnectStart()
            } catch (e: Exception) {
                // There is no flow to keep when starting fails, so the second argument is null,
                // unlike a failure reported later by polling.
                state = Connect.Failed(CloudStore.message(e), null)
                return@LaunchedEffect
            }
        state = Connect.Waiting(flow)

        // The interval is clamped to at least 2 seconds. For example, intervalSecs 5 gives 5000
        // ms, while 0 or 1 gives 2000 ms. The delay comes before each poll, so even the first poll
        // waits a full interval.
        val intervalMs = maxOf(flow.intervalSecs.toLong(), 2L) * 1000L
        while (true) {
            delay(intervalMs)
            // An expiresAtMs of 0 or less turns the expiry check off. The check uses the wall
            // clock and runs before each poll, so an expired code is never polled again.
            if (flow.expiresAtMs > 0 && System.currentTimeMillis() > flow.expiresAtMs) {
                state = Connect.Failed("The code expired. Get a new one.", null)
                return@LaunchedEffect
            }
            // A transient poll error is not fatal — keep going until we resolve
            // one way or another.
            val status =
                try {
                    // Any thrown error becomes null, and the loop simply waits another interval
                    // and retries.
                    client.githubConnectPoll(flow.flowId)
                } catch (_: Throwable) {
                    null
                }
            if (status != null) {
                // Any state string other than "connected" or "failed" falls through to else, and
                // the loop polls again.
                when (status.state) {
                    "connected" -> {
                        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                        state = Connect.Connected(status.account)
                        model.cloud.refreshGitHub()
                        // break, rather than return, leads to the closing sequence after the loop.
                        // A failure returns instead, so the sheet stays open with its retry
                        // button.
                        break
                    }
                    "failed" -> {
                        view.performHapticFeedback(HapticFeedbackConstants.REJECT)
                        // Unlike a start failure, this one keeps the flow. The fallback text is
                        // used when the status carries no error message.
                        state = Connect.Failed(status.error ?: "GitHub didn't connect. Try again.", flow)
                        return@LaunchedEffect
                    }
                    else -> Unit
                }
            }
        }

        // Connected: show the account briefly, then close and let the caller
        // advance.
        delay(900)
        // hide() suspends until the animation ends, and then onDismiss runs before onConnected. If
        // the effect is cancelled during the 900 ms delay or the hide, neither callback runs.
        sheet.hide()
        onDismiss()
        onConnected()
    }

    // A swipe or scrim tap calls onDismiss directly, without awaiting hide(). Polling continues
    // until this composable leaves composition, which cancels the effect.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheet, containerColor = MaterialTheme.colorScheme.surfaceContainerLow) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(chipContainer()),
                contentAlignment = Alignment.Center,
            ) {
                ZIcon(ZIcons.gitHub, null, Modifier.size(32.dp), MaterialTheme.colorScheme.onSurface)
            }
            PageIntro(
                title = "Connect GitHub",
                body =
                    "Enter this code on GitHub to let Cloud agents clone your " +
                        "repositories and push their work.",
                centered = true,
            )

            // The code panel; a dotted placeholder stands in until it arrives.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                color = cardColor(),
            ) {
                // The content key is the state's class, so only a change of kind, such as Waiting
                // to Connected, cross-fades. A new Waiting value updates in place without a fade.
                AnimatedContent(
                    targetState = state,
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    contentKey = { it::class },
                    label = "code",
                ) { current ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 22.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        when (current) {
                            Connect.Starting ->
                                Text(
                                    "· · · ·",
                                    fontFamily = geistMono,
                                    fontSize = 34.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    color = MaterialTheme.colorScheme.outline,
                                )
                            is Connect.Waiting -> {
                                Text(
                                    current.flow.userCode,
                                    fontFamily = geistMono,
                                    fontSize = 34.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier =
                                        Modifier.semantics {
                                            // Screen readers announce the code with a label
                                            // instead of reading the bare characters.
                                            contentDescription = "GitHub code ${current.flow.userCode}"
                                        },
                                )
                                Spacer(Modifier.width(8.dp))
                                // This button only copies the code and confirms with haptics and a
                                // toast. It does not open the browser, unlike the primary button.
                                IconButton(
                                    onClick = {
                                        val cm = context.getSystemService(ClipboardManager::class.java)!!
                                        cm.setPrimaryClip(ClipData.newPlainText("GitHub code", current.flow.userCode))
                                        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                                        model.toast("Code copied")
                                    },
                                ) { CopyIcon() }
                            }
                            is Connect.Connected ->
                                Text(
                                    "Connected",
                                    style = MaterialTheme.typography.headlineSmallEmphasized,
                                    color = successColor(),
                                )
                            is Connect.Failed ->
                                ZIcon(ZIcons.warning, null, Modifier.size(32.dp), MaterialTheme.colorScheme.error)
                        }
                    }
                }
            }

            // Status line under the panel.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each state maps to its text, whether to show the spinner, and whether to color
                // the text as an error.
                val (text, busy, bad) =
                    when (val current = state) {
                        Connect.Starting -> Triple("Getting a code…", true, false)
                        is Connect.Waiting -> Triple("Waiting for GitHub…", true, false)
                        is Connect.Connected -> Triple(current.account?.let { "Signed in to GitHub as @$it." } ?: "GitHub is connected.", false, false)
                        is Connect.Failed -> Triple(current.message, false, true)
                    }
                // Only Starting and Waiting set busy, so the indicator disappears once the flow
                // has resolved either way.
                if (busy) {
                    LoadingIndicator(Modifier.size(24.dp))
                    Spacer(Modifier.width(8.dp))
                }
                Text(text, style = MaterialTheme.typography.bodyMedium, color = if (bad) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant)
            }

            Spacer(Modifier.height(4.dp))
            when (val current = state) {
                is Connect.Waiting ->
                    PrimaryCapsule("Copy code & open GitHub", { openGitHub(context, model, current.flow) }, icon = ZIcons.link)
                is Connect.Failed ->
                    PrimaryCapsule("Try again", { attempt += 1 }, icon = ZIcons.refresh)
                // While the code is still being fetched, the same label is shown but disabled,
                // with a no-op click.
                Connect.Starting ->
                    PrimaryCapsule("Copy code & open GitHub", {}, icon = ZIcons.link, enabled = false)
                is Connect.Connected -> Unit
            }
            // Cancel is hidden once connected, because the effect then closes the sheet itself.
            if (state !is Connect.Connected) {
                // onDismiss runs in invokeOnCompletion, after the hide animation finishes or the
                // launched job is cancelled.
                PlainCapsule("Cancel", { scope.launch { sheet.hide() }.invokeOnCompletion { onDismiss() } })
            }
        }
    }
}

/** Put the device code on the clipboard and open GitHub's verification page
 *  in the app's browser. */
private fun openGitHub(
    context: Context,
    model: AppModel,
    info: GithubDeviceFlowInfo,
) {
    // Copies the same text as the copy button, so the code is already on the clipboard when the
    // verification page opens.
    val cm = context.getSystemService(ClipboardManager::class.java)!!
    cm.setPrimaryClip(ClipData.newPlainText("GitHub code", info.userCode))
    model.browser.open(context, info.verificationUri)
}

/*
 * Shows a full-screen voice call stage driven entirely by the controller's snapshot, which is
 * collected as Compose state and turned into the status dot, timer, orb, status line, caption and
 * call controls. Every way of leaving the stage, whether back, the close button, a downward swipe,
 * the Close pill or the automatic close when a session stops without an end reason, goes through
 * one guarded finish lambda. VoiceCaption runs a CaptionFader one frame at a time and draws the
 * previous and current utterance with per-span alpha. Small helpers provide button shapes,
 * theme-dependent colours and the app settings intent.
 */
package sh.zeron.android.voice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import sh.zeron.android.R
import sh.zeron.android.core.WallpaperStore
import sh.zeron.android.design.LocalDarkTheme
import sh.zeron.android.design.WallpaperHero
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.geistMono
import sh.zeron.android.ui.TonalCircleButton
import sh.zeron.android.ui.successColor
import uniffi.zeron_core.CaptionFader
import uniffi.zeron_core.CaptionFrame
import uniffi.zeron_core.OrbPreset
import uniffi.zeron_core.VoiceEndReason
import uniffi.zeron_core.VoiceOrb
import uniffi.zeron_core.VoiceSpeaker

/**
 * The full-screen voice stage for [VoiceController]: the orb, status and caption, with the call
 * controls below. Back, the close button and a downward swipe close the stage; the stage marks
 * itself shown on the controller while it is in composition. If the session stops without an end
 * reason, the stage closes itself.
 */
@Composable
fun VoiceStageScreen(
    controller: VoiceController,
    onClose: () -> Unit,
    onOpenChat: (String) -> Unit,
    modifier: Modifier = Modifier,
    wallpaper: WallpaperStore? = null,
) {
    // Each new snapshot from the controller recomposes the whole stage; every visible value below
    // is derived from this one object.
    val snap by controller.snapshot.collectAsState()
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current

    // Every close path funnels through here; the guard makes sure onClose runs only once.
    var closing by remember { mutableStateOf(false) }
    // The swipe handler is installed once with pointerInput(Unit) and keeps the finish lambda from
    // the first composition, so onClose is read through updated state to make that stale lambda
    // still call the latest callback.
    val currentOnClose by rememberUpdatedState(onClose)
    // The lambda is rebuilt on each recomposition but only reads remembered state, so any older
    // copy held by a handler behaves the same as the newest one.
    val finish = {
        if (!closing) {
            closing = true
            currentOnClose()
        }
    }
    // Tells the controller the stage is on screen for as long as it is composed.
    DisposableEffect(controller) {
        // The effect is keyed on the controller, so passing a different controller disposes the
        // old registration and registers the new one.
        controller.stageShown(true)
        // Leaving also clears a finished call's end card, so the next opening doesn't show it again.
        VoiceStageDisposable(controller)
    }
    // Closes the stage once the session is over and there is no end reason to show.
    LaunchedEffect(snap.live, snap.endReason) {
        // The effect reads the controller's current snapshot rather than the composed one, so it
        // checks whatever holds when the effect actually runs.
        val current = controller.snapshot.value
        // For example, live false with no end reason closes the stage, while live false with
        // MICROPHONE_DENIED keeps it open to show the end card; a stage opened on a session that
        // is already down with no reason closes at once.
        if (!current.live && current.endReason == null) finish()
    }
    BackHandler(onBack = finish)

    // Ticks on each whole second of elapsedRealtime for the call timer.
    val now by produceState(initialValue = SystemClock.elapsedRealtime()) {
        while (true) {
            value = SystemClock.elapsedRealtime()
            // Sleeps to the next whole second, for example 655 ms when elapsedRealtime reads
            // 12_345, so the timer text changes on second boundaries; the loop stops when
            // produceState's coroutine is cancelled on leaving composition.
            delay(1000L - value % 1000L)
        }
    }

    val callState = snap.state
    val ended = !snap.live
    val endReason = snap.endReason

    Box(
        modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)
            .pointerInput(Unit) {
                // A downward drag of more than 120dp closes the stage.
                var dragged = 0f
                // Drag amounts are signed and summed, so dragging down 200dp and back up 100dp
                // totals 100dp and stays under the threshold; the total is reset at the start of
                // each gesture.
                detectVerticalDragGestures(
                    onDragStart = { dragged = 0f },
                    onVerticalDrag = { _, amount -> dragged += amount },
                    onDragEnd = {
                        val closeAt = 120.dp.toPx()
                        if (dragged > closeAt) finish()
                    },
                )
            },
    ) {
        // The wallpaper is drawn first in the Box, so it lies behind the column.
        wallpaper?.let { WallpaperHero(it) }
        Column(
            Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(),
        ) {
            Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), contentAlignment = Alignment.TopStart) {
                TonalCircleButton(
                    icon = R.drawable.zi_alt_arrow_down,
                    contentDescription = "Back to Zeron",
                    onClick = finish,
                    modifier = Modifier.align(Alignment.CenterStart),
                    containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                )

                Row(
                    Modifier.align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Status dot, call timer and host name.
                    val dot = when {
                        // The order of the branches decides the colour: inactive wins over
                        // everything, and waiting for input wins over muted, so an active, muted
                        // call that is waiting for input shows the warning colour.
                        !snap.active -> MaterialTheme.colorScheme.outline
                        snap.awaitingInput -> warningColor()
                        snap.muted -> MaterialTheme.colorScheme.outline
                        else -> successColor()
                    }
                    Box(Modifier.size(7.dp).clip(CircleShape).background(dot))
                    Spacer(Modifier.width(7.dp))
                    // The text is recomputed whenever now ticks; a null from elapsedText shows the
                    // dashed placeholder.
                    Text(
                        text = snap.elapsedText(now) ?: "–:––",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = geistMono,
                    )
                    Spacer(Modifier.width(7.dp))
                    Text(snap.hostName, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.outline, maxLines = 1)
                }

                // Opens the voice chat's transcript; a warning dot marks a run waiting for input.
                callState?.chatId?.let { chatId ->
                    Box(Modifier.align(Alignment.CenterEnd)) {
                        // The button appears only when the call state carries a chat id, and its
                        // spoken label changes while input is awaited.
                        TonalCircleButton(
                            icon = R.drawable.zi_chat_round_line,
                            contentDescription = if (snap.awaitingInput) "Answer Codex in the transcript" else "Open the voice transcript",
                            onClick = { onOpenChat(chatId) },
                            containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                        )
                        if (snap.awaitingInput) {
                            // The badge gets a ring in the background colour so it stands apart
                            // from the button it overlaps.
                            Box(
                                Modifier.align(Alignment.TopEnd).padding(2.dp).size(12.dp)
                                    .clip(CircleShape).background(warningColor())
                                    .border(2.dp, MaterialTheme.colorScheme.background, CircleShape),
                            )
                        }
                    }
                }
            }

            // The orb fills the space the bars leave, between 96dp and 340dp, above the status and caption.
            BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
                // For example, maxWidth 360dp and maxHeight 600dp gives min(340, 328, 410) =
                // 328dp; with maxHeight 250dp the height term is 60dp, so the result is raised to
                // the 96dp floor. The 190dp subtracted leaves room for the status line and the
                // caption below the orb.
                val orb = min(min(340.dp, maxWidth - 32.dp), maxHeight - 190.dp).coerceAtLeast(96.dp)
                Column(
                    modifier = Modifier.fillMaxSize().padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Once the session is not live the orb is forced to IDLE, and microphone and
                    // speaker levels fall back to 0 when there is no call state.
                    VoiceOrbView(
                        if (snap.live) snap.orb else VoiceOrb.IDLE,
                        OrbPreset.HERO,
                        Modifier.size(orb),
                        callState?.microphone ?: 0f,
                        callState?.speaker ?: 0f,
                    )
                    Spacer(Modifier.height(4.dp))
                    // After the call ends, an end reason replaces the status with "Call ended";
                    // without one the status text stays. The polite live region makes screen
                    // readers announce each change.
                    val status = if (ended) endReason?.let { "Call ended" } ?: snap.statusText else snap.statusText
                    Text(
                        status,
                        style = MaterialTheme.typography.titleMedium.copy(fontSize = 17.sp),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.padding(horizontal = 32.dp)
                            .semantics { liveRegion = LiveRegionMode.Polite },
                    )
                    Spacer(Modifier.height(10.dp))
                    // The end message is built only when the call has ended with a reason; while
                    // it is non-null the caption shows it in place of the transcript.
                    VoiceCaption(
                        item = callState?.captionItem, text = callState?.caption ?: "",
                        user = callState?.captionSpeaker == VoiceSpeaker.USER,
                        message = if (ended) endReason?.let(snap::message) else null,
                        modifier = Modifier.fillMaxWidth().height(104.dp).padding(horizontal = 32.dp),
                    )
                }
            }

            Surface(
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(bottom = 20.dp),
                shape = RoundedCornerShape(50),
                color = MaterialTheme.colorScheme.surfaceContainerHigh,
            ) {
                // Microphone, route and end controls while live; recovery actions once the call is over.
                AnimatedContent(targetState = ended, transitionSpec = { fadeIn() togetherWith fadeOut() }, label = "voice-controls") { over ->
                    Row(Modifier.padding(10.dp), horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        // The branch uses the animated target value rather than ended, so content
                        // that is fading out keeps the branch it was showing.
                        if (!over) {
                            CallButton(
                                icon = if (snap.muted) R.drawable.zi_microphone_off else R.drawable.zi_microphone,
                                description = if (snap.muted) "Unmute microphone" else "Mute microphone",
                                container = if (snap.muted) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.surfaceContainerHighest,
                                content = if (snap.muted) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.onSurface,
                            ) {
                                // Haptic feedback fires before toggleMute, so its type is picked
                                // from the mute state before the toggle.
                                haptic.performHapticFeedback(
                                    if (snap.muted) HapticFeedbackType.ToggleOff else HapticFeedbackType.ToggleOn,
                                )
                                controller.toggleMute()
                            }
                            // The route button is highlighted only when the speaker is on and
                            // audio is not going to an external device.
                            val routed = snap.speakerOn && snap.route != VoiceRoute.External
                            CallButton(
                                icon = if (snap.route == VoiceRoute.Earpiece) R.drawable.zi_smartphone else R.drawable.zi_volume_loud,
                                description = when (snap.route) {
                                    VoiceRoute.Speaker -> "Speaker on. Switch to the earpiece"
                                    VoiceRoute.Earpiece -> "Earpiece. Switch to the speaker"
                                    VoiceRoute.External -> "Playing on a headset"
                                },
                                container = if (routed) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHighest,
                                content = if (routed) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSurface,
                            ) {
                                // The route button just asks the controller to toggle; the icon
                                // and description follow the route reported in the next snapshot.
                                haptic.performHapticFeedback(HapticFeedbackType.SegmentTick)
                                controller.toggleSpeaker()
                            }
                            CallButton(
                                icon = R.drawable.zi_phone_hang_up,
                                description = "End call",
                                container = endRed(),
                                content = Color.White,
                                width = 88.dp,
                            ) {
                                haptic.performHapticFeedback(HapticFeedbackType.Confirm)
                                // When the snapshot then turns not live, the controls fade to the
                                // recovery actions, or the stage closes through the effect above
                                // if there is no end reason.
                                controller.stop()
                            }
                        } else {
                            // A denied microphone is recovered in Settings; every other outcome offers the retry.
                            PillButton(
                                if (endReason == VoiceEndReason.MICROPHONE_DENIED) "Open Settings" else "Call again",
                                MaterialTheme.colorScheme.primary,
                                Color.White,
                            ) {
                                // Only a denied microphone leads to Settings; any other reason
                                // retries. If start reports false, the end reason is dismissed,
                                // and if that leaves the session down with no reason, the effect
                                // above closes the stage.
                                if (endReason == VoiceEndReason.MICROPHONE_DENIED) {
                                    openAppSettings(context)
                                } else if (!controller.start()) {
                                    controller.dismissEndReason()
                                }
                            }
                            PillButton("Close", MaterialTheme.colorScheme.surfaceContainerHighest, MaterialTheme.colorScheme.onSurface) {
                                // The end reason is dismissed before finish; if the auto-close
                                // effect also fires, the guard in finish still lets onClose run
                                // only once.
                                controller.dismissEndReason()
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The caption strip under the orb. An end-of-call message replaces it; otherwise the previous
 * utterance fades out under the current one, with frames supplied by [CaptionFader], and the user's
 * own speech is drawn in the outline colour. Text is top-anchored and capped at four lines.
 */
@Composable
fun VoiceCaption(
    item: String?,
    text: String,
    user: Boolean,
    message: String?,
    modifier: Modifier = Modifier,
) {
    // Remembered so the fader keeps its state across recompositions for the lifetime of this
    // caption.
    val fader = remember { CaptionFader(160u) }
    DisposableEffect(fader) {
        // Releases the native fader when the caption leaves composition; it must not be used after
        // this.
        onDispose { fader.close() }
    }
    // The reduced-motion setting is passed on each frame request, so the fader decides how to
    // animate.
    val reduceMotion = rememberReducedMotion()
    var caption by remember { mutableStateOf<CaptionFrame?>(null) }
    // Re-reads the fader every frame only while it reports an animation in flight.
    LaunchedEffect(item, text, message == null) {
        if (message != null) return@LaunchedEffect
        var frame = fader.frame(item, text, reduceMotion)
        caption = frame
        // withFrameNanos suspends until the next frame, so the fader is asked at most once per
        // frame, and the loop ends as soon as a frame reports no animation.
        while (frame.animating) {
            withFrameNanos { }
            frame = fader.frame(item, text, reduceMotion)
            caption = frame
        }
    }
    val errorStyle = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp, textAlign = TextAlign.Center)
    val proseStyle = MaterialTheme.typography.bodyLarge.copy(fontSize = 16.sp, textAlign = TextAlign.Center)
    val muted = MaterialTheme.colorScheme.onSurfaceVariant

    Box(modifier, contentAlignment = Alignment.TopCenter) {
        if (message != null) {
            Text(
                message, color = muted, style = errorStyle, maxLines = 4,
                overflow = TextOverflow.Ellipsis,
            )
        } else {
            // Nothing is drawn before the first frame has been produced.
            caption?.let { active ->
                active.previous?.let {
                    // The outgoing text is drawn under the current one with its clamped alpha, and
                    // its semantics are cleared so screen readers read only the current caption.
                    Text(
                        it,
                        color = muted,
                        style = proseStyle,
                        maxLines = 4,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.alpha(active.previousAlpha.coerceIn(0f, 1f)).clearAndSetSemantics {},
                    )
                }
                // The user's own speech uses the outline colour; other speech uses the muted
                // colour.
                val tone = if (user) MaterialTheme.colorScheme.outline else muted
                // Spans still fading in are drawn with a reduced alpha over the base colour.
                val annotated = AnnotatedString.Builder().apply {
                    append(active.text)
                    for (span in active.spans) {
                        // Fully opaque spans get no style and take the Text's base colour.
                        if (span.alpha >= 1f) continue
                        // Offsets are clamped to the text, so with text length 10 a span of 8..14
                        // becomes 8..10, and a span starting at 12 becomes 10..10 and is skipped
                        // by the check below.
                        val start = span.start.toInt().coerceIn(0, active.text.length)
                        val end = span.end.toInt().coerceIn(start, active.text.length)
                        if (start < end) {
                            // The span alpha scales the tone's own alpha, so a tone at alpha 1 and
                            // a span at 0.4 draws at 0.4.
                            addStyle(
                                SpanStyle(color = tone.copy(alpha = tone.alpha * span.alpha.coerceIn(0f, 1f))),
                                start,
                                end,
                            )
                        }
                    }
                }.toAnnotatedString()
                Text(
                    annotated,
                    color = tone,
                    style = proseStyle, maxLines = 4, overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/** A filled call control, 60dp high and square unless a width is given. */
@Composable
private fun CallButton(
    icon: Int,
    description: String,
    container: Color,
    content: Color,
    width: Dp = 60.dp,
    onClick: () -> Unit,
) {
    // The height is fixed at 60dp and only the width varies, as with the 88dp end-call button; the
    // icon is 26dp either way.
    FilledIconButton(
        onClick = onClick,
        shapes = IconButtonDefaults.shapes(),
        modifier = Modifier.size(width = width, height = 60.dp),
        colors = IconButtonDefaults.filledIconButtonColors(containerColor = container, contentColor = content),
    ) { ZIcon(icon, description, Modifier.size(26.dp)) }
}

/** A 52dp-high button for the post-call actions. */
@Composable
private fun PillButton(title: String, container: Color, content: Color, onClick: () -> Unit) {
    // Horizontal padding is 22dp and the height is fixed at 52dp, so the width follows the label.
    Button(
        onClick = onClick,
        modifier = Modifier.height(52.dp),
        shapes = ButtonDefaults.shapes(),
        colors = ButtonDefaults.buttonColors(containerColor = container, contentColor = content),
        contentPadding = PaddingValues(horizontal = 22.dp),
    ) { Text(title, style = MaterialTheme.typography.titleMediumEmphasized.copy(fontSize = 16.sp)) }
}

/** Warning colour for a run waiting on the user. */
@Composable
fun warningColor(): Color =
    if (LocalDarkTheme.current) Color(0xFFFACC15) else Color(0xFFA16207)

/**
 * Picks the end-call button's container colour by theme; the icon is drawn in white on top of it.
 */
@Composable
fun endRed(): Color =
    if (LocalDarkTheme.current) Color(0xFFFF453A) else Color(0xFFFF3B30)

/** Opens this app's details page in the system settings; a failure to launch is ignored. */
fun openAppSettings(context: Context) {
    runCatching {
        // FLAG_ACTIVITY_NEW_TASK lets the page start from a non-Activity context, and the
        // "package" URI names this app's details page.
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}

/*
 * Renders the voice-call controls: a start button, a live-call strip, a chat-header button, a
 * start menu and a host-picker sheet, all driven by one VoiceController. Each composable collects
 * the controller's state flows with collectAsState, so it recomposes whenever the snapshot, device
 * list or selections change. Whether anything shows depends on snapshot.live first and
 * controller.availableAmong(devices) second. A tap on the start button asks controller.open() to
 * begin a call; if that returns false, the host picker sheet lets the user choose a host for
 * controller.start. While a call is live, the strip and header button show the orb with microphone
 * and speaker levels, and the strip re-reads a once-a-second ticker so the elapsed time keeps
 * moving.
 */
package sh.zeron.android.voice

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import sh.zeron.android.R
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.geistMono
import sh.zeron.android.ui.ChoiceMenu
import sh.zeron.android.ui.IconTile
import sh.zeron.android.ui.MenuChoice
import sh.zeron.android.ui.MenuSection
import sh.zeron.android.ui.cardColor
import sh.zeron.android.ui.segmentedShapes
import uniffi.zeron_core.DeviceView
import uniffi.zeron_core.OrbPreset

/**
 * The voice control for a new session: the call strip while a call is live, the start button while a
 * device can answer, and nothing otherwise.
 */
@Composable
fun VoiceNewSessionAccessory(
    controller: VoiceController,
    onOpenStage: () -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
    container: Color = MaterialTheme.colorScheme.primary,
    content: Color = MaterialTheme.colorScheme.onPrimary,
) {
    // Both flows are collected, so a change in either the call snapshot or the paired device list
    // recomposes this accessory and can swap the branch below.
    val snapshot by controller.snapshot.collectAsState()
    val devices by controller.devices.collectAsState()

    // A live call wins over availability: the strip shows even if availableAmong would now be
    // false. When neither holds, nothing is emitted and the modifier goes unused.
    if (snapshot.live) {
        VoiceCallStrip(controller = controller, onOpenStage = onOpenStage, modifier = modifier)
    } else if (controller.availableAmong(devices)) {
        VoiceStartButton(
            controller = controller,
            onOpenStage = onOpenStage,
            onOpenSettings = onOpenSettings,
            modifier = modifier,
            container = container,
            content = content,
        )
    }
}

/**
 * Whether the voice affordance belongs on screen at all: while a call is live, or while the controller
 * finds an available device among the paired ones. It is observed rather than checked once, so a device
 * that comes online while the app is in front brings the affordance in.
 */
@Composable
fun rememberVoiceVisible(controller: VoiceController): Boolean {
    // Same two flows and the same condition as VoiceNewSessionAccessory, so both agree on when
    // voice is shown.
    val snapshot by controller.snapshot.collectAsState()
    val devices by controller.devices.collectAsState()

    // The || short-circuits, so availableAmong is not called while a call is live.
    return snapshot.live || controller.availableAmong(devices)
}

/**
 * The circle microphone control: tap opens a call and the stage, or the [VoiceHostPicker] when the call
 * cannot open on its own. Long-press opens the [VoiceMenu] (host · voice · settings).
 */
@Composable
fun VoiceStartButton(
    controller: VoiceController,
    onOpenStage: () -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    container: Color = MaterialTheme.colorScheme.primary,
    content: Color = MaterialTheme.colorScheme.onPrimary,
) {
    val haptics = LocalHapticFeedback.current
    // Both flags live only while this button is in composition. If the caller swaps the button
    // out, for example when a call goes live, an open menu or picker is dropped with it.
    var menuOpen by remember { mutableStateOf(false) }
    var pickDevice by remember { mutableStateOf(false) }

    // The outer Box holds both the circle and VoiceMenu, so the menu is composed in the same
    // parent as the button, aligned to its top start.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // clip comes before background and combinedClickable, so both the fill and the press
        // indication stay inside the circle. A tap plays Confirm and opens the stage only when
        // controller.open() returns true; otherwise it sets pickDevice so the host picker sheet
        // appears. A long press plays LongPress and opens the menu.
        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(container)
                .combinedClickable(
                    onClickLabel = "Talk to Codex",
                    role = Role.Button,
                    onLongClickLabel = "Choose the device and voice",
                    onLongClick = {
                        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                        menuOpen = true
                    },
                    onClick = {
                        haptics.performHapticFeedback(HapticFeedbackType.Confirm)
                        if (controller.open()) onOpenStage() else pickDevice = true
                    },
                )
                .semantics { contentDescription = "Talk to Codex" },
            contentAlignment = Alignment.Center,
        ) {
            // The icon is 46% of the circle, for example 22.08.dp at the default 48.dp. It has no
            // description of its own, because the Box's semantics carry "Talk to Codex".
            ZIcon(
                R.drawable.zi_microphone,
                contentDescription = null,
                modifier = Modifier.size(size * 0.46f),
                tint = content,
            )
        }

        // VoiceMenu returns at once while menuOpen is false, so it collects nothing while closed;
        // its onDismiss is the only place the flag is cleared.
        VoiceMenu(
            controller = controller,
            expanded = menuOpen,
            onDismiss = { menuOpen = false },
            onOpenSettings = onOpenSettings,
        )
    }

    // The picker is a modal sheet composed outside the Box. Its onDismiss clears pickDevice, and
    // onStarted is the same stage opener a successful tap would call.
    if (pickDevice) {
        VoiceHostPicker(
            controller = controller,
            onDismiss = { pickDevice = false },
            onStarted = onOpenStage,
            onOpenSettings = onOpenSettings,
        )
    }
}

/**
 * The persistent "you are on a call with Codex" strip: the orb, the call status, mute and end.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun VoiceCallStrip(
    controller: VoiceController,
    onOpenStage: () -> Unit,
    modifier: Modifier = Modifier,
    /** Whether the "Codex" title line is shown above the status. */
    showTitle: Boolean = true,
) {
    val snapshot by controller.snapshot.collectAsState()
    val haptics = LocalHapticFeedback.current
    // The ticker is a State; reading ticks.value below subscribes this composable to it, so it
    // recomposes once a second even when the snapshot is unchanged.
    val ticks = rememberSecondTicker()

    // Re-derived on every tick so the elapsed time advances while the snapshot itself does not change.
    val timer = snapshot.elapsedText(ticks.value)

    // "12:40 · Muted" once the call is active; "Connecting…" before that.
    val detail =
        if (!snapshot.active) {
            "Connecting…"
        } else {
            // elapsedText may return null, and listOfNotNull drops it, as well as the marker while
            // unmuted. An unmuted call with timer "12:40" gives "12:40", a muted one with no timer
            // gives "Muted", and an unmuted one with no timer gives an empty line.
            listOfNotNull(timer, "Muted".takeIf { snapshot.muted }).joinToString(" · ")
        }

    // The 28.dp clip precedes the click, so the press indication has rounded ends. heightIn keeps
    // the row at least 48.dp tall, and the end padding separates the end button from the edge.
    Row(
        modifier =
            modifier
                .clip(RoundedCornerShape(28.dp))
                .combinedClickable(onClickLabel = "Open the call", role = Role.Button, onClick = onOpenStage)
                .semantics {
                    // The timer is appended after a comma only when present, giving "Voice call,
                    // <statusText>, 12:40" or just "Voice call, <statusText>".
                    contentDescription = "Voice call, ${snapshot.statusText}${timer?.let { ", $it" } ?: ""}"
                }
                .heightIn(min = 48.dp)
                .padding(end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both levels fall back to 0f while snapshot.state is null, so the orb renders without
        // level input before the first state arrives.
        VoiceOrbView(
            orb = snapshot.orb,
            preset = OrbPreset.AVATAR,
            modifier = Modifier.size(40.dp),
            microphone = snapshot.state?.microphone ?: 0f,
            speaker = snapshot.state?.speaker ?: 0f,
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text column all the width the orb and buttons leave over, which
        // keeps the buttons at the end; the detail line ellipsizes rather than wrapping.
        Column(Modifier.weight(1f)) {
            if (showTitle) {
                // awaitingInput changes both the title text and its color, to warningColor,
                // together.
                Text(
                    text = if (snapshot.awaitingInput) "Codex needs you" else "Codex",
                    style = MaterialTheme.typography.titleSmallEmphasized,
                    color =
                        if (snapshot.awaitingInput) {
                            warningColor()
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                    maxLines = 1,
                )
            }
            Text(
                text = detail,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = geistMono,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(Modifier.width(8.dp))
        // The haptic is chosen from snapshot.muted before toggleMute runs, so a tap on a muted
        // call plays ToggleOff and a tap on an unmuted one plays ToggleOn.
        FilledIconButton(
            onClick = {
                haptics.performHapticFeedback(
                    if (snapshot.muted) HapticFeedbackType.ToggleOff else HapticFeedbackType.ToggleOn,
                )
                controller.toggleMute()
            },
            shapes = IconButtonDefaults.shapes(),
            modifier = Modifier.size(40.dp),
            colors =
                IconButtonDefaults.filledIconButtonColors(
                    containerColor =
                        if (snapshot.muted) {
                            // While muted the button inverts, with an onSurface container and
                            // surface content, making the muted state visible without reading the
                            // icon.
                            MaterialTheme.colorScheme.onSurface
                        } else {
                            MaterialTheme.colorScheme.surfaceContainerHighest
                        },
                    contentColor =
                        if (snapshot.muted) {
                            MaterialTheme.colorScheme.surface
                        } else {
                            MaterialTheme.colorScheme.onSurface
                        },
                ),
        ) {
            // Icon and description name the action a tap will take: while muted, the crossed-out
            // microphone with "Unmute microphone".
            ZIcon(
                if (snapshot.muted) R.drawable.zi_microphone_off else R.drawable.zi_microphone,
                contentDescription = if (snapshot.muted) "Unmute microphone" else "Mute microphone",
                modifier = Modifier.size(20.dp),
            )
        }
        Spacer(Modifier.width(6.dp))
        // The end button only calls controller.stop(); the strip does not remove itself. Callers
        // such as VoiceNewSessionAccessory swap it out once snapshot.live turns false.
        FilledIconButton(
            onClick = {
                haptics.performHapticFeedback(HapticFeedbackType.Confirm)
                controller.stop()
            },
            shapes = IconButtonDefaults.shapes(),
            modifier = Modifier.size(40.dp),
            colors =
                IconButtonDefaults.filledIconButtonColors(
                    containerColor = endRed(),
                    contentColor = Color.White,
                ),
        ) {
            ZIcon(R.drawable.zi_phone_off, contentDescription = "End voice", modifier = Modifier.size(20.dp))
        }
    }
}

/**
 * The chat-header voice affordance. Hidden while voice is not available; the [VoiceStartButton] while no
 * call is live; once a call is live, an orb button of the same [size] that returns to the stage.
 */
@Composable
fun VoiceHeaderButton(
    controller: VoiceController,
    onOpenStage: () -> Unit,
    onOpenSettings: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    container: Color = MaterialTheme.colorScheme.surfaceContainerHighest,
) {
    // The snapshot is collected here as well as inside rememberVoiceVisible, because the live
    // branch below also needs its orb, levels and statusText.
    val snapshot by controller.snapshot.collectAsState()

    // Returning before any layout is emitted leaves nothing at all in the header, not even an
    // empty slot.
    if (!rememberVoiceVisible(controller)) return

    if (!snapshot.live) {
        // Content is set to onSurface to pair with the surfaceContainerHighest default container,
        // instead of VoiceStartButton's onPrimary default.
        VoiceStartButton(
            controller = controller,
            onOpenStage = onOpenStage,
            onOpenSettings = onOpenSettings,
            modifier = modifier,
            size = size,
            container = container,
            content = MaterialTheme.colorScheme.onSurface,
        )
        return
    }

    // During a call the header shows the orb in a circle of the same size, which only reopens the
    // stage; mute and end live on the strip and stage.
    Box(
        modifier =
            modifier
                .size(size)
                .clip(CircleShape)
                .background(container)
                .combinedClickable(onClickLabel = "Open the call", role = Role.Button, onClick = onOpenStage)
                .semantics { contentDescription = "Voice call, ${snapshot.statusText}" },
        contentAlignment = Alignment.Center,
    ) {
        // The orb is inset by 8.dp, so at the default 48.dp it is 40.dp, leaving a 4.dp ring of
        // the container around it.
        VoiceOrbView(
            orb = snapshot.orb,
            preset = OrbPreset.AVATAR,
            modifier = Modifier.size(size - 8.dp),
            microphone = snapshot.state?.microphone ?: 0f,
            speaker = snapshot.state?.speaker ?: 0f,
        )
    }
}

/**
 * The start menu: where the agent runs (only while hosts exist and no call is live), which voice it uses,
 * and a path to the voice settings.
 */
@Composable
fun VoiceMenu(
    controller: VoiceController,
    expanded: Boolean,
    onDismiss: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    // Returning here while closed means the flows below are collected and the host list is queried
    // only while the menu is open.
    if (!expanded) return

    val selectedHost by controller.selectedHost.collectAsState()
    val selectedStyle by controller.selectedStyle.collectAsState()
    val snapshot by controller.snapshot.collectAsState()
    // expanded is always true past the early return, so this key never changes while open. Closing
    // drops the remembered slot, and each reopening queries hosts() afresh.
    val hosts = remember(expanded) { controller.hosts() }
    // The host a call started from here would run on, so the marked row follows the controller's
    // resolution rather than the raw selection.
    val targetHost = remember(selectedHost, expanded) { controller.startHost()?.id }

    val sections =
        buildList {
            // The host section is left out when there are no hosts or while a call is live; in
            // both cases the menu starts with the Voice section.
            if (hosts.isNotEmpty() && !snapshot.live) {
                add(
                    MenuSection(
                        header = "Codex runs on",
                        choices =
                            hosts.map { host ->
                                MenuChoice(
                                    label = host.name,
                                    selected = host.id == targetHost,
                                    leadingIcon = { ZIcon(platformIcon(host), contentDescription = null) },
                                    onClick = { controller.selectHost(host.id) },
                                )
                            },
                    ),
                )
            }
            // A null style is prepended as the first choice, labelled by styleLabel(null) and
            // marked when selectedStyle is null. Styles ["a", "b"] give three rows: null, "a",
            // "b".
            add(
                MenuSection(
                    header = "Voice",
                    choices =
                        (listOf<String?>(null) + snapshot.styles).map { style ->
                            MenuChoice(
                                label = VoiceController.styleLabel(style),
                                selected = style == selectedStyle,
                                onClick = { controller.selectStyle(style) },
                            )
                        },
                ),
            )
            // A header-less section holding only the settings entry, which hands onOpenSettings
            // straight to the menu item.
            add(
                MenuSection(
                    header = null,
                    choices =
                        listOf(
                            MenuChoice(
                                label = "Voice settings",
                                leadingIcon = { ZIcon(R.drawable.zi_mic_settings, contentDescription = null) },
                                onClick = onOpenSettings,
                            ),
                        ),
                ),
            )
        }

    // The sections list is rebuilt on each recomposition, so selections made through the menu show
    // as soon as the selection flows emit.
    ChoiceMenu(expanded = expanded, onDismiss = onDismiss, sections = sections)
}

/**
 * The host picker shown before a call starts: *where* the agent runs, named plainly. Choosing a row starts
 * the call there; the last row leads to the paired devices.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun VoiceHostPicker(
    controller: VoiceController,
    onDismiss: () -> Unit,
    onStarted: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    // Unkeyed remember reads hosts() once when the sheet enters composition; hosts that come
    // online while it is open are not listed until it is shown again.
    val hosts = remember { controller.hosts() }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(bottom = 16.dp),
        ) {
            Text(
                text = "Talk to Codex on…",
                style = MaterialTheme.typography.titleLargeEmphasized,
                modifier = Modifier.padding(horizontal = 24.dp),
            )
            Spacer(Modifier.size(4.dp))
            // With no hosts the sheet explains how to make one available, and the only row left
            // below is Paired devices.
            Text(
                text =
                    if (hosts.isEmpty()) {
                        "No online device can host Codex voice. Start Zeron with remote voice enabled on your Mac or server."
                    } else {
                        "Audio stays on this phone. Codex and its tools run on the device you pick."
                    },
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(horizontal = 24.dp),
            )
            Spacer(Modifier.size(16.dp))

            // One segment per host plus the trailing paired-devices row.
            val count = hosts.size + 1
            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap),
            ) {
                // Each row dismisses the sheet first and then calls controller.start(host). Only a
                // true result opens the stage; on false the sheet is already closed and nothing
                // further happens.
                hosts.forEachIndexed { index, host ->
                    SegmentedListItem(
                        onClick = {
                            onDismiss()
                            if (controller.start(host)) onStarted()
                        },
                        shapes = segmentedShapes(index, count),
                        colors = ListItemDefaults.segmentedColors(containerColor = cardColor()),
                        leadingContent = { IconTile(platformIcon(host)) },
                        supportingContent = { Text("Online") },
                        content = { Text(host.name) },
                    )
                }
                // The settings row takes index hosts.size of count, so segmentedShapes treats it
                // as the last segment. With zero hosts it is index 0 of 1, the only segment.
                SegmentedListItem(
                    onClick = {
                        onDismiss()
                        onOpenSettings()
                    },
                    shapes = segmentedShapes(hosts.size, count),
                    colors = ListItemDefaults.segmentedColors(containerColor = cardColor()),
                    leadingContent = { ZIcon(R.drawable.zi_remote_server, contentDescription = null) },
                    content = { Text("Paired devices") },
                )
            }
        }
    }
}

/**
 * The current [SystemClock.elapsedRealtime], refreshed once a second.
 */
@Composable
fun rememberSecondTicker(): State<Long> =
    produceState(SystemClock.elapsedRealtime()) {
        // The loop runs until produceState cancels its coroutine when the caller leaves
        // composition; delay is the suspension point where that cancellation takes effect.
        while (true) {
            // The wait is computed from the value just published. At 12_345_678 ms it is 1000 -
            // 678 = 322 ms, waking at 12_346_000. If the value lands exactly on a second, the
            // remainder is 0 and the wait is a full 1000 ms, never zero.
            value = SystemClock.elapsedRealtime()
            // Wake on the next whole second.
            delay(1000L - value % 1000L)
        }
    }

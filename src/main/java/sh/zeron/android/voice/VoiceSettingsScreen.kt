/*
 * Builds the voice settings screen as one scrolling list: a header with a back button, a list of
 * devices that can run Codex, a voice style picker, and a fixed sample of call text. It reads four
 * VoiceController flows (snapshot, devices, selectedHost, selectedStyle) as Compose state, so any
 * new value redraws the list. User picks go back through selectHost and selectStyle. The section
 * and footer helpers add a title item and a caption item to the LazyColumn, so each settings block
 * is laid out as title, content item, then caption. A scrim drawn over the list gets the same list
 * state that the LazyColumn uses.
 */
package sh.zeron.android.voice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import sh.zeron.android.R
import sh.zeron.android.design.ZIcon
import sh.zeron.android.ui.Chevron
import sh.zeron.android.ui.ChoiceMenu
import sh.zeron.android.ui.IconTile
import sh.zeron.android.ui.MenuChoice
import sh.zeron.android.ui.MenuSection
import sh.zeron.android.ui.StatusBarScrim
import sh.zeron.android.ui.TonalCircleButton
import sh.zeron.android.ui.cardColor
import sh.zeron.android.ui.segmentedShapes
import sh.zeron.android.ui.successColor

import uniffi.zeron_core.DeviceView

/**
 * Voice settings: the device that runs Codex during a call and the voice style.
 */
@Composable
fun VoiceSettingsScreen(
    controller: VoiceController,
    onBack: () -> Unit,
) {
    // snapshot.live drives two things: it disables every host row and it swaps the device footer
    // text. snapshot.styles supplies the entries of the style menu.
    val snapshot by controller.snapshot.collectAsState()
    val devices by controller.devices.collectAsState()
    val selectedHost by controller.selectedHost.collectAsState()
    val selectedStyle by controller.selectedStyle.collectAsState()
    // Only devices whose isExecutionHost is true are listed. So hosts can be empty even when
    // devices is not, and then the placeholder row is shown instead.
    val hosts = devices.filter(DeviceView::isExecutionHost)
    // The host a call would start on; it is shown as the selected entry.
    val startHostId = remember(devices, selectedHost) { controller.startHost()?.id }
    // Captured once during composition so the row and menu click lambdas can give a tick before
    // they call the controller.
    val feedback = LocalHapticFeedback.current
    // Held with plain remember, so an open menu closes again if this composable leaves composition
    // or the activity is recreated.
    var styleMenuOpen by remember { mutableStateOf(false) }
    // The same state object goes to the LazyColumn and to StatusBarScrim at the end, so the scrim
    // sees the list's scroll position.
    val listState = rememberLazyListState()

    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Padding adds the system bar insets plus 8dp at the top and 32dp at the bottom. For
        // example, a 24dp status bar gives 32dp of top padding, so the header starts below the bar
        // but can still scroll under it.
        LazyColumn(
            Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                top = WindowInsets.statusBars.asPaddingValues()
                    .calculateTopPadding() + 8.dp,
                bottom = WindowInsets.navigationBars.asPaddingValues()
                    .calculateBottomPadding() + 32.dp,
            ),
        ) {
            item {
                Row(
                    Modifier.fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only calls onBack; this screen changes no controller state on the way out.
                    TonalCircleButton(
                        icon = R.drawable.zi_arrow_left,
                        contentDescription = "Back",
                        onClick = onBack,
                        containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                    )
                    // Fixed gap between the back button and the title.
                    Spacer(Modifier.size(12.dp))
                    Text(
                        "Voice",
                        style = MaterialTheme.typography.titleLargeEmphasized,
                    )
                }
            }

            item {
                Spacer(Modifier.height(16.dp))
            }

            // Every block below follows the same order: section title, one item with the content,
            // then footer.
            section("Codex runs on")
            item {
                Column(
                    Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(
                        ListItemDefaults.SegmentedGap,
                    ),
                ) {
                    // The placeholder is disabled and its onClick does nothing. It takes the shape
                    // for index 0 of a group of 1 because it is the only row in the group.
                    if (hosts.isEmpty()) {
                        val shapes = segmentedShapes(0, 1)
                        SegmentedListItem(
                            onClick = {},
                            enabled = false,
                            shapes = shapes,
                            leadingContent = {
                                IconTile(
                                    glyph = R.drawable.zi_cpu,
                                    background = MaterialTheme.colorScheme.surfaceContainerHighest,
                                    foreground = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            },
                            content = { Text("No connected device") },
                            supportingContent = {
                                Text(
                                    "Open Zeron on a Mac, Windows or Android computer, connect, then return here.",
                                )
                            },
                            colors = ListItemDefaults.segmentedColors(
                                containerColor = cardColor(),
                            ),
                        )
                    }
                    // A row is ready only if the device is online and controller.callable accepts
                    // it. It is clickable only if it is ready and no call is live. Shapes are
                    // indexed against hosts.size; with 3 hosts the rows get (0,3), (1,3) and
                    // (2,3).
                    hosts.forEachIndexed { index, device ->
                        val ready = device.online && controller.callable(device)
                        // Compares against startHostId, not selectedHost, so the check mark
                        // follows whatever startHost() returns. That value is remembered with
                        // devices and selectedHost as keys, so startHost() is queried again only
                        // when one of those changes.
                        val selected = device.id == startHostId
                        val shapes = segmentedShapes(index, hosts.size)
                        SegmentedListItem(
                            onClick = {
                                feedback.performHapticFeedback(
                                    HapticFeedbackType.SegmentTick,
                                )
                                controller.selectHost(device.id)
                            },
                            enabled = ready && !snapshot.live,
                            shapes = shapes,
                            modifier = Modifier.semantics {
                                // Tells accessibility services that each row is a radio option.
                                // The explicit this is needed because the local val selected hides
                                // the semantics property of the same name.
                                role = Role.RadioButton
                                this.selected = selected
                            },
                            leadingContent = {
                                IconTile(glyph = platformIcon(device))
                            },
                            trailingContent = {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // The check icon and its 10dp spacer appear only on the start
                                    // host. The status dot below is drawn on every row.
                                    if (selected) {
                                        ZIcon(
                                            R.drawable.zi_check,
                                            null,
                                            Modifier.size(22.dp),
                                            MaterialTheme.colorScheme.primary,
                                        )
                                        Spacer(Modifier.size(10.dp))
                                    }
                                    // An 8dp dot that uses the success color when the row is ready
                                    // and outlineVariant otherwise, so a disabled row still shows
                                    // why.
                                    Box(
                                        Modifier.size(8.dp).clip(CircleShape).background(
                                            if (ready) {
                                                successColor()
                                            } else {
                                                MaterialTheme.colorScheme.outlineVariant
                                            },
                                        ),
                                    )
                                }
                            },
                            content = { Text(device.name) },
                            supportingContent = {
                                Text(
                                    when {
                                        // Order matters here. An offline device also has ready
                                        // false, so checking online first makes it show "Offline".
                                        // Only an online device that callable rejects gets the
                                        // update hint.
                                        !device.online -> "Offline"
                                        !ready -> "Update Zeron and enable remote voice"
                                        else -> "Ready"
                                    },
                                )
                            },
                            colors = ListItemDefaults.segmentedColors(
                                containerColor = cardColor(),
                            ),
                        )
                    }
                }
            }
            // The text follows snapshot.live, in step with the host rows being disabled during a
            // call.
            footer(
                if (snapshot.live) {
                    "End the call to change devices."
                } else {
                    "Audio stays on this phone. Codex, its sign-in and its tools run on the device you choose."
                },
            )

            section("Voice")
            item {
                Box(Modifier.padding(horizontal = 16.dp)) {
                    val shapes = segmentedShapes(0, 1)
                    // The row only sets styleMenuOpen. The ChoiceMenu below sits in the same Box,
                    // so it opens next to this row.
                    SegmentedListItem(
                        onClick = { styleMenuOpen = true },
                        shapes = shapes,
                        leadingContent = {
                            IconTile(
                                glyph = R.drawable.zi_volume,
                                background = MaterialTheme.colorScheme.surfaceContainerHighest,
                                foreground = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        },
                        trailingContent = { Chevron() },
                        content = { Text("Style") },
                        supportingContent = {
                            Text(VoiceController.styleLabel(selectedStyle))
                        },
                        colors = ListItemDefaults.segmentedColors(
                            containerColor = cardColor(),
                        ),
                    )
                    // The first choice (null) is the default style.
                    val choices = (listOf<String?>(null) + snapshot.styles).map { style ->
                        MenuChoice(
                            label = VoiceController.styleLabel(style),
                            selected = style == selectedStyle,
                            onClick = {
                                feedback.performHapticFeedback(
                                    HapticFeedbackType.SegmentTick,
                                )
                                controller.selectStyle(style)
                            },
                        )
                    }
                    // The choices are null followed by snapshot.styles. An entry is marked
                    // selected when it equals selectedStyle, so a null selection marks the first,
                    // default entry. All choices go into one untitled section, and dismissing the
                    // menu clears styleMenuOpen.
                    ChoiceMenu(
                        expanded = styleMenuOpen,
                        onDismiss = { styleMenuOpen = false },
                        sections = listOf(MenuSection(null, choices)),
                    )
                }
            }
            // Tells the user that a style change takes effect on the next call, not the current
            // one.
            footer("Applies to your next call.")

            // This block is fixed sample text and is not bound to any controller state.
            section("During a call")
            item {
                Column(
                    Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        "What should I build next?",
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        "Add a hotel analysis, with photos only to supplement the research.",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }

        // Drawn after the LazyColumn inside the Box, so it paints on top of the list. It receives
        // the Box scope and the shared list state.
        StatusBarScrim(this@Box, listState)
    }
}

/**
 * Adds one item holding a title in the primary color. Its 28dp start inset lines it up with the
 * footer text.
 */
private fun LazyListScope.section(title: String) {
    item {
        Text(
            title,
            Modifier.padding(start = 28.dp, end = 0.dp, top = 24.dp, bottom = 8.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleSmallEmphasized,
        )
    }
}

/**
 * Adds one caption item with 28dp side insets and no bottom padding. The next section's 24dp top
 * padding supplies the gap between blocks.
 */
private fun LazyListScope.footer(text: String) {
    item {
        Text(
            text,
            Modifier.padding(start = 28.dp, end = 28.dp, top = 8.dp, bottom = 0.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

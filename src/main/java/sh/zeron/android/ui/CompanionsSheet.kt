/*
 * Shows a chat's companions in a modal bottom sheet. CompanionsSheet hands the model, callbacks
 * and a dismissThen helper to CompanionsContent. That helper slides the sheet away first, then
 * calls onDismiss, then runs the caller's follow-up action. CompanionPill draws one compact
 * clickable chip: an optional loading indicator, an optional icon, the text and an optional
 * coloured dot.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.TerminalTab
import sh.zeron.android.design.ZIcon
import uniffi.zeron_core.SubagentRow

/**
 * One companion chip: a 32dp fully-rounded pill with an optional icon and a
 * labelLargeEmphasized text. A spinning chip uses the primaryContainer colours
 * and shows a loading indicator.
 */
@Composable
private fun CompanionPill(
    icon: Int?,
    text: String,
    label: String,
    spinning: Boolean = false,
    dot: Color? = null,
    onClick: () -> Unit,
) {
    // The 50 is a percentage of the smaller side, so on a 32dp-tall chip each corner gets a 16dp
    // radius and both ends stay round at any width.
    val pill = RoundedCornerShape(50)
    // The content description comes from label rather than text, so the spoken description can be
    // longer than the short visible text.
    Surface(
        modifier = Modifier
            .height(32.dp)
            .semantics(mergeDescendants = false) { contentDescription = label },
        shape = pill,
        color = if (spinning) MaterialTheme.colorScheme.primaryContainer
        else MaterialTheme.colorScheme.surfaceContainerHigh,
        contentColor = if (spinning) MaterialTheme.colorScheme.onPrimaryContainer
        else MaterialTheme.colorScheme.onSurfaceVariant,
        onClick = onClick,
    ) {
        // Spinning chips show a LoadingIndicator ahead of the icon, so the start
        // inset tightens.
        Row(
            modifier = Modifier.padding(
                start = if (spinning) 6.dp else 11.dp, end = 12.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (spinning) {
                LoadingIndicator(
                    modifier = Modifier.size(22.dp),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
            if (icon != null) {
                ZIcon(icon, null, Modifier.size(16.dp))
            }
            // The gap sits before the text whether or not an icon is present. For example, a
            // spinning chip with an icon has 6 + 22 + 16 + 3 = 47dp ahead of the text.
            Spacer(Modifier.width(if (spinning) 3.dp else 6.dp))
            Text(text, style = MaterialTheme.typography.labelLargeEmphasized)
            // Optional coloured dot after the text.
            if (dot != null) {
                Spacer(Modifier.width(6.dp))
                // Clip comes before background so the fill is painted inside the 7dp circle; in
                // the other order it would draw a square.
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .clip(CircleShape)
                        .background(dot),
                )
            }
        }
    }
}

/**
 * Bottom sheet that hosts the companions content.
 */
@Composable
fun CompanionsSheet(
    model: AppModel,
    chatId: String,
    title: String,
    initialSection: CompanionSection?,
    onDismiss: () -> Unit,
    onOpenSubagent: (SubagentRow) -> Unit,
    onOpenSideChat: (String) -> Unit,
    onOpenTerminal: (TerminalTab?) -> Unit,
) {
    // With skipPartiallyExpanded false, the sheet may rest at partial height before being dragged
    // to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // This scope follows the composition and runs the suspending hide() call from plain click
    // callbacks.
    val scope = rememberCoroutineScope()
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
    ) {
        // Hides the sheet, then dismisses it and runs the follow-up action.
        val dismiss = { run: () -> Unit ->
            scope.launch {
                // hide() suspends until the slide-out animation finishes, so onDismiss only
                // removes the sheet once it is off screen.
                sheetState.hide()
                onDismiss()
                // The follow-up runs last, after the sheet is hidden and dismissed.
                run()
            }
            Unit
        }
        // CompanionsContent receives dismiss as dismissThen, while the other onOpen callbacks pass
        // through unchanged.
        CompanionsContent(
            model = model,
            chatId = chatId,
            title = title,
            initialSection = initialSection,
            dismissThen = dismiss,
            onOpenSubagent = onOpenSubagent,
            onOpenSideChat = onOpenSideChat,
            onOpenTerminal = onOpenTerminal,
        )
    }
}

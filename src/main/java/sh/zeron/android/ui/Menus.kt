package sh.zeron.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons

/** One action of an [ActionMenu]; a [destructive] one is drawn in the error colour. */
class MenuAction(val label: String, val icon: Int, val destructive: Boolean = false, val onClick: () -> Unit)

/** A dropdown of [actions]; choosing one closes the menu, then runs it. */
@Composable
fun ActionMenu(open: Boolean, onDismiss: () -> Unit, actions: List<MenuAction>) {
    GroupedActionMenu(open, onDismiss, listOf(actions))
}

/** An [ActionMenu] in groups split by dividers; empty groups are left out. */
@Composable
fun GroupedActionMenu(open: Boolean, onDismiss: () -> Unit, groups: List<List<MenuAction>>) {
    DropdownMenu(open, onDismiss) {
        groups.filter { it.isNotEmpty() }.forEachIndexed { index, group ->
            if (index > 0) HorizontalDivider(Modifier.padding(vertical = 4.dp))
            for (action in group) {
                val color = if (action.destructive) MaterialTheme.colorScheme.error else Color.Unspecified
                DropdownMenuItem(
                    text = { Text(action.label, color = color) },
                    leadingIcon = { ZIcon(action.icon, null, Modifier.size(20.dp), if (action.destructive) color else MaterialTheme.colorScheme.onSurfaceVariant) },
                    onClick = { onDismiss(); action.onClick() },
                )
            }
        }
    }
}

/** One choice of a [ChoiceMenu]: a label with an optional [detail] line and leading icon. */
class MenuChoice(
    val label: String,
    val selected: Boolean = false,
    val detail: String? = null,
    val leadingIcon: (@Composable () -> Unit)? = null,
    val onClick: () -> Unit,
)

/** A titled (or untitled) group of choices. */
class MenuSection(val header: String?, val choices: List<MenuChoice>)

/** A dropdown of choices in [sections]; the selected ones carry a check, and choosing closes it. */
@Composable
fun ChoiceMenu(expanded: Boolean, onDismiss: () -> Unit, sections: List<MenuSection>) {
    DropdownMenu(expanded, onDismiss) {
        sections.forEachIndexed { index, section ->
            if (index > 0) HorizontalDivider(Modifier.padding(vertical = 4.dp))
            if (section.header != null) {
                Text(
                    section.header,
                    Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            for (choice in section.choices) {
                DropdownMenuItem(
                    text = {
                        Column {
                            Text(choice.label)
                            if (choice.detail != null) {
                                Text(choice.detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    },
                    leadingIcon = choice.leadingIcon,
                    trailingIcon = if (choice.selected) ({ ZIcon(ZIcons.check, null, Modifier.size(18.dp), MaterialTheme.colorScheme.primary) }) else null,
                    onClick = { onDismiss(); choice.onClick() },
                )
            }
        }
    }
}

/** A chip naming the current context (a host, a device); [content] holds the menu it opens. */
@Composable
fun ContextChip(label: String, icon: @Composable () -> Unit, onClick: () -> Unit, content: @Composable () -> Unit) {
    Box {
        AssistChip(onClick, { Text(label, maxLines = 1) }, leadingIcon = icon)
        content()
    }
}

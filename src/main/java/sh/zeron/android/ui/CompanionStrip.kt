/*
 * Renders a horizontal strip of up to three tappable chips summarising the agents, side chats and
 * terminals held in a Companions value, each chip shown only while its list is non-empty. Every
 * tap goes through a local helper that fires a haptic tick and then hands the matching
 * CompanionSection to onTap. CompanionChip draws each chip, taking its tint from warm first, then
 * dot, then the outline color. A null icon swaps the glyph for a small ring. The row animates its
 * size, so chips appearing or leaving move their neighbours smoothly.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcons

// Chips for the agents, side chats and terminals; tapping one reports its section.

@Composable
fun CompanionStrip(
    companions: Companions,
    onTap: (CompanionSection) -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once per composition and captured by tap, so each chip's click reuses the same host
    // view for haptics.
    val view: View = LocalView.current

    // A light haptic tick before handing the section to the caller.
    fun tap(section: CompanionSection) {
        // The tick is requested before onTap runs, so feedback comes first whatever the callback
        // then does.
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        onTap(section)
    }

    // The strip animates its own size changes as chips come and go.
    Row(
        modifier.animateContentSize(animationSpec = MaterialTheme.motionScheme.defaultSpatialSpec()),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each chip fades and expands in, and fades and shrinks out, where it sits.
        AnimatedVisibility(
            visible = companions.agents.isNotEmpty(),
            enter = fadeIn() + expandHorizontally(),
            exit = fadeOut() + shrinkHorizontally()
        ) {
            // Every chip argument branches on this one count. With 2 running, the chip has no icon
            // (a ring), the label "2 working", the description "2 subagents working" and warm
            // tertiary tint. With 0 running and 3 agents, it shows the bot icon, "3", "3
            // subagents" and outline tint.
            val running = companions.runningAgents
            CompanionChip(
                if (running > 0) null else ZIcons.bot,
                if (running > 0) "$running working" else companions.agents.size.toString(),
                if (running > 0) "$running subagents working" else "${companions.agents.size} subagents",
                running > 0
            ) { tap(CompanionSection.Agents) }
        }
        // Side chats never use warm or dot, so icon and label always take the outline color.
        AnimatedVisibility(
            visible = companions.sideChats.isNotEmpty(),
            enter = fadeIn() + expandHorizontally(),
            exit = fadeOut() + shrinkHorizontally()
        ) {
            CompanionChip(
                ZIcons.sideChats,
                companions.sideChats.size.toString(),
                "${companions.sideChats.size} side chats",
                false
            ) { tap(CompanionSection.SideChats) }
        }
        AnimatedVisibility(
            visible = companions.terminals.isNotEmpty(),
            enter = fadeIn() + expandHorizontally(),
            exit = fadeOut() + shrinkHorizontally()
        ) {
            // dot is passed only while liveTerminals > 0. Because the terminal icon is non-null,
            // that color tints the icon and label rather than a ring. With no live terminals, both
            // fall back to the outline color.
            CompanionChip(
                ZIcons.terminal,
                companions.terminals.size.toString(),
                "${companions.terminals.size} terminals",
                false,
                dot = if (companions.liveTerminals > 0) successColor() else null
            ) { tap(CompanionSection.Terminals) }
        }
    }
}

// A chip with a 22dp leading slot holding either an icon or a small ring,
// followed by the label.
@Composable
internal fun CompanionChip(
    icon: Int?,
    label: String,
    contentDescription: String,
    warm: Boolean = false,
    dot: Color? = null,
    onClick: () -> Unit
) {
    // Short alias, since the chip reads several scheme colors.
    val c = MaterialTheme.colorScheme
    // Agents get ember, terminals get state only (green live, faint stopped).
    val ringColor = if (warm) c.tertiary else (dot ?: c.outline)
    // The shape is applied by clip before background and clickable, so both the fill and the click
    // ripple keep the rounded corners.
    val shape = RoundedCornerShape(8.dp)
    // Modifier order matters here. Semantics replaces the spoken text with contentDescription, the
    // clickable area covers the whole clipped chip, and padding comes last so the inner spacing
    // stays inside the tap target.
    Row(
        Modifier
            .clip(shape)
            .background(c.surfaceContainerHighest.copy(alpha = 0.8f))
            .semantics { this.contentDescription = contentDescription }
            .clickable(onClick = onClick)
            .padding(start = 6.dp, end = 10.dp, top = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(7.dp)
    ) {
        Row(
            // Leading slot: an icon sits centered; a ring sits inset with a gap to the label.
            Modifier.size(22.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The icon uses the same ringColor as the label, so both change color together.
            if (icon != null) {
                Icon(
                    painterResource(icon),
                    contentDescription = null,
                    tint = ringColor,
                    modifier = Modifier.size(15.dp)
                )
            } else {
                // Reached only when icon is null, which in this strip happens only for agents with
                // running work. There warm makes ringColor tertiary, so the dot is filled.
                Box(
                    Modifier
                        .padding(start = 7.5.dp, end = 8.dp)
                        .size(7.dp)
                        .clip(CircleShape)
                        .then(
                            // A transparent ring color draws an outline instead of a fill.
                            if (ringColor != Color.Transparent) Modifier.background(ringColor)
                            else Modifier.border(1.5.dp, c.outline, CircleShape)
                        )
                )
            }
        }
        // The label shares ringColor, so its color always matches the leading icon or ring.
        Text(
            label,
            style = MaterialTheme.typography.labelSmall,
            color = ringColor,
            fontWeight = FontWeight.Bold
        )
    }
}

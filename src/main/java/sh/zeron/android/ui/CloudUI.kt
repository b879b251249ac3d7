/*
 * Shared Compose building blocks for the cloud screens. CloudPage creates one LazyListState and
 * hands it to both its LazyColumn and StatusBarScrim, so the scrim drawn over the list can follow
 * the scroll position. Callers fill the page through a LazyListScope lambda using cloudSection and
 * loadingItem, and place CloudRow items inside each section, passing every row's index and the
 * section's row count. Both filled and tonal capsules funnel into one private CapsuleButton.
 * UsageBar builds its detail text with resetLabel, which picks a date pattern from how far away
 * the reset is.
 */
@file:OptIn(ExperimentalMaterial3ExpressiveApi::class)

package sh.zeron.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.LinearWavyProgressIndicator
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import sh.zeron.android.core.CloudStore
import sh.zeron.android.design.HarnessMark
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons

import uniffi.zeron_core.UsageWindowInfo

/** Shared page scaffold: an optional back button, a header, and the page content in one
 *  scrolling list under a status bar scrim. */
@Composable
fun CloudPage(
    title: String,
    subtitle: String?,
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
    content: LazyListScope.() -> Unit,
) {
    // The same state instance must reach the LazyColumn and StatusBarScrim; a second instance
    // would leave the scrim unaware of scrolling.
    val listState = rememberLazyListState()
    // Box stacks its children, and StatusBarScrim is emitted after the LazyColumn, so it draws on
    // top of the list.
    Box(modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        // Content padding adds the system bar insets plus 8dp above and 32dp below, so the first
        // and last items clear the bars while the list still scrolls underneath them.
        LazyColumn(
            Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 8.dp,
                bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 32.dp,
            ),
        ) {
            // The back item exists only when onBack is non-null, so pages without it open straight
            // on the header.
            if (onBack != null) {
                item("back") {
                    Box(Modifier.padding(start = 12.dp, top = 4.dp)) {
                        TonalCircleButton(
                            icon = ZIcons.back,
                            contentDescription = "Back",
                            onClick = onBack,
                            containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                        )
                    }
                }
            }
            // The keys "back" and "header" are fixed, and LazyColumn rejects duplicate keys, so
            // caller content must not reuse them.
            item("header") {
                ScreenHeader(title, subtitle, actions = actions)
            }
            // Caller items are added to the same scope after the header, so the header scrolls
            // away with the content.
            content()
        }
        // Receives the BoxScope and the shared list state.
        StatusBarScrim(this, listState)
    }
}

/** A page section: an emphasized heading, a stack of segmented [CloudRow]s, and an optional
 *  explanatory footer. */
fun LazyListScope.cloudSection(
    title: String,
    footer: String? = null,
    key: String = title,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The key defaults to the title, so two sections with the same title on one page need
    // explicit, distinct keys.
    item(key) {
        Column {
            Text(
                title,
                Modifier.padding(start = 28.dp, top = 24.dp, bottom = 8.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmallEmphasized,
            )
            // The rows are spaced by the segmented gap; their shapes come from each CloudRow's own
            // index and count, not from this Column.
            Column(
                Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap),
            ) { content() }
            // The footer is skipped only when null; an empty string still adds its padded Text.
            if (footer != null) {
                Text(
                    footer,
                    Modifier.padding(start = 28.dp, top = 8.dp, end = 28.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/** One row inside a [cloudSection] segment group: a card-color segmented list item, with a
 *  chevron only on clickable rows that have no trailing content of their own. */
@Composable
fun CloudRow(
    index: Int,
    count: Int,
    title: String,
    subtitle: String? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    titleColor: Color = Color.Unspecified,
    onClick: (() -> Unit)? = null,
) {
    // The shape depends on index among count rows, so callers must pass the row's real position
    // and the section's total.
    val shapes = segmentedShapes(index, count)
    val cardColor = cardColor()
    // Selected and normal containers share one color, so selection never changes the row
    // background.
    val colors = ListItemDefaults.segmentedColors(containerColor = cardColor, selectedContainerColor = cardColor)
    // A null subtitle leaves the supporting slot empty; otherwise it shows up to three lines
    // before ellipsizing.
    val supporting: (@Composable () -> Unit)? =
        if (subtitle == null) null else ({ Text(subtitle, overflow = TextOverflow.Ellipsis, maxLines = 3) })
    // Explicit trailing content wins; without it, a chevron appears only when onClick is set, and
    // a non-clickable row gets no trailing slot.
    val trail: (@Composable () -> Unit)? = trailing ?: if (onClick != null) ({ Chevron() }) else null
    // A row without onClick gets a no-op handler and is never enabled, whatever the enabled
    // argument says.
    SegmentedListItem(
        onClick = onClick ?: {},
        enabled = enabled && onClick != null,
        leadingContent = leading,
        supportingContent = supporting,
        shapes = shapes,
        colors = colors,
        content = {
            Text(
                title,
                color = if (titleColor == Color.Unspecified) MaterialTheme.colorScheme.onSurface else titleColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        },
        trailingContent = trail,
    )
}

/** Navigation affordance for drill-in rows. Shared so every trail agrees. */
@Composable
fun Chevron() {
    ZIcon(ZIcons.chevronRight, null, Modifier.size(18.dp), MaterialTheme.colorScheme.outline)
}

/** Rounded-square mark of an agent harness, rendered monochrome — the [HarnessMark] glyph on
 *  [chipContainer]. */
@Composable
fun AgentTile(harness: String, size: Dp = 40.dp) {
    // Corners and glyph scale with size: at the default 40dp the corner radius is 14dp and the
    // glyph 22dp.
    Box(
        Modifier.size(size).clip(RoundedCornerShape(size * 0.35f)).background(chipContainer()),
        contentAlignment = Alignment.Center,
    ) {
        HarnessMark(harness, size = size * 0.55f, tint = MaterialTheme.colorScheme.onSurface)
    }
}

/** The screen's single accent capsule (filled). */
@Composable
fun PrimaryCapsule(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Int? = null,
    enabled: Boolean = true,
    busy: Boolean = false,
) = CapsuleButton(text, onClick, modifier, icon, tonal = false, enabled, busy)

/** A supporting capsule (tonal). */
@Composable
fun SecondaryCapsule(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Int? = null,
    enabled: Boolean = true,
    busy: Boolean = false,
) = CapsuleButton(text, onClick, modifier, icon, tonal = true, enabled, busy)

/**
 * Primary and Secondary differ only in tonal, which picks FilledTonalButton over Button;
 * everything else is shared here.
 */
@Composable
private fun CapsuleButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    icon: Int?,
    tonal: Boolean,
    enabled: Boolean,
    busy: Boolean,
) {
    // While busy, the icon and label are replaced by a 28dp LoadingIndicator that takes the
    // button's current content color.
    val content: @Composable RowScope.() -> Unit = {
        if (busy) {
            LoadingIndicator(Modifier.size(28.dp), color = LocalContentColor.current)
        } else {
            if (icon != null) {
                ZIcon(icon, null, Modifier.size(20.dp))
                Spacer(Modifier.width(8.dp))
            }
            Text(text, style = MaterialTheme.typography.titleMedium)
        }
    }
    // Vertical padding is zero, so the 56dp minimum height alone sets the button's height.
    val pad = PaddingValues(horizontal = 24.dp, vertical = 0.dp)
    val shape = CircleShape
    // The caller's modifier comes first, then full width and the 56dp minimum are appended.
    val size = modifier.fillMaxWidth().heightIn(min = 56.dp)
    if (tonal) {
        // Busy also disables the button, so taps during the pending work do not call onClick
        // again.
        FilledTonalButton(onClick, size, enabled = enabled && !busy, shape = shape, contentPadding = pad) { content() }
    } else {
        Button(onClick, size, enabled = enabled && !busy, shape = shape, contentPadding = pad) { content() }
    }
}

/** A quiet text-only capsule. */
@Composable
fun PlainCapsule(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Full width with a 48dp minimum, lower than the 56dp filled capsules.
    TextButton(onClick, modifier.fillMaxWidth().heightIn(min = 48.dp)) {
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.titleSmall)
    }
}

/** One slice of account usage as a squiggly bar under its label and a `62% used · resets …`
 *  detail. The fraction is clamped to 0…1. Color walks the palette with urgency. */
@Composable
fun UsageBar(window: UsageWindowInfo, modifier: Modifier = Modifier) {
    // Out-of-range input is pinned: a usedFraction of 1.3 draws and reads as 100%, and -0.1 as 0%.
    val fraction = window.usedFraction.coerceIn(0f, 1f)
    // Thresholds run top-down: 0.95 gives the error color, 0.75 the fixed constant, 0.5 the
    // primary color.
    val tint = when {
        fraction >= 0.9f -> MaterialTheme.colorScheme.error
        fraction >= 0.7f -> Color(0xFFD97706)
        else -> MaterialTheme.colorScheme.primary
    }
    Column(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(window.label, style = MaterialTheme.typography.labelLarge, softWrap = false, maxLines = 1)
            Spacer(Modifier.width(8.dp))
            // listOfNotNull drops the reset part when resetsAtMs is null; 0.624 rounds to "62%
            // used", or "62% used · resets 3:00 PM" when a reset is known.
            val detail = listOfNotNull(
                "${(fraction * 100).roundToInt()}% used",
                window.resetsAtMs?.let { "resets ${resetLabel(it)}" },
            ).joinToString(" · ")
            // The label never wraps, and weight(1f) gives the detail the rest of the row,
            // right-aligned and ellipsized when it is too long.
            Text(
                detail,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Spacer(Modifier.height(6.dp))
        // The track uses the same tint at 18% alpha, so it changes color along with the bar.
        LinearWavyProgressIndicator(
            progress = { fraction },
            modifier = Modifier.fillMaxWidth(),
            color = tint,
            trackColor = tint.copy(alpha = 0.18f),
        )
    }
}

/** Time of day when the reset is less than 20 hours away, the weekday when less than six days
 *  away, a calendar date otherwise. */
fun resetLabel(ms: Long, now: Long = System.currentTimeMillis()): String {
    // A reset already in the past gives a negative value, which falls into the first branch and
    // shows a time of day.
    val future = ms - now
    val pattern = when {
        // Twenty hours is 72,000,000 ms and six days 518,400,000 ms; a reset 5 hours out prints
        // like "3:00 PM", 3 days out a weekday like "Thu", 10 days out like "Mar 4".
        future < 20 * 3_600_000L -> "h:mm a"
        future < 6 * 86_400_000L -> "EEE"
        else -> "MMM d"
    }
    // A new formatter is built on every call, using the default locale and time zone.
    return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(ms))
}

/** The in-app card for a [CloudStore.Problem]: its title and detail, plus a way to the billing
 *  screen when the problem is a billing one. */
@Composable
fun ProblemCard(problem: CloudStore.Problem, onBilling: () -> Unit, modifier: Modifier = Modifier) {
    // Surface draws its shape and color after the given modifier, so this padding works as an
    // outer margin around the error container.
    Surface(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        shape = RoundedCornerShape(24.dp),
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
    ) {
        // The weighted text column takes the free width, which pushes the optional Plans button to
        // the end.
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            ZIcon(ZIcons.warning, null, Modifier.size(24.dp))
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text(problem.title, style = MaterialTheme.typography.titleMedium)
                Text(problem.detail, style = MaterialTheme.typography.bodyMedium)
            }
            // Only billing problems get the button, and it simply calls onBilling.
            if (problem.billing) {
                TextButton(onClick = onBilling) { Text("Plans") }
            }
        }
    }
}

/** The emphasized title + muted body intro. */
@Composable
fun PageIntro(title: String, body: String, modifier: Modifier = Modifier, centered: Boolean = false) {
    // centered drives both the column alignment and each Text's TextAlign; the alignment alone
    // would not center wrapped lines.
    Column(
        modifier,
        horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        Text(
            title,
            style = MaterialTheme.typography.headlineMediumEmphasized,
            textAlign = if (centered) TextAlign.Center else TextAlign.Start,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            body,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = if (centered) TextAlign.Center else TextAlign.Start,
        )
    }
}

/** A small confirmation check paired with a label. */
@Composable
fun DoneLabel(text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon and the label both use successColor, so they always match.
        ZIcon(ZIcons.check, null, Modifier.size(16.dp), successColor())
        Spacer(Modifier.width(4.dp))
        Text(text, style = MaterialTheme.typography.labelLarge, color = successColor())
    }
}

/** A centered loading indicator as a list item. */
fun LazyListScope.loadingItem(key: String = "loading") {
    // The key defaults to "loading", so a list holding two loading items must give them distinct
    // keys.
    item(key) {
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 48.dp)
                .padding(vertical = 32.dp),
            horizontalArrangement = Arrangement.Center,
        ) {
            LoadingIndicator(Modifier.size(48.dp))
        }
    }
}

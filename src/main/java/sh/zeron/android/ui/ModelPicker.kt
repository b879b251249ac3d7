/*
 * Shows a modal bottom sheet for choosing a model, with one horizontal pager page per provider
 * tab. ModelPickerSheet holds the shared state and passes it down: a map of rows keyed by harness,
 * filled by loads it launches when the sheet opens; the selected harness and model pair; and a
 * one-shot picked flag. ProviderPage filters its provider's rows into ModelRow items and shows
 * Skeleton rows until its map entry exists. ProviderSwitcher reads the same PagerState as the
 * pager, so its sliding capsule follows swipes, and a tap on a tab scrolls the pager. A pick locks
 * out further picks, reports through onPick, and then hides the sheet after a short pause before
 * calling onDismiss.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp as lerpFloat
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import sh.zeron.android.design.HarnessMark
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons

/** Providers with more models than this get a search field above their list. */
private const val SEARCH_THRESHOLD = 12

/** Runs `block` on the default dispatcher and gives up after `ms`; a failure or a timeout yields null. */
suspend fun <T : Any> within(
    ms: Long,
    block: suspend () -> T?,
): T? {
    // The block runs in a new scope on Dispatchers.Default, so it is not a child of the caller's
    // job. runCatching turns any exception the block throws into null, so a failure reaches the
    // caller as a plain null.
    val answer = CoroutineScope(Dispatchers.Default).async { runCatching { block() }.getOrNull() }
    try {
        // A timeout and a block that returns null both give null here. A non-positive ms returns
        // null at once without waiting for the block.
        return withTimeoutOrNull(ms) { answer.await() }
    } finally {
        // The finally cancels the detached job on every exit, whether by normal return, by timeout
        // or by cancellation of the caller. Without it the job would keep running in its own scope
        // after this function returns.
        answer.cancel()
    }
}

/**
 * Bottom sheet for picking a model: one pager page per provider tab, each
 * loading its rows when the sheet opens. A pick is reported through
 * [onPick], then the sheet hides itself and calls [onDismiss].
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun ModelPickerSheet(
    tabs: List<ModelPickerTab>,
    harness: String,
    model: String?,
    host: String,
    hostIcon: Int,
    note: String? = null,
    onPick: (String, ModelPickerRow) -> Unit,
    onDismiss: () -> Unit,
) {
    // Opened fully: the fitted page height can shrink the sheet below half the screen while it
    // opens, which would leave a half-open target with no anchor.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The scope is tied to this composition and drives the hide-then-dismiss sequences and the
    // pager scroll animations, so they stop if the sheet leaves composition.
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    // If no tab's harness matches, indexOfFirst gives -1 and coerceAtLeast(0) opens the first
    // page. index0 also decides which page falls back to the sheet-level note.
    val index0 =
        tabs
            .indexOfFirst {
                it.harness == harness
            }.coerceAtLeast(0)
    // The page-count lambda reads tabs.size on each call, so the pager follows a tab list that
    // changes between compositions.
    val pager = rememberPagerState(initialPage = index0) { tabs.size }
    // rows cached per provider, filled as each provider's discovery finishes
    val sheetRows = remember { mutableStateMapOf<String, List<ModelPickerRow>>() }
    // Starts as the incoming pair and changes only when a row is picked. Every page gets it, and a
    // row shows as current only when both the harness and the id match.
    var selected by remember { mutableStateOf(harness to model) }
    // One-shot lock: once set, further taps during the 220 ms close pause do nothing.
    var picked by remember { mutableStateOf(false) }
    // A plain set, not state: a provider whose rows have arrived is never loaded again, while one
    // cut short by an effect restart is started again. add() returns false for duplicate harness
    // names, so each name starts one load.
    val prefetched = remember { HashSet<String>() }

    // discovery starts with the current provider, and each load runs in its
    // own coroutine so one slow provider doesn't hold up the others.
    LaunchedEffect(tabs.map { it.harness }) {
        // This is where a cut-short load is retried. When the tab list changes, the effect
        // restarts and its child launches are cancelled; retainAll then keeps only names that
        // already have rows, so unfinished names can pass add() again below.
        prefetched.retainAll(sheetRows.keys)
        // The sort key is false for the current harness, and false sorts before true, so its load
        // launches first. sortedBy is stable, so tabs a, b, c with harness b launch as b, a, c.
        tabs.sortedBy { it.harness != harness }.forEach { tab ->
            if (prefetched.add(tab.harness)) launch { loadTabRows(sheetRows, tab) }
        }
    }
    // Keyed on pager and view, so the collector persists across recompositions. previous starts at
    // the current page, so the first emission, which is the starting page, does not fire a haptic.
    LaunchedEffect(pager, view) {
        var previous = pager.currentPage
        snapshotFlow { pager.currentPage }.collect { page ->
            if (page != previous) {
                previous = page
                // Fires whenever currentPage changes. That value can flip while a drag crosses
                // toward another page, not only when the pager settles.
                view.springHaptic(PitchSelect)
            }
        }
    }

    // The screen height in dp, read from the configuration, sets the two-thirds cap below.
    val screen = LocalConfiguration.current.screenHeightDp.dp
    // the page height fits the tallest provider page: up to 14 rows of 66dp
    // (4 while loading), plus the notice, the search field and the insets,
    // clamped between 260dp and two-thirds of the screen.
    val fittedHeight =
        tabs.indices.maxOfOrNull { index ->
            val page = tabs[index]
            // A null entry means that provider's rows have not arrived. It counts as 4 rows,
            // matching the four skeletons ProviderPage shows.
            val rows = sheetRows[page.harness]
            // This repeats the notice choice made for the pager pages, so the estimate includes
            // the same notice the page will draw.
            val footer = page.footer ?: if (index == index0) note else null
            (rows?.size ?: 4).coerceAtMost(14) * 66 +
                (if (footer != null) 72 else 0) +
                (if ((rows?.size ?: 0) > SEARCH_THRESHOLD) 64 else 0) +
                24
        }
    // Example: 20 loaded rows with a footer give 14*66 + 72 + 64 + 24 = 1084, which an 800dp
    // screen caps at 528dp. A loading page with no footer gives 4*66 + 24 = 288. With no tabs,
    // maxOfOrNull is null and 300 is used. On screens shorter than about 394dp, two-thirds falls
    // below 260dp; coerceAtLeast then raises the upper bound so coerceIn never gets a max below
    // its min.
    val sheetHeight by animateDpAsState(
        targetValue = (fittedHeight ?: 300).dp.coerceIn(260.dp, (screen * 0.66f).coerceAtLeast(260.dp)),
        animationSpec = MaterialTheme.motionScheme.defaultSpatialSpec(),
        label = "fit",
    )
    // onDismissRequest covers a swipe down or a tap on the scrim. The close button and a pick
    // instead hide the sheet themselves and call onDismiss afterwards.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title block carries its own spoken description, which names the host.
            Column(
                Modifier
                    .weight(1f)
                    .semantics { contentDescription = "Model, $host" },
            ) {
                Text("Model", style = MaterialTheme.typography.headlineSmallEmphasized)
                Spacer(Modifier.height(2.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // a single provider shows its harness mark; several keep the host icon
                    val single = tabs.singleOrNull()
                    // With exactly one tab there is no switcher, so the header names that provider
                    // by its mark and label.
                    if (single != null) {
                        HarnessMark(single.harness, 14.dp, Modifier, MaterialTheme.colorScheme.onSurfaceVariant)
                    } else {
                        ZIcon(
                            hostIcon,
                            null,
                            Modifier.size(14.dp),
                            MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    Spacer(Modifier.width(6.dp))
                    Text(
                        if (single != null) "${single.label} · $host" else host,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // Hides the sheet with its animation, then calls onDismiss once hide returns.
            TonalCircleButton(
                ZIcons.close,
                "Close",
                onClick = { scope.launch { sheetState.hide(); onDismiss() } },
                size = 40.dp,
                containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            )
        }
        // The switcher appears only with two or more tabs; with one tab the header above names the
        // provider instead.
        if (tabs.size > 1) {
            // onSelect only animates the pager. The switcher reads the pager's position itself, so
            // its capsule moves along with the scroll.
            ProviderSwitcher(
                tabs = tabs,
                pager = pager,
                onSelect = { scope.launch { pager.animateScrollToPage(it) } },
                modifier = Modifier.padding(start = 20.dp, top = 18.dp, end = 20.dp),
            )
        }
        Spacer(Modifier.height(10.dp))
        // one page on either side stays composed so swipes land on ready rows
        HorizontalPager(
            state = pager,
            modifier = Modifier.fillMaxWidth().height(sheetHeight),
            beyondViewportPageCount = 1,
            verticalAlignment = Alignment.Top,
        ) { page ->
            val tab = tabs[page]
            // The tab's own footer wins. The sheet-level note appears only on the page the sheet
            // opened to, if that tab has no footer.
            ProviderPage(
                tab = tab,
                rows = sheetRows[tab.harness],
                notice = tab.footer ?: if (page == index0) note else null,
                current = selected,
                onPick = { row ->
                    if (!picked) {
                        // Set before onPick runs, so nothing that onPick triggers can start a
                        // second pick.
                        picked = true
                        // Updating selected at once lets the picked row's tint and check animate
                        // in during the pause before the sheet hides.
                        selected = tab.harness to row.id
                        view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                        onPick(tab.harness, row)
                        scope.launch {
                            // The sheet stays up for 220 ms after the pick. hide() suspends until
                            // the sheet is hidden, so onDismiss runs after it closes.
                            delay(220)
                            sheetState.hide()
                            onDismiss()
                        }
                    }
                },
            )
        }
    }
}

// One provider's page: optional notice, skeleton rows while its discovery
// loads, then the searchable model list.
@Composable
private fun ProviderPage(
    tab: ModelPickerTab,
    rows: List<ModelPickerRow>?,
    notice: String?,
    current: Pair<String, String?>,
    onPick: (ModelPickerRow) -> Unit,
) {
    // The query is remembered inside the page, so it lasts only while the pager keeps that page
    // composed.
    var query by remember { mutableStateOf("") }
    val visibleRows =
        remember(rows, query) {
            // The query is trimmed and lowercased, and a blank query shows every row. For example,
            // " Mini " becomes "mini" and keeps any row whose lowercased label or id contains it.
            val needle = query.trim().lowercase()
            if (needle.isEmpty()) {
                rows ?: emptyList()
            } else {
                (rows ?: emptyList()).filter {
                    it.label.lowercase().contains(needle) || it.id.lowercase().contains(needle)
                }
            }
        }
    val rowsState = rememberLazyListState()
    // once the rows arrive, land on the current row unless it's near the top
    LaunchedEffect(rows != null) {
        // This runs once when the page composes, while rows are null (visibleRows is empty, so at
        // is -1 and nothing scrolls). It runs again when rows arrive and finds the current row,
        // but only on the page of the current harness.
        val at = visibleRows.indexOfFirst { tab.harness == current.first && it.id == current.second }
        // Rows at index 0 to 2 are already in view. Otherwise the list scrolls to the item just
        // above the current row, plus one for the notice item that sits ahead of the rows; for
        // example, a current row at 7 with a notice scrolls to item 7.
        if (at > 2) rowsState.scrollToItem(at - 1 + (if (notice != null) 1 else 0))
    }
    Column(Modifier.fillMaxSize()) {
        // the search field only appears for long lists
        if ((rows?.size ?: 0) > SEARCH_THRESHOLD) {
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 4.dp),
                placeholder = { Text("Search ${tab.label} models") },
                leadingIcon = {
                    ZIcon(ZIcons.search, null, Modifier.size(18.dp), MaterialTheme.colorScheme.onSurfaceVariant)
                },
                singleLine = true,
                shape = CircleShape,
                colors =
                    OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
                        unfocusedBorderColor = Color.Transparent,
                    ),
            )
        }
        // The items run in this order: the notice if present, then skeletons, an empty message, or
        // the rows.
        LazyColumn(
            Modifier.fillMaxSize(),
            state = rowsState,
            contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            if (notice != null) {
                item(key = "notice") { Notice(notice) }
            }
            when {
                rows == null -> {
                    // Four placeholders, the same count fittedHeight assumes while a page is
                    // loading.
                    items(4) { Skeleton(it) }
                }

                // "No models available" shows only when the query string is empty. A
                // whitespace-only query shows every row, but if a loaded list is empty it gives
                // "No matches".
                visibleRows.isEmpty() -> {
                    item(key = "empty") {
                        Text(
                            if (query.isEmpty()) "No models available" else "No matches",
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 40.dp)
                                .padding(horizontal = 24.dp),
                            color = MaterialTheme.colorScheme.outline,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }

                else -> {
                    // Row ids serve as LazyColumn keys, so they must be unique within one
                    // provider's list.
                    items(visibleRows, key = { it.id }) { row ->
                        ModelRow(
                            row,
                            current = tab.harness == current.first && row.id == current.second,
                            onClick = { onPick(row) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * One model row: a tonal plate that tints for the current model and on
 * press, a slight press scale, and a trailing check that fades in for the
 * current model.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
internal fun ModelRow(
    row: ModelPickerRow,
    current: Boolean,
    onClick: () -> Unit,
) {
    // A dedicated interaction source lets the press state drive the tint and the scale alongside
    // the Surface's own click handling.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val scheme = MaterialTheme.colorScheme
    val plate by
        animateColorAsState(
            targetValue =
                when {
                    // Current takes precedence, so pressing the selected row does not change its
                    // tint.
                    current -> scheme.primary.copy(alpha = 0.14f)
                    pressed -> scheme.onSurface.copy(alpha = 0.08f)
                    else -> Color.Transparent
                },
            animationSpec = MaterialTheme.motionScheme.fastEffectsSpec(),
            label = "plate",
        )
    // The row shrinks to 98.5% while pressed and springs back on release.
    val press by
        animateFloatAsState(
            targetValue = if (pressed) 0.985f else 1f,
            animationSpec = MaterialTheme.motionScheme.fastSpatialSpec(),
            label = "press",
        )
    // The check stays in the layout at all times and only its alpha animates between 0 and 1.
    val check by
        animateFloatAsState(
            targetValue = if (current) 1f else 0f,
            animationSpec = MaterialTheme.motionScheme.fastEffectsSpec(),
            label = "check",
        )
    val shape = RoundedCornerShape(18.dp)
    // The semantics present each row as a radio button whose selected state is the current flag.
    Surface(
        onClick = onClick,
        modifier =
            Modifier
                .fillMaxWidth()
                .scale(press)
                .semantics {
                    role = Role.RadioButton
                    selected = current
                },
        shape = shape,
        color = plate,
        interactionSource = interaction,
    ) {
        Row(
            Modifier.padding(start = 14.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // label above, optional detail line below
            Column(Modifier.weight(1f)) {
                Text(
                    row.label,
                    color = scheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The detail line and the spacer above it are added only for a non-empty detail,
                // so rows without one stay compact.
                if (!row.detail.isNullOrEmpty()) {
                    Spacer(Modifier.height(3.dp))
                    Text(
                        row.detail,
                        style = MaterialTheme.typography.bodyMedium,
                        color = scheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(Modifier.width(12.dp))
            // alpha-only crossfade — the selection never shifts the label
            ZIcon(
                ZIcons.check,
                null,
                Modifier
                    .size(20.dp)
                    .alpha(check),
                scheme.primary,
            )
        }
    }
}

/**
 * An info card placed as the first list item, keyed "notice". Its bottom padding adds to the
 * list's 2dp spacing.
 */
@Composable
private fun Notice(text: String) {
    Surface(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surfaceContainerHighest,
    ) {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 11.dp),
            verticalAlignment = Alignment.Top,
        ) {
            ZIcon(
                ZIcons.info,
                null,
                Modifier
                    .size(16.dp)
                    .offset(y = 1.dp),
                MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

// pulsing placeholder row while a provider's models load; the seed staggers
// the pulse and varies the bar widths.
@Composable
private fun Skeleton(seed: Int) {
    // Each placeholder owns its own infinite transition, and every row fades between full and 40%
    // alpha.
    val pulse = rememberInfiniteTransition(label = "skeleton")
    // The delay depends on the seed: seed 3 waits 360 ms before its tween starts, so it is out of
    // step with seed 0.
    val alpha by pulse.animateFloat(
        initialValue = 1f,
        targetValue = 0.4f,
        animationSpec =
            infiniteRepeatable(
                animation = tween(durationMillis = 900, delayMillis = seed * 120),
                repeatMode = RepeatMode.Reverse,
            ),
        label = "pulse",
    )
    val bone = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)
    val titleWidths = listOf(0.30f, 0.38f, 0.26f, 0.34f)
    val subtitleWidths = listOf(0.60f, 0.48f, 0.55f, 0.42f)
    // The seed modulo 4 picks a pair of bar widths. Seeds 0 to 3, the only ones ProviderPage
    // passes, each get a different pair.
    val width = titleWidths[seed % titleWidths.size]
    val subtitleWidth = subtitleWidths[seed % subtitleWidths.size]
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 16.dp)
            .alpha(alpha),
    ) {
        Box(
            Modifier
                .fillMaxWidth(width)
                .height(13.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(bone),
        )
        Spacer(Modifier.height(9.dp))
        Box(
            Modifier
                .fillMaxWidth(subtitleWidth)
                .height(10.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(bone),
        )
    }
}

/**
 * Provider tabs on one rounded track, with a surface capsule that slides
 * beneath them by the pager's page offset, so swiping the pages moves the
 * capsule along. Tapping a tab calls [onSelect]. Up to three tabs share the
 * width equally; more make the track scroll.
 */
@Composable
private fun ProviderSwitcher(
    tabs: List<ModelPickerTab>,
    pager: PagerState,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // each tab's measured span, so the capsule tracks the swipe at any width
    val tabBounds = remember { mutableStateMapOf<Int, Rect>() }
    // The scroll state matters only on a track with more than three tabs, where the track scrolls.
    val scrollState = rememberScrollState()
    val density = LocalDensity.current
    // Up to three tabs split the width by weight; more tabs keep their natural widths in a
    // scrolling row.
    val compact = tabs.size <= 3
    // The pager position as a fraction. currentPageOffsetFraction runs from -0.5 to 0.5, so page 1
    // dragged 30% back toward page 0 gives 0.7.
    val offset = pager.currentPage + pager.currentPageOffsetFraction
    // on a scrolling track, center the active tab
    LaunchedEffect(pager.currentPage, tabBounds.size) {
        // Bounds exist only after layout. Keying on tabBounds.size reruns this once measurements
        // arrive, and it returns early until the active tab is measured.
        val active = tabBounds[pager.currentPage] ?: return@LaunchedEffect
        if (!compact) {
            // Scrolls so the active tab's center sits mid-viewport, clamped at 0. For example, a
            // center at 500px in a 360px viewport scrolls to 320.
            scrollState.animateScrollTo(
                (active.center.x - scrollState.viewportSize / 2f).roundToInt().coerceAtLeast(0),
            )
        }
    }
    Box(
        modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceContainerHighest),
    ) {
        Box(
            Modifier
                .fillMaxHeight()
                .then(
                    if (compact) {
                        Modifier.fillMaxWidth()
                    } else {
                        Modifier.horizontalScroll(scrollState)
                    },
                ),
        ) {
            // i0 is the tab at or below the position and i1 the next one. On the last tab i1
            // equals i0, so the capsule stays put.
            val i0 = offset.toInt().coerceIn(0, tabs.lastIndex)
            val i1 = (i0 + 1).coerceAtMost(tabs.lastIndex)
            // Example: offset 0.7 gives i0 = 0, i1 = 1 and t = 0.7, so the capsule sits 70% of the
            // way from tab 0's left edge and width to tab 1's.
            val t = (offset - i0).coerceIn(0f, 1f)
            val a = tabBounds[i0]
            // Falls back to tab i0's bounds when the next tab has not been measured yet.
            val b = tabBounds[i1] ?: a
            // No capsule is drawn until tab i0 has reported its bounds, so the first frame shows
            // labels only.
            if (a != null && b != null) {
                // Bounds are in pixels, so the left edge is applied as an IntOffset. The width is
                // converted back to dp through density.
                val capsuleLeft = lerpFloat(a.left, b.left, t)
                val capsuleWidth = lerpFloat(a.width, b.width, t)
                // the capsule: a surface plate sliding beneath the labels
                Box(
                    Modifier
                        .offset { IntOffset(capsuleLeft.roundToInt(), 0) }
                        .padding(vertical = 4.dp)
                        .width(with(density) { capsuleWidth.toDp() })
                        .fillMaxHeight()
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surfaceBright),
                )
            }
            // the tab labels, measured in place so the capsule can track them
            Row(
                Modifier
                    .fillMaxHeight()
                    .then(if (compact) Modifier.fillMaxWidth() else Modifier),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Ink example: at offset 1.3, tab 1 gets 0.7 of the way to onSurface, tab 2 gets
                // 0.3, and tab 0 stays at onSurfaceVariant.
                tabs.forEachIndexed { index, tab ->
                    // ink brightens as the pager position nears the tab
                    val ink =
                        lerp(
                            MaterialTheme.colorScheme.onSurfaceVariant,
                            MaterialTheme.colorScheme.onSurface,
                            (1f - abs(offset - index)).coerceIn(0f, 1f),
                        )
                    // Each tab has its own interaction source. Indication is null, so a tap shows
                    // no ripple and the capsule is the only visual cue.
                    val tabInteraction = remember { MutableInteractionSource() }
                    Row(
                        Modifier
                            .then(if (compact) Modifier.weight(1f) else Modifier)
                            .padding(horizontal = 4.dp)
                            .onGloballyPositioned { tabBounds[index] = it.boundsInParent() }
                            .clip(CircleShape)
                            .semantics {
                                role = Role.Tab
                                // The spoken selected state follows currentPage, while the capsule
                                // follows the fractional position.
                                selected = index == pager.currentPage
                            }.clickable(
                                interactionSource = tabInteraction,
                                indication = null,
                            ) { onSelect(index) }
                            .padding(horizontal = if (compact) 8.dp else 14.dp)
                            .fillMaxHeight(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        HarnessMark(tab.harness, 16.dp, Modifier, ink)
                        Spacer(Modifier.width(7.dp))
                        Text(
                            // "Claude Code" is shortened to "Claude" in the tab
                            if (tab.label == "Claude Code") "Claude" else tab.label,
                            color = ink,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Forwards to the Compose graphics color lerp. The float lerp is imported as lerpFloat, so the two
 * names do not collide.
 */
private fun lerp(a: Color, b: Color, t: Float): Color = androidx.compose.ui.graphics.lerp(a, b, t)

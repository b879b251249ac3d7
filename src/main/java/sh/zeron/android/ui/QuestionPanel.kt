/*
 * Shows the questions of one InputRequest one at a time in a card, collects the answers and hands
 * them to onSubmit. The current index, the picked options, the typed text and a replied flag are
 * kept in snapshot state keyed by question id and remembered per requestId. A tap on an option
 * goes through pick, which updates the selection; for single-choice questions it also bumps a
 * counter that drives a delayed auto-advance. advance moves the index forward, and on the last
 * question it builds the answer list and submits it. dismiss submits an empty list instead, and
 * the replied flag lets only one submission through.
 */
package sh.zeron.android.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.InputRequest
import uniffi.zeron_core.UserInputAnswer
import uniffi.zeron_core.UserInputQuestion

@Composable
fun QuestionPanel(input: InputRequest, onSubmit: (List<UserInputAnswer>) -> Unit) {
    val questions = input.questions
    // `remember(requestId)` already gives every request a fresh instance, so these start clean.
    val index = remember(input.requestId) { mutableIntStateOf(0) }
    val selected = remember(input.requestId) { mutableStateMapOf<String, Set<String>>() }
    val other = remember(input.requestId) {
        mutableStateMapOf<String, String>().apply {
            // When two questions share an id, the check keeps the prefill of the first one, and a
            // null prefill starts as empty text.
            questions.forEach { if (it.id !in this) this[it.id] = it.prefill.orEmpty() }
        }
    }
    val replied = remember(input.requestId) { mutableStateOf(false) }
    // Bumped on every single-select tap so the auto-advance effect fires once per selection
    // and not on first composition.
    val selectTick = remember(input.requestId) { mutableIntStateOf(0) }
    val haptics = LocalHapticFeedback.current

    // The return comes before the effect is registered and before anything is drawn, so an empty
    // question list or an index out of range renders nothing.
    val current = questions.getOrNull(index.intValue) ?: return

    // Auto-advance 220 ms after a single-choice pick.
    LaunchedEffect(selectTick.intValue) {
        // Because the effect is keyed on the counter, each new tap cancels a pending delay and
        // restarts it, so quick repeated taps advance only once.
        if (selectTick.intValue == 0) return@LaunchedEffect
        val at = index.intValue
        delay(220)
        // A Next or Done during the delay has already moved on from the picked question.
        if (index.intValue != at) return@LaunchedEffect
        // advance checks replied and answered again, so an auto-advance that fires after a submit
        // or a cleared answer does nothing.
        advance(questions, haptics, onSubmit, index, replied, selected, other)
    }

    // The question card uses the composer's container color.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .padding(bottom = 8.dp)
            .testTag("question-panel"),
        shape = RoundedCornerShape(28.dp),
        color = composerContainer(),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant),
    ) {
        // The Box lets the close button overlay the corner; the 32 dp end padding on the header
        // and prompt keeps their text out from under it.
        Box(contentAlignment = Alignment.TopStart) {
            // Crossfade only the question body; the (X) stays anchored in the corner.
            AnimatedContent(targetState = index.intValue, transitionSpec = {
                fadeIn() togetherWith fadeOut()
            }, label = "question") { i ->
                val q = questions.getOrNull(i) ?: return@AnimatedContent
            Column(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 10.dp),
            ) {
                // Shows "Question" when the header is empty.
                val header = q.header.ifEmpty { "Question" }
                // The counter only appears when there is more than one question. For example, with
                // 3 questions and i = 1 the label reads "Header · 2 of 3".
                val progress = if (questions.size > 1) " \u00b7 ${i + 1} of ${questions.size}" else ""
                Text(
                    header + progress,
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(end = 32.dp),
                )
                Spacer(Modifier.height(6.dp))
                // Prompt, options and text field scroll within at most 360 dp so the buttons stay visible.
                Column(modifier = Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState())) { Text(
                    q.question,
                    style = MaterialTheme.typography.titleMediumEmphasized,
                    modifier = Modifier.padding(end = 32.dp),
                )
                Spacer(Modifier.height(14.dp))

                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Reads the picks for this question by id, and a question with no entry counts
                    // as having none selected.
                    val picked = selected[q.id].orEmpty()
                    q.options.forEachIndexed { pos, option ->
                        OptionRow(
                            index = pos,
                            label = option,
                            selected = option in picked,
                            multi = q.multiSelect,
                            onClick = { pick(haptics, selected, selectTick, q, option) },
                        )
                    }
                }

                // Free-text field: the answer editor for a multiline question, otherwise an optional "Other" entry.
                if (q.options.isNotEmpty()) Spacer(Modifier.height(10.dp))
                // Text is stored per question id, so it survives Back and Next. For single-line
                // questions the Done key runs the same advance as the Next button.
                OutlinedTextField(
                    value = other[q.id].orEmpty(),
                    onValueChange = { other[q.id] = it },
                    modifier = Modifier.fillMaxWidth().testTag(if (q.multiline) "question-editor" else "question-other"),
                    placeholder = { Text(if (q.multiline) "Write your answer" else "Other\u2026") },
                    singleLine = !q.multiline,
                    minLines = if (q.multiline) 5 else 1,
                    maxLines = if (q.multiline) 10 else 1,
                    shape = RoundedCornerShape(16.dp),
                    keyboardOptions = KeyboardOptions(imeAction = if (q.multiline) ImeAction.Default else ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { advance(questions, haptics, onSubmit, index, replied, selected, other) }),
                )
                }

                Spacer(Modifier.height(10.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Back only steps the index down. Picks and text stay in the maps, so earlier
                    // answers reappear.
                    if (i > 0) {
                        TextButton(onClick = { index.intValue -= 1 }) { Text("Back") }
                    }
                    Spacer(Modifier.weight(1f))
                    val isLast = i == questions.size - 1
                    // Readiness is checked against the question at the live index, not the
                    // animated i. It turns false once replied is set, which keeps the button from
                    // submitting twice.
                    val ready = answered(selected, other, current) && !replied.value
                    Button(
                        onClick = QuestionAdvance(questions, haptics, onSubmit, index, replied, selected, other),
                        enabled = ready,
                        shapes = ButtonDefaults.shapes(),
                        modifier = Modifier.testTag("question-next"),
                    ) {
                        Text(if (isLast) "Submit" else "Next")
                        if (isLast) {
                            Spacer(Modifier.width(8.dp))
                            ZIcon(ZIcons.send, null, Modifier.size(18.dp))
                        }
                    }
                }
            }
            }
            TonalCircleButton(
                ZIcons.close,
                "Close without answering",
                QuestionDismiss(onSubmit, replied),
                Modifier.align(Alignment.TopEnd).padding(8.dp).testTag("question-close"),
                36.dp,
                MaterialTheme.colorScheme.surfaceContainerHighest,
            )
        }
    }
}

/**
 * A multiline question always counts as answered, even with an empty editor. Any other question
 * needs at least one picked option or non-blank text: "   " alone is not enough.
 */
private fun answered(
    selected: Map<String, Set<String>>,
    other: Map<String, String>,
    q: UserInputQuestion,
): Boolean = q.multiline || selected[q.id].orEmpty().isNotEmpty() || other[q.id].orEmpty().isNotBlank()

/**
 * Moves to the next question, or on the last one submits the answers for every question, including
 * ones never visited.
 */
internal fun advance(
    questions: List<UserInputQuestion>, haptics: HapticFeedback, onSubmit: (List<UserInputAnswer>) -> Unit,
    index: MutableIntState, replied: MutableState<Boolean>,
    selected: MutableMap<String, Set<String>>, other: MutableMap<String, String>,
) {
    // Does nothing when the index is out of range.
    val q = questions.getOrNull(index.intValue) ?: return
    // Stops once the answers have been sent, or when the current question is not answered yet.
    if (replied.value || !answered(selected, other, q)) return
    // With 3 questions, calls at index 0 and 1 only step forward, and the call at index 2 submits.
    if (index.intValue < questions.size - 1) {
        index.intValue += 1
        return
    }
    // The flag is set before the haptic and onSubmit. Any later advance or dismiss call, such as
    // the auto-advance effect or the Done key, then returns early.
    replied.value = true
    haptics.performHapticFeedback(HapticFeedbackType.Confirm)
    // Build the answers: picked options in option order, plus any typed "Other" text per question.
    onSubmit(questions.map { question ->
            val picks = question.options.filter { it in selected[question.id].orEmpty() }.toMutableList()
            val typed = other[question.id].orEmpty()
            // Multiline text is added untrimmed, even when empty. Other text is added trimmed and
            // only when it is not blank, so "  blue " becomes "blue" and "  " adds nothing.
            if (question.multiline) picks += typed else typed.takeIf { it.isNotBlank() }?.trim()?.let { picks += it }
            UserInputAnswer(question.id, picks)
        },
    )
}

/**
 * Returns without a second submission after either advance or an earlier dismiss has already
 * replied.
 */
internal fun dismiss(onSubmit: (List<UserInputAnswer>) -> Unit, replied: MutableState<Boolean>) {
    if (replied.value) return
    // Marking replied here also disables the Next button and makes any later advance a no-op.
    replied.value = true
    // Closing without answering sends an empty answer set, once.
    onSubmit(emptyList())
}

// A single pick: a segment tick, toggle (multi-choice) or replace (single-choice) the selection,
// then for single-choice bump the auto-advance counter.
private fun pick(
    haptics: HapticFeedback, selected: MutableMap<String, Set<String>>, selectTick: MutableIntState,
    q: UserInputQuestion, option: String,
) {
    haptics.performHapticFeedback(HapticFeedbackType.SegmentTick)
    val cur = selected[q.id].orEmpty()
    // For multi-choice with {A} selected, tapping A gives {} and tapping B gives {A, B}. For
    // single-choice, tapping B always gives {B}, even when B was already picked, and the counter
    // is still bumped.
    selected[q.id] = if (q.multiSelect) (if (option in cur) cur - option else cur + option) else setOf(option)
    if (!q.multiSelect) selectTick.intValue += 1
}

@Composable
private fun OptionRow(index: Int, label: String, selected: Boolean, multi: Boolean, onClick: () -> Unit) {
    // A selected row gets a 12% primary tint and primary content color, and an unselected row gets
    // the chip container color.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(16.dp),
        modifier = Modifier.fillMaxWidth().testTag("question-option-$index"),
        color = if (selected) MaterialTheme.colorScheme.primary.copy(alpha = 0.12f) else chipContainer(),
        contentColor = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
        tonalElevation = 0.dp, shadowElevation = 0.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Rounded square for multi-choice, circle for single-choice; shows the index,
            // or a check once selected.
            Surface(
                shape = if (multi) RoundedCornerShape(6.dp) else RoundedCornerShape(50),
                color = if (selected) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.surfaceContainerHighest,
                contentColor = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurfaceVariant,
                tonalElevation = 0.dp, shadowElevation = 0.dp,
                modifier = Modifier.size(24.dp),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // The badge number is 1-based, so the option at position 0 shows "1" until it
                    // is selected.
                    if (selected) {
                        ZIcon(ZIcons.check, contentDescription = null, modifier = Modifier.size(15.dp))
                    } else {
                        Text("${index + 1}", style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
            Spacer(Modifier.width(12.dp))
            Text(label, style = MaterialTheme.typography.bodyLarge)
        }
    }
}

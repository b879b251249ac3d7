/*
 * Holds one chat's draft and turns it into a send, a queued message or a stop. ComposerModel keeps
 * the text and staged images as Compose state, so both composables recompose when either changes.
 * Composer picks the action from the core's live turn state and whether the draft is empty, builds
 * the SendRequest, clears the draft after a successful send, scrolls the transcript to the bottom,
 * and can open a model picker sheet. ComposerInput only draws the field, the image strip, the
 * mention suggestions and the buttons, and reports presses back through onModel and onSend.
 */
package sh.zeron.android.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.design.ZIcons
import sh.zeron.android.transcript.TranscriptState
import uniffi.zeron_core.BusyPolicy
import uniffi.zeron_core.ComposerState
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.FileMatch
import uniffi.zeron_core.ProjectView
import uniffi.zeron_core.SendRequest
import uniffi.zeron_core.SessionHandle
import uniffi.zeron_core.SessionRow

/** What is being written in one chat: its text, kept as the chat's draft, and staged images. */
class ComposerModel(text: String) {
    var text by mutableStateOf(text)
    val images = mutableStateListOf<StagedImage>()

    /**
     * Saves only the text under chatId; staged images are not part of what the drafts store keeps.
     */
    fun flush(drafts: AppModel.Drafts, chatId: String) = drafts.save(chatId, text)
}

/**
 * The message field of a chat: staged images above it, file suggestions while an "@" word is
 * typed, and one button that sends, queues behind the running turn, or stops it.
 */
@Composable
fun Composer(
    model: AppModel,
    client: CoreClient,
    handle: SessionHandle,
    composer: ComposerState,
    row: SessionRow?,
    transcript: TranscriptState,
    drafts: ComposerModel,
    sendGate: () -> Boolean,
    openModelPicker: Boolean,
) {
    // Blank counts as empty, so a draft of only spaces with no images is empty.
    val empty = drafts.text.isBlank() && drafts.images.isEmpty()
    // The order matters: Stop needs a running turn, an empty draft and permission to interrupt. A
    // running turn with "hi" typed gives Queue, and so does a running turn with an empty draft
    // when canInterrupt is false.
    val action = when {
        composer.live.turnRunning && empty && composer.live.canInterrupt -> ComposerAction.Stop
        composer.live.turnRunning -> ComposerAction.Queue
        else -> ComposerAction.Send
    }
    val workspace by model.workspace.collectAsState()
    // Null when there is no row, no workspace yet, or no project with the row's id; the mention
    // search then gets a null project.
    val project = workspace?.projects?.firstOrNull { it.id == row?.project?.id }
    // remember has no keys, so openModelPicker sets only the first value; a later change to the
    // parameter does not reopen the sheet.
    var picker by remember { mutableStateOf(openModelPicker) }

    fun send() {
        if (action == ComposerAction.Stop) {
            // A failed interrupt shows a toast and leaves the draft as it was.
            runCatching { handle.interrupt() }
                .onFailure { model.toast(CloudStore.message(it)) }
            return
        }
        // sendGate is asked only for a non-empty draft and only on the send and queue paths;
        // returning false leaves the draft untouched.
        if (empty || !sendGate()) return
        // The text goes out trimmed. QUEUE is used while a turn runs; otherwise STEER is used.
        val request = SendRequest(
            drafts.text.trim(),
            drafts.images.map { it.outgoing },
            null,
            if (action == ComposerAction.Queue) BusyPolicy.QUEUE else BusyPolicy.STEER,
        )
        runCatching { handle.send(request) }
            .onSuccess {
                // The draft is cleared only after handle.send returns without throwing, so on
                // failure the text and images stay for another try.
                drafts.text = ""
                drafts.images.clear()
                // Also overwrites the stored draft with an empty one, so the sent text does not
                // come back from the drafts store.
                model.drafts.save(handle.chatId(), "")
                // Sets following and runwayActive on the transcript, so it chases the bottom to
                // show the new message.
                transcript.scrollToBottom()
            }
            .onFailure { model.toast(CloudStore.message(it)) }
    }

    // The model chip label is passed only for rows with a harness, falling back from modelLabel to
    // model to "Model"; null hides the chip.
    ComposerInput(
        model,
        drafts,
        project,
        action,
        if (row?.harness != null) row.modelLabel ?: row.model ?: "Model" else null,
        { picker = true },
        ::send,
    )
    val harness = row?.harness
    // The sheet needs both a row and a harness. picker stays true until onDismiss sets it back.
    if (picker && row != null && harness != null) {
        val tab = ModelPickerTab(harness, row.harnessLabel ?: harness) {
            // Cloud sessions list models from the cloud; other sessions ask the row's device by
            // deviceId.
            val models = if (row.isCloud) client.cloudModels(harness) else client.listModels(row.deviceId, harness)
            models.map { ModelPickerRow(it.id, it.label, it.description) }
        }
        // Picking replaces only the model in the session's current config. Failures show a toast,
        // and the sheet is closed only through onDismiss.
        ModelPickerSheet(
            listOf(tab),
            harness,
            row.model,
            row.deviceName ?: model.deviceName(row.deviceId),
            if (row.isCloud) ZIcons.cloud else ZIcons.laptop,
            onPick = { _, picked ->
                runCatching { client.setSessionConfig(row.id, client.sessionConfig(row.id).copy(model = picked.id)) }
                    .onFailure { model.toast(CloudStore.message(it)) }
            },
            onDismiss = { picker = false },
        )
    }
}

/**
 * The composer's field and buttons, shared by the chat and the new-session screen: staged images
 * above the text, file suggestions for an "@" word, the model chip when [modelLabel] is given,
 * and the button of [action].
 */
@Composable
fun ComposerInput(
    model: AppModel,
    drafts: ComposerModel,
    project: ProjectView?,
    action: ComposerAction,
    modelLabel: String?,
    onModel: () -> Unit,
    onSend: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val empty = drafts.text.isBlank() && drafts.images.isEmpty()
    // The system picker itself is limited to MAX_IMAGES per launch.
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(Staging.MAX_IMAGES)) { uris ->
        scope.launch {
            // take caps the total staged count at MAX_IMAGES: with three staged and a limit of
            // four, only the first picked image is kept.
            for (uri in uris.take(Staging.MAX_IMAGES - drafts.images.size)) {
                // A null from stage shows a toast and skips that image; the remaining picked
                // images are still staged.
                Staging.stage(context, uri)?.let { drafts.images.add(it) } ?: model.toast("Couldn't attach that image")
            }
        }
    }
    // The word being typed, when it starts with "@", names a project file to mention.
    val mention = drafts.text.substringAfterLast(' ').substringAfterLast('\n').takeIf { it.startsWith("@") }?.drop(1)
    val clientState = model.client.collectAsState()
    // Restarts whenever mention or project changes. A null mention or a bare "@" gives no matches,
    // a failed search gives an empty list, and at most five matches are shown.
    val matches by produceState(emptyList<FileMatch>(), mention, project) {
        value = if (mention.isNullOrEmpty()) emptyList()
        else runCatching { searchProjectFiles(project, clientState, mention) }.getOrDefault(emptyList()).take(5)
    }
    // The field keeps its cursor; text set elsewhere (a picked mention, a sent message) puts it at the end.
    var field by remember { mutableStateOf(TextFieldValue(drafts.text)) }
    Surface(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp).padding(bottom = 8.dp),
        shape = RoundedCornerShape(28.dp),
        color = composerContainer(),
    ) {
        Column(Modifier.padding(6.dp)) {
            for (match in matches) {
                // The tap drops the "@" and the typed mention from the end of the text (mention
                // length + 1) and appends the full path with a space. This holds because mention
                // is always the text's last word.
                Text(
                    match.path,
                    Modifier
                        .fillMaxWidth()
                        .clickable { drafts.text = drafts.text.dropLast(mention.orEmpty().length + 1) + "@${match.path} " }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            if (drafts.images.isNotEmpty()) {
                Row(
                    Modifier.horizontalScroll(rememberScrollState()).padding(6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    for (image in drafts.images) {
                        Box {
                            Image(
                                image.thumb,
                                image.name,
                                Modifier.size(64.dp).clip(RoundedCornerShape(12.dp)),
                                contentScale = ContentScale.Crop,
                            )
                            // Removing an image takes it off the staged list; the size limit in
                            // the picker callback then allows one more.
                            TonalCircleButton(
                                ZIcons.close,
                                "Remove ${image.name}",
                                { drafts.images.remove(image) },
                                Modifier.align(Alignment.TopEnd),
                                24.dp,
                            )
                        }
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                TonalCircleButton(
                    ZIcons.image,
                    "Attach images",
                    { pick.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                    containerColor = Color.Transparent,
                )
                // While the text still matches drafts.text, the local value keeps its cursor and
                // selection. When the text was changed elsewhere, a fresh value puts the cursor at
                // the end; after a send, for example, the text is "" and the cursor sits at 0.
                TextField(
                    if (field.text == drafts.text) field else TextFieldValue(drafts.text, TextRange(drafts.text.length)),
                    {
                        // Both are updated, so on the next composition the texts match and the
                        // local value, with its cursor, is kept.
                        field = it
                        drafts.text = it.text
                    },
                    Modifier.weight(1f).testTag("composer-field"),
                    placeholder = { Text("Message") },
                    maxLines = 8,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                    ),
                )
                if (modelLabel != null) {
                    Text(
                        modelLabel,
                        Modifier.clip(RoundedCornerShape(50)).clickable(onClick = onModel).padding(8.dp),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The content description is the action's enum name. The fill stays transparent
                // for an empty draft unless the button is Stop, which uses the close glyph.
                TonalCircleButton(
                    if (action == ComposerAction.Stop) ZIcons.close else ZIcons.send,
                    action.name,
                    onSend,
                    Modifier.testTag("composer-send"),
                    containerColor = if (empty && action != ComposerAction.Stop) Color.Transparent
                    else MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}

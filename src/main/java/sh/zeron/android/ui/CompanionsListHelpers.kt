/*
 * Builds pieces of a lazy companions list: keyed section-header and empty-state rows, a rounded
 * square tile, a message for fork failures, and a helper that starts a side chat. Header and empty
 * rows call animateItem, so they animate when items move, appear or disappear. newSideChat asks
 * the model for a new chat and reports failure with a toast.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.AppModel
import uniffi.zeron_core.CoreException

// Maps a fork failure to a message for the user.
fun forkError(e: Exception): String = when (e) {
    is CoreException.HostUnavailable -> "Its computer isn't reachable right now"
    is CoreException.Unsupported -> "Its computer needs a newer Zeron to fork"
    else -> "Couldn't fork this chat"
}

// Section title row with an optional trailing action.
internal fun LazyListScope.header(
    section: CompanionSection,
    action: (@Composable () -> Unit)? = null,
) {
    // The key comes from the section's name, for example h-Pinned, so each header keeps a stable
    // key across recompositions; two sections with the same name would give duplicate keys, which
    // a lazy list rejects.
    item(key = "h-${section.name}") {
        Row(
            Modifier
                .fillMaxWidth()
                .animateItem()
                .padding(start = 12.dp, top = 20.dp, bottom = 8.dp)
                .heightIn(min = 36.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all leftover width, which pushes the optional action to
            // the row's end.
            Text(
                section.title,
                Modifier.weight(1f),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmallEmphasized,
            )
            action?.invoke()
        }
    }
}

/**
 * The caller supplies the key, and it must differ from every other item key in the same list.
 */
internal fun LazyListScope.empty(key: String, text: String) {
    item(key = key) {
        Text(
            text,
            Modifier
                .animateItem()
                .padding(start = 12.dp, end = 12.dp, bottom = 10.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
internal fun Tile(container: Color, content: @Composable () -> Unit) {
    // Clip comes before background, so the 44dp fill takes the 14dp rounded shape rather than a
    // square.
    Box(
        Modifier
            .size(44.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(container),
        contentAlignment = Alignment.Center,
    ) { content() }
}

internal fun newSideChat(
    model: AppModel,
    parentId: String,
    dismissThen: (() -> Unit) -> Unit,
    onOpenSideChat: (String) -> Unit,
) {
    // A null id means creation failed, and nothing opens; otherwise opening the new chat is handed
    // to dismissThen as its follow-up step.
    val id = model.createSideChat(parentId)
    if (id == null) model.toast("Couldn't start a side chat")
    else dismissThen { onOpenSideChat(id) }
}

package sh.zeron.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import sh.zeron.android.core.AppModel
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.SearchField
import uniffi.zeron_core.SearchHit

/** Search over the sessions' titles and messages; a tap opens the chat. */
@Composable
fun SearchScreen(model: AppModel, onBack: (() -> Unit)?, onOpen: (String) -> Unit) {
    val client by model.client.collectAsState()
    var query by rememberSaveable { mutableStateOf("") }
    var hits by remember { mutableStateOf(emptyList<SearchHit>()) }
    var failed by remember { mutableStateOf(false) }
    LaunchedEffect(query, client) {
        // Typing restarts the effect, so only a pause in typing asks the core.
        delay(200)
        val result = if (query.isBlank()) null else runCatching { client?.search(query.trim(), 50u) }
        ensureActive()
        failed = result?.isFailure == true
        hits = result?.getOrNull().orEmpty()
    }
    Column(Modifier.fillMaxSize().statusBarsPadding()) {
        Row(Modifier.padding(start = 12.dp, top = 8.dp, end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            if (onBack != null) TonalCircleButton(icon = ZIcons.back, contentDescription = "Back", onClick = onBack)
            OutlinedTextField(
                query, { query = it },
                Modifier.fillMaxWidth().padding(start = 8.dp),
                placeholder = { Text("Search sessions") },
                singleLine = true,
            )
        }
        LazyColumn(Modifier.fillMaxSize()) {
            items(hits, key = { it.session.id }) { hit ->
                ListItem(
                    headlineContent = { Text(hit.session.title) },
                    supportingContent = {
                        Text(if (hit.field == SearchField.TITLE) "Matched in the title" else "Matched in a message",
                            color = MaterialTheme.colorScheme.onSurfaceVariant)
                    },
                    modifier = Modifier.clickable { onOpen(hit.session.id) },
                )
            }
            if (query.isNotBlank() && hits.isEmpty()) {
                item { Text(if (failed) "Search failed" else "No matches", Modifier.padding(24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }
        }
    }
}

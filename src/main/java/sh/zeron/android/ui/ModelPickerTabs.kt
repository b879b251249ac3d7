package sh.zeron.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import sh.zeron.android.core.CloudStore
import uniffi.zeron_core.CoreClient
import uniffi.zeron_core.ModelInfo

/**
 * The model picker's tabs for where a session runs: on a host, one tab per agent it offers, each
 * loading the host's models of that agent (listModels); on Cloud, one per Cloud agent, loading
 * Cloud's models (cloudModels). Null until the host's agents are read.
 */
@Composable
fun rememberModelPickerTabs(client: CoreClient?, deviceId: String?, cloud: Boolean): List<ModelPickerTab>? {
    var tabs by remember(client, deviceId, cloud) { mutableStateOf<List<ModelPickerTab>?>(null) }
    LaunchedEffect(client, deviceId, cloud) {
        val c = client ?: return@LaunchedEffect
        tabs = if (cloud) {
            CloudStore.agents.map { agent -> ModelPickerTab(agent.harness, agent.name) { c.cloudModels(agent.harness).map(::pickerRow) } }
        } else {
            val host = deviceId ?: return@LaunchedEffect
            runCatching { c.listHarnesses(host) }.getOrElse { return@LaunchedEffect }.filter { it.offered }
                .map { agent -> ModelPickerTab(agent.id, agent.label) { c.listModels(host, agent.id).map(::pickerRow) } }
        }
    }
    return tabs
}

private fun pickerRow(m: ModelInfo) = ModelPickerRow(m.id, m.label, m.description)

/*
 * Holds fixed composable content for the voice settings screen: a centered header with a large
 * idle orb, title and description, and small slot pieces for the voice and "No Mac or server yet"
 * entries (icon tiles, texts and a down-arrow icon). It also holds a group of three usage tips
 * shown as segmented list items. Each piece is stored as a val in one object, so every reference
 * gets the same lambda instance. The two lambdas with a LazyItemScope receiver run as whole items
 * of a lazy list; the others fill single slots of a larger composable.
 */
@file:Suppress("UnusedReceiverParameter", "unused")

package sh.zeron.android.voice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import sh.zeron.android.R
import sh.zeron.android.design.ZIcon
import sh.zeron.android.ui.IconTile
import sh.zeron.android.ui.cardColor
import sh.zeron.android.ui.segmentedShapes
import uniffi.zeron_core.OrbPreset
import uniffi.zeron_core.VoiceOrb

@OptIn(ExperimentalMaterial3ExpressiveApi::class)
internal object ComposableSingletonsVoiceSettingsScreen {
    /**
     * Header item: the column fills the width and centers its children, so the orb, title and
     * description stack on one vertical axis.
     */
    internal val headerItem: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The orb is always shown in the IDLE state here, since nothing in this lambda reads
            // or changes any state.
            VoiceOrbView(VoiceOrb.IDLE, OrbPreset.LARGE, Modifier.size(112.dp))
            Spacer(Modifier.height(10.dp))
            Text(
                "Talk with Codex",
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLargeEmphasized
            )
            Spacer(Modifier.height(6.dp))
            // The 320dp width cap makes a long description wrap into a narrow centered block
            // instead of one wide line.
            Text(
                "A voice orchestrator that starts sessions, checks on them and reports back.",
                modifier = Modifier.widthIn(max = 320.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * This lambda and the next two are the icon, explanation and heading for the case with no Mac
     * or server to talk to.
     */
    internal val noHostTile: @Composable () -> Unit = {
        IconTile(R.drawable.zi_laptop)
    }

    internal val noHostText: @Composable () -> Unit = {
        Text("Open Zeron on your Mac or server with remote voice enabled.")
    }

    internal val noHostHeadline: @Composable () -> Unit = {
        Text("No Mac or server yet")
    }

    internal val volumeTile: @Composable () -> Unit = {
        IconTile(R.drawable.zi_volume_loud)
    }

    /**
     * The null content description leaves this 20dp arrow without a spoken label for accessibility
     * services.
     */
    internal val expandArrow: @Composable () -> Unit = {
        ZIcon(
            R.drawable.zi_alt_arrow_down,
            null,
            Modifier.size(20.dp),
            MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    internal val voiceText: @Composable () -> Unit = {
        Text("Voice")
    }

    /**
     * Each tip is a Triple of drawable resource, title and body, destructured in the loop below.
     */
    internal val tipsItem: @Composable LazyItemScope.() -> Unit = {
        val tips: List<Triple<Int, String, String>> = listOf(
            Triple(R.drawable.zi_smartphone, "Hold it to your ear", "The screen turns off and Codex plays through the earpiece."),
            Triple(R.drawable.zi_phone_hang_up, "Lock your phone", "The call keeps going. Its notification has Mute and End; an incoming call ends it."),
            Triple(R.drawable.zi_microphone, "Start from the bottom bar", "Tap the microphone; hold it to switch device or voice.")
        )
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(ListItemDefaults.SegmentedGap)
        ) {
            // The index and list size go to segmentedShapes, so each of the three items gets a
            // shape for its place in the group: index 0, 1 or 2 out of 3.
            tips.forEachIndexed { index, (resource, title, body) ->
                SegmentedListItem(
                    onClick = { },
                    shapes = segmentedShapes(index, tips.size),
                    leadingContent = { IconTile(resource) },
                    supportingContent = { Text(body) },
                    colors = ListItemDefaults.segmentedColors(containerColor = cardColor()),
                    content = { Text(title) }
                )
            }
        }
    }
}

/*
 * Two stateless composables: a rounded notice card whose text button appears only when an action
 * pair is given and calls that pair's handler, and a loading indicator centered in all the space
 * its parent gives.
 */
package sh.zeron.android.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A one-line notice above the composer, with an optional action (label to handler). */
@Composable
fun StatusBanner(message: String, action: Pair<String, () -> Unit>?) {
    Surface(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        // Start padding is 16dp but end padding only 4dp, so the optional button sits close to the
        // card's trailing edge.
        Row(Modifier.padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The message takes weight 1f, so it fills whatever width the button leaves and the
            // button is never pushed off the row; its 12dp vertical padding sets the banner's
            // height.
            Text(message, Modifier.weight(1f).padding(vertical = 12.dp), style = MaterialTheme.typography.bodyMedium)
            if (action != null) TextButton(action.second) { Text(action.first) }
        }
    }
}

/** The loading state of a transcript that has no rows yet. */
@Composable
fun ThreadLoading() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingIndicator() }
}

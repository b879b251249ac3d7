/*
 * Holds fixed composable lambdas for the cloud settings screen, each created once and kept in an
 * object so every use gets the same instance rather than a new lambda. Most values wrap one icon
 * tile built from a ZIcons icon and, in most cases, a background and content color. The rest wrap
 * the "Connect" and "Retry" labels, a chevron and a 24 dp loading indicator. Each one has the type
 * (Composer, Int) -> Unit, so it is called with a Composer and an Int. Theme colors and type
 * styles are read inside each body while it composes, so they follow whatever MaterialTheme is
 * active.
 */
@file:OptIn(ComposeCompilerApi::class, ExperimentalMaterial3ExpressiveApi::class)
@file:Suppress("UNCHECKED_CAST")

package sh.zeron.android.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import sh.zeron.android.design.ZIcons

/**
 * The object's vals are set up once, on first access, and later reads return the same lambda
 * instances.
 */
internal object ComposableSingletonsCloudSettingsScreen {
    /**
     * The first argument is the group key, and each key here is distinct. false marks the lambda
     * as untracked, since its body is fixed and never changes. The cast restores the function
     * type, and the file-wide UNCHECKED_CAST suppression covers it.
     */
    internal val offlineTile: (Composer, Int) -> Unit = composableLambdaInstance(
        -1576364001,
        false
    ) @Composable {
        // Only the icon is given here and in walletTile, so the colors are whatever IconTile uses
        // when it gets just an icon.
        IconTile(ZIcons.offline)
    } as (Composer, Int) -> Unit

    internal val cloudTile: (Composer, Int) -> Unit = composableLambdaInstance(
        -1399387965,
        false
    ) @Composable {
        // The highest surface container with onSurfaceVariant gives a neutral tile, unlike
        // plusTile's primary-container pair.
        IconTile(
            ZIcons.cloud,
            MaterialTheme.colorScheme.surfaceContainerHighest,
            MaterialTheme.colorScheme.onSurfaceVariant
        )
    } as (Composer, Int) -> Unit

    internal val gitHubTile: (Composer, Int) -> Unit = composableLambdaInstance(
        2037446671,
        false
    ) @Composable {
        // gitHubTile, moreTile and linkTile share chipContainer() as their background; only
        // moreTile uses the muted onSurfaceVariant for its content.
        IconTile(
            ZIcons.gitHub,
            chipContainer(),
            MaterialTheme.colorScheme.onSurface
        )
    } as (Composer, Int) -> Unit

    internal val connectText: (Composer, Int) -> Unit = composableLambdaInstance(
        304369930,
        false
    ) @Composable {
        // The labelLarge style in the primary color makes this label read as a text action.
        Text(
            text = "Connect",
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.primary
        )
    } as (Composer, Int) -> Unit

    internal val moreTile: (Composer, Int) -> Unit = composableLambdaInstance(
        324094055,
        false
    ) @Composable {
        IconTile(
            ZIcons.more,
            chipContainer(),
            MaterialTheme.colorScheme.onSurfaceVariant
        )
    } as (Composer, Int) -> Unit

    internal val plusTile: (Composer, Int) -> Unit = composableLambdaInstance(
        1858462754,
        false
    ) @Composable {
        IconTile(
            ZIcons.plus,
            MaterialTheme.colorScheme.primaryContainer,
            MaterialTheme.colorScheme.onPrimaryContainer
        )
    } as (Composer, Int) -> Unit

    internal val linkTile: (Composer, Int) -> Unit = composableLambdaInstance(
        199911691,
        false
    ) @Composable {
        IconTile(
            ZIcons.link,
            chipContainer(),
            MaterialTheme.colorScheme.onSurface
        )
    } as (Composer, Int) -> Unit

    internal val chevron: (Composer, Int) -> Unit = composableLambdaInstance(
        -174782483,
        false
    ) @Composable {
        Chevron()
    } as (Composer, Int) -> Unit

    internal val walletTile: (Composer, Int) -> Unit = composableLambdaInstance(
        -217902755,
        false
    ) @Composable {
        IconTile(ZIcons.wallet)
    } as (Composer, Int) -> Unit

    internal val retryText: (Composer, Int) -> Unit = composableLambdaInstance(
        -705542402,
        false
    ) @Composable {
        // Unlike connectText, no style is passed, so this label uses the default text style.
        Text(text = "Retry", color = MaterialTheme.colorScheme.primary)
    } as (Composer, Int) -> Unit

    internal val loadingIndicator: (Composer, Int) -> Unit = composableLambdaInstance(
        224727105,
        false
    ) @Composable {
        // The size is fixed at 24 dp, so this indicator does not grow with its container.
        LoadingIndicator(Modifier.size(24.dp))
    } as (Composer, Int) -> Unit
}

/*
 * Wraps the screen's state and callbacks in a no-argument function object, so it can go anywhere a
 * () -> Unit is expected. Calling it passes every held value to the top-level create function. The
 * MutableState holders are the same objects the screen holds, so any changes create makes to
 * draft, starting, created or cloudFailure are seen by the screen.
 */
package sh.zeron.android.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.core.NewSessionDraft

// Hands the screen's state to the screen's `create` action.
class CreateSessionAction(
    private val model: AppModel,
    private val runsOnCloud: Boolean,
    private val choice: ModelChoice,
    private val composer: ComposerModel,
    private val onCreated: (String) -> Unit,
    private val scope: CoroutineScope,
    private val draft: MutableState<NewSessionDraft?>,
    private val cloud: CloudStore,
    private val starting: MutableState<Boolean>,
    private val snackbar: SnackbarHostState,
    private val onOpenBilling: () -> Unit,
    private val created: MutableState<Boolean>,
    private val cloudFailure: MutableState<String?>,
) : () -> Unit {
    /**
     * Plain values such as runsOnCloud and choice are fixed when the object is built, so a new
     * instance is needed to pass new ones.
     */
    override fun invoke() {
        create(
            model,
            runsOnCloud,
            choice,
            composer,
            onCreated,
            scope,
            draft,
            cloud,
            starting,
            snackbar,
            onOpenBilling,
            created,
            cloudFailure,
        )
    }
}

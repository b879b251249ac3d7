/*
 * Function object that holds a context, model and callback, so callers pass only the openNewThread
 * flag through to finish.
 */
package sh.zeron.android.ui

import android.content.Context
import sh.zeron.android.core.AppModel

internal class FinishHandler(
    private val context: Context,
    private val model: AppModel,
    private val onFinish: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(openNewThread: Boolean) {
        finish(context, model, onFinish, openNewThread)
    }
}

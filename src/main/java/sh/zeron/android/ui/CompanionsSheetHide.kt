/*
 * Wraps SheetState.hide as a suspend function of a CoroutineScope, suspending until hide returns.
 */
package sh.zeron.android.ui

import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope

private class CompanionsSheetHide(
    private val sheet: SheetState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = sheet.hide()
}

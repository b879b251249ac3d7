package sh.zeron.android.ui

import androidx.compose.material3.SheetState

/** Hides the bottom sheet, then invokes [onDismiss]. */
private suspend fun hideSheetThen(sheet: SheetState, onDismiss: () -> Unit) {
    // hide suspends until the sheet is hidden; if cancelled, onDismiss never runs.
    sheet.hide()
    onDismiss()
}

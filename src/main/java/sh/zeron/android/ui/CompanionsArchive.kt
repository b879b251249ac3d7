/*
 * Action that archives the stored session by passing its id to model.archive.
 */
package sh.zeron.android.ui

import sh.zeron.android.core.AppModel

import uniffi.zeron_core.SessionRow

internal class CompanionsArchive(
    private val model: AppModel,
    private val row: SessionRow,
) : () -> Unit {
    override fun invoke() {
        model.archive(row.id)
    }
}

package sh.zeron.android.ui

import sh.zeron.android.core.AppModel
import uniffi.zeron_core.SessionRow

/**
 * Everything a conversation row's actions need: the model, callbacks for
 * opening, archiving and creating sections, the available sections, and the
 * optionally selected chat id.
 */
class RowActions(
    val model: AppModel,
    val onOpen: (String) -> Unit,
    val archive: (SessionRow) -> Unit,
    val sections: List<Pair<String, String>>,
    val newSection: (String) -> Unit,
    val selected: String? = null,
)

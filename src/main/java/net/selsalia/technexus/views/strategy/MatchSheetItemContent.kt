package net.selsalia.technexus.views.strategy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import net.selsalia.technexus.shared.Match

// Row content for each match listed in the match sheet.
class MatchSheetItemContent(
    // The matches shown in the sheet.
    private val items: List<Match>,
    private val team: String,
    private val current: Match?,
    private val kept: Set<String?>,
    private val state: StrategyState,
    private val scope: CoroutineScope,
    private val sheet: SheetState,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val match = items[index]
        MatchRow(
            label = match.label(team),
            isCurrent = match == current,
            selected = match.label in kept,
            // The suggestion is only highlighted while no match is chosen yet.
            isSuggested = current == null && match == state.suggested,
            onPick = remember(state, scope, sheet, onDismiss, match) {
                { matchSheetChoose(state, scope, sheet, onDismiss, match) }
            },
        )
    }
}

/*
 * Shows a modal bottom sheet with a "No match" row followed by one row per match in the strategy
 * state. Each row marks the current match, a match whose board has a kept drawing, and a suggested
 * match. Picking a row goes through matchSheetChoose, which switches the state's board at once and
 * calls onDismiss only after the sheet has finished hiding. The match rows are drawn by
 * MatchSheetItemContent, which is handed the matches, the team number, the current match, the kept
 * set, and the state, scope, sheet and callback it needs to choose.
 */
package net.selsalia.technexus.views.strategy

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Draw
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.selsalia.technexus.AppColors
import net.selsalia.technexus.SettingsManager
import net.selsalia.technexus.shared.Match
import net.selsalia.technexus.shared.robotSpots

/** The match choice: "No match", then the event's matches. */
@Composable
internal fun MatchSheet(state: StrategyState, onDismiss: () -> Unit) {
    val sheet = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // kept is remembered per state object, so it is read when the sheet opens and not again while
    // the sheet stays open. A null in it stands for the no-match board.
    val kept = remember(state) { state.kept() }
    val matches = state.matches
    val content = MatchSheetItemContent(
        matches, SettingsManager.settings.teamNumber, state.match, kept, state, scope, sheet, onDismiss,
    )
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheet) {
        LazyColumn {
            item(key = "no-match") {
                // The no-match row is current when the state has no board key, and it is never
                // suggested.
                MatchRow(
                    label = "No match",
                    isCurrent = state.key == null,
                    selected = null in kept,
                    isSuggested = false,
                    onPick = { matchSheetChoose(state, scope, sheet, onDismiss, null) },
                )
            }
            // Keys come from the match labels, so a repeated label in the list makes LazyColumn
            // reject the duplicate key. The content type of every row is null.
            items(
                matches.size,
                key = MatchSheetKeyAt({ it.label }, matches),
                contentType = MatchSheetContentTypeAt(MatchSheetNoContentType, matches),
            ) { index -> content(this, index) }
        }
    }
}

/** One row of the sheet; [selected] marks a match whose board has a drawing kept. */
@Composable
internal fun MatchRow(label: String, isCurrent: Boolean, selected: Boolean, isSuggested: Boolean, onPick: () -> Unit) {
    // clickable comes before padding, so the touch area also covers the padding.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onPick).padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the label take the spare width, which pushes the markers to the row's
        // end.
        Text(label, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
        if (isSuggested) Text("Suggested", color = AppColors.accent, style = MaterialTheme.typography.labelMedium)
        if (selected) Icon(Icons.Rounded.Draw, contentDescription = "Kept board", tint = AppColors.secondaryLabel)
        if (isCurrent) Icon(Icons.Rounded.Check, contentDescription = "Current", tint = AppColors.accent)
    }
}

/** Hides the sheet, then opens the chosen match's board; null is the board with no match. */
internal fun matchSheetChoose(state: StrategyState, scope: CoroutineScope, sheet: SheetState, onDismiss: () -> Unit, match: Match?) {
    // onDismiss runs when the hide job completes, whether it finishes or is cancelled, so the
    // sheet leaves composition after its closing animation. The choose call below does not wait
    // for that.
    scope.launch { sheet.hide() }.invokeOnCompletion { onDismiss() }
    state.choose(match)
}

/** The match's label, with the alliance [team] plays on when it plays. */
internal fun Match.label(team: String): String =
    when (robotSpots()[team]?.isRed) {
        // If robotSpots has an entry for the team, its side is appended, e.g. "Q3 · Red". A team
        // not found gives the bare label.
        true -> "$label · Red"
        false -> "$label · Blue"
        null -> label
    }

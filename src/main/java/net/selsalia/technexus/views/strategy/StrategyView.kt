/*
 * Builds the Strategy tab. It hands the state a tick as its haptic and reloads the match list on a
 * repeating delay for as long as the view is composed. It lays out the board and toolbar with the
 * StrategyLayout that fits the available size. The toolbar holds one toggle per StrategyTool and a
 * menu for colour, undo and redo, turning around, putting robots back, clearing and choosing the
 * match. Choosing the match sets a local flag that shows MatchSheet. Every action is sent back to
 * StrategyState.
 */
package net.selsalia.technexus.views.strategy

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowOutward
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.CleaningServices
import androidx.compose.material.icons.rounded.CropSquare
import androidx.compose.material.icons.rounded.Draw
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material.icons.rounded.OpenWith
import androidx.compose.material.icons.rounded.PanoramaFishEye
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import net.selsalia.technexus.AppColors
import net.selsalia.technexus.refreshInterval
import net.selsalia.technexus.rememberTick
import net.selsalia.technexus.shared.MarkColor
import net.selsalia.technexus.shared.StrategyTool

/** The tool buttons, in toolbar order. */
internal val TOOLS = StrategyTool.entries

/**
 * The Strategy tab: the board at the largest size that fits, with the toolbar beside it or under
 * it. The match list loads when the tab appears and refreshes while it is shown.
 */
@Composable
fun StrategyView(state: StrategyState) {
    val tick = rememberTick()
    // The effect reruns when either state or tick changes. Whatever StrategyOnDispose returns runs
    // when the view leaves composition or before the effect reruns.
    DisposableEffect(state, tick) {
        state.haptic = tick
        StrategyOnDispose(state)
    }
    // The loop ends only when the effect is cancelled, which happens when the view leaves
    // composition or state changes. load runs before the first delay, so the list is fetched as
    // soon as the tab appears.
    LaunchedEffect(state) {
        while (true) {
            state.load()
            delay(refreshInterval)
        }
    }
    // This flag is not keyed on state, so an open sheet stays open if the state object is
    // replaced.
    var choosingMatch by remember { mutableStateOf(false) }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The layout picks the board size, its orientation and the toolbar placement. Both
        // branches hold the same two children; only the container and its direction differ.
        val layout = StrategyLayout.fitting(maxWidth, maxHeight)
        val margin = StrategyLayout.margin
        if (layout.toolsBeside) {
            Row(Modifier.padding(margin), horizontalArrangement = Arrangement.spacedBy(margin)) {
                StrategyFieldView(state, layout.field, layout.upright)
                Toolbar(state, layout.columns) { choosingMatch = true }
            }
        } else {
            Column(Modifier.padding(margin), verticalArrangement = Arrangement.spacedBy(margin)) {
                StrategyFieldView(state, layout.field, layout.upright)
                Toolbar(state, layout.columns) { choosingMatch = true }
            }
        }
    }

    // The sheet sits outside BoxWithConstraints. Its dismiss callback clears the flag, which
    // removes the sheet from composition.
    if (choosingMatch) MatchSheet(state) { choosingMatch = false }
}

/** The tool buttons, then a divider and the menu; a row when [columns] is 0, else a panel. */
@Composable
private fun Toolbar(state: StrategyState, columns: Int, onChooseMatch: () -> Unit) {
    val button = StrategyLayout.button
    // The divider's 1 dp line sits in the middle of the room StrategyLayout keeps for it.
    val gap = (StrategyLayout.divider - 1.dp) / 2
    Box(Modifier.clip(RoundedCornerShape(12.dp)).background(AppColors.card).padding(StrategyLayout.inset)) {
        // When columns is not 0, the tools are grouped into rows of that many buttons.
        if (columns == 0) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TOOLS.forEach { ToolButton(state, it) }
                VerticalDivider(Modifier.height(button).padding(horizontal = gap), color = AppColors.separator)
                StrategyMenu(state, onChooseMatch)
            }
        } else {
            Column {
                // chunked leaves a shorter last row when the tool count is not a multiple of
                // columns. For example, the six tools in four columns give rows of four and two.
                TOOLS.chunked(columns).forEach { row -> Row { row.forEach { ToolButton(state, it) } } }
                // The divider is exactly as wide as a full row of columns buttons.
                HorizontalDivider(Modifier.width(button * columns).padding(vertical = gap), color = AppColors.separator)
                StrategyMenu(state, onChooseMatch)
            }
        }
    }
}

@Composable
private fun ToolButton(state: StrategyState, tool: StrategyTool) {
    // Tapping an already checked tool calls choose with that same tool again, because the new
    // checked value is ignored.
    IconToggleButton(
        checked = state.tool == tool,
        onCheckedChange = { state.choose(tool) },
        modifier = Modifier.size(StrategyLayout.button),
        colors = IconButtonDefaults.iconToggleButtonColors(
            checkedContainerColor = AppColors.accent.copy(alpha = 0.15f),
            checkedContentColor = AppColors.accent,
        ),
    ) {
        Icon(tool.icon, contentDescription = tool.title)
    }
}

/** The rest of what the board offers: the mark colour, undo and redo, the board actions, the match. */
@Composable
private fun StrategyMenu(state: StrategyState, onChooseMatch: () -> Unit) {
    // open drives the dropdown, and every item closes it before running its action.
    var open by remember { mutableStateOf(false) }
    val palette = rememberMarkPalette()
    // The undo, redo and put-back actions are remembered per state, so the same objects reach the
    // menu items across recompositions.
    val undo = remember(state) { StrategyUndo(state) }
    val redo = remember(state) { StrategyRedo(state) }
    val putBackRobots = remember(state) { StrategyPutBackRobots(state) }

    // Closing before running the action means the menu is already shut when the action opens
    // something else, as the match item does.
    @Composable
    fun item(text: String, enabled: Boolean = true, action: () -> Unit) =
        DropdownMenuItem(text = { Text(text) }, enabled = enabled, onClick = { open = false; action() })

    Box {
        IconButton(onClick = { open = true }, modifier = Modifier.size(StrategyLayout.button)) {
            Icon(Icons.Rounded.MoreHoriz, contentDescription = "More")
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // There is one row per MarkColor in declaration order. Each row has a swatch from the
            // palette and shows a check on the current colour.
            MarkColor.entries.forEach { color ->
                DropdownMenuItem(
                    text = { Text(color.title) },
                    onClick = { open = false; state.choose(color) },
                    leadingIcon = {
                        Box(
                            Modifier.size(18.dp).clip(CircleShape).background(palette.of(color))
                                .border(1.dp, AppColors.gray3, CircleShape),
                        )
                    },
                    trailingIcon = {
                        if (state.color == color) Icon(Icons.Rounded.Check, contentDescription = "Chosen")
                    },
                )
            }
            HorizontalDivider()
            // Undo and Redo follow the history's flags, so each is greyed out when it has nothing
            // to step to.
            item("Undo", state.history.canUndo, undo)
            item("Redo", state.history.canRedo, redo)
            HorizontalDivider()
            // Turn around is always enabled.
            item("Turn around") { state.turnAround() }
            item("Put back robots", state.canPutBackRobots, putBackRobots)
            item("Clear", state.canClear) { state.clear() }
            HorizontalDivider()
            // The item names the chosen match, or "No match" when none is chosen, and it opens the
            // sheet through the view's flag.
            item("Match: ${state.match?.label ?: "No match"}", action = onChooseMatch)
        }
    }
}

/**
 * Turns an enum name into a title; for example, YELLOW gives "Yellow". This also supplies the tool
 * buttons' content descriptions.
 */
private val Enum<*>.title: String get() = name.lowercase().replaceFirstChar(Char::uppercase)

/**
 * The when has no else branch, so a new StrategyTool entry will not compile until it gets an icon
 * here.
 */
private val StrategyTool.icon: ImageVector
    get() = when (this) {
        StrategyTool.CIRCLE -> Icons.Rounded.PanoramaFishEye
        StrategyTool.SQUARE -> Icons.Rounded.CropSquare
        StrategyTool.ARROW -> Icons.Rounded.ArrowOutward
        StrategyTool.PEN -> Icons.Rounded.Draw
        StrategyTool.ERASER -> Icons.Rounded.CleaningServices
        StrategyTool.MOVE -> Icons.Rounded.OpenWith
    }

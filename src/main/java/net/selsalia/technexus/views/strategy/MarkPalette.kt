/*
 * Maps each mark color to its drawing color: the four saturated ones come from the constructor,
 * while white and black stay fixed for every palette.
 */
package net.selsalia.technexus.views.strategy

import androidx.compose.ui.graphics.Color
import net.selsalia.technexus.shared.MarkColor

/** Resolved drawing colors for the four saturated mark colors. */
class MarkPalette(
    private val red: Color,
    private val blue: Color,
    private val yellow: Color,
    private val green: Color,
) {
    /**
     * With no else branch, a new MarkColor entry needs its own branch here before this compiles.
     */
    fun of(color: MarkColor): Color =
        when (color) {
            MarkColor.RED -> red
            MarkColor.BLUE -> blue
            MarkColor.YELLOW -> yellow
            MarkColor.GREEN -> green
            MarkColor.WHITE -> Color.White
            MarkColor.BLACK -> Color.Black
        }
}

package net.selsalia.technexus.views.strategy

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import kotlin.math.ceil
import net.selsalia.technexus.shared.StrategyField

/** The layout of the strategy surface: a field-aspect map with the toolbar
 * either in a panel beside the map or in a row under it. Of every
 * arrangement that fits the screen, the one with the largest map wins. */
internal class StrategyLayout(
    val upright: Boolean,
    val field: DpSize,
    /** Toolbar beside the map (a panel) vs a row under it. */
    val toolsBeside: Boolean,
    /** Panel columns (side layout only). */
    val columns: Int,
) {
    companion object {
        val margin = 8.dp
        val button = 48.dp
        val inset = 4.dp
        val divider = 9.dp
        /**
         * The row holds one button per tool plus one more, with a divider and an inset at each
         * end.
         */
        val rowWidth = button * (TOOLS.size + 1) + divider + inset * 2
        val rowHeight = button + inset * 2

        fun panelWidth(columns: Int) = button * columns + inset * 2

        fun panelHeight(columns: Int): Dp {
            // Tools fill the columns row by row; for example, 7 tools in 3 columns need 3 rows.
            val rows = ceil(TOOLS.size.toFloat() / columns).toInt()
            // Below the tool rows come a divider and one more full button row.
            return button * rows + divider + button + inset * 2
        }

        fun fitting(
            width: Dp,
            height: Dp,
        ): StrategyLayout {
            // A square screen counts as landscape.
            val upright = height > width
            // The map's orientation follows the screen's.
            val aspect =
                if (upright) {
                    StrategyField.imageHeight.toFloat() / StrategyField.imageWidth.toFloat()
                } else {
                    StrategyField.imageWidth.toFloat() / StrategyField.imageHeight.toFloat()
                }
            // At most four candidates: three panel widths plus the row.
            val candidates = ArrayList<StrategyLayout>(4)
            // Toolbar beside the map, in one to three columns.
            for (columns in 1..3) {
                if (panelHeight(columns) > height - margin * 2) continue
                // Horizontally there are three margins: left, between map and panel, and right.
                val field =
                    fit(
                        aspect,
                        width - panelWidth(columns) - margin * 3,
                        height - margin * 2,
                    ) ?: continue
                candidates += StrategyLayout(upright, field, toolsBeside = true, columns)
            }
            // Toolbar as a row under the map.
            if (rowWidth <= width - margin * 2) {
                // Vertically there are three margins: top, between map and row, and bottom.
                fit(
                    aspect,
                    width - margin * 2,
                    height - rowHeight - margin * 3,
                )?.let { candidates += StrategyLayout(upright, it, toolsBeside = false, 0) }
            }
            // Screens too cramped for any toolbar: the largest map alone.
            return candidates.maxByOrNull { it.field.width.value * it.field.height.value }
                ?: StrategyLayout(
                    upright,
                    fit(aspect, width - margin * 2, height - margin * 2) ?: DpSize.Zero,
                    toolsBeside = false,
                    0,
                )
        }

        /** The largest `aspect` (w/h) rectangle that fits the box. */
        private fun fit(
            aspect: Float,
            boxWidth: Dp,
            boxHeight: Dp,
        ): DpSize? {
            // A box with no positive room yields null, so that arrangement is dropped.
            if (boxWidth <= 0.dp || boxHeight <= 0.dp) return null
            // Box 400×200 with aspect 1.5: 2 > 1.5, so height limits and the map is 300×200.
            return if (boxWidth / boxHeight > aspect) {
                DpSize(boxHeight * aspect, boxHeight)
            } else {
                DpSize(boxWidth, boxWidth / aspect)
            }
        }
    }
}

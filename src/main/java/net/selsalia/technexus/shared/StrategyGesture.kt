/*
 * Tracks one touch from press to lift: the constructor picks the tool's target, moved folds in
 * batches of field points and updates the live preview and hidden ids, and ended applies the
 * result to the history it was given and returns the new one. Calls go construct, any number of
 * moved, then one ended, which resets live and hidden.
 */
package net.selsalia.technexus.shared

/**
 * Interprets one finger's trip across the board, until it lifts.
 */
class StrategyGesture(
    private val tool: StrategyTool,
    private val color: MarkColor,
    private val history: StrategyHistory,
    pointsPerMetre: Double,
    private val start: FieldPoint,
) {
    /**
     * Preview for the renderer; stays null for pen, arrow and shapes until travel passes the tap
     * distance.
     */
    var live: LiveStroke? = null
        private set

    var hidden = emptySet<String>()
        private set

    /**
     * Small travel remains a tap, while larger travel starts a drag.
     */
    private val tapDistance = 10.0 / pointsPerMetre
    /**
     * Hit radius in field units: 22 pixels, so at 100 pixels per unit it is 0.22.
     */
    private val reach = 22.0 / pointsPerMetre
    private val points = mutableListOf(start)
    /**
     * Largest distance from start so far; it never shrinks, so returning to the start keeps a
     * drag.
     */
    private var farthest = 0.0
    private var last = start
    private var dx = 0.0
    private var dy = 0.0
    /**
     * Topmost mark near the start, as markAt takes the last match; null makes the move tool do
     * nothing.
     */
    private val moving: StrategyMark? =
        if (tool == StrategyTool.MOVE) history.markAt(start, reach) else null

    init {
        when (tool) {
            StrategyTool.ERASER -> {
                erase(start, start)
                live = LiveEraser(start, reach)
            }
            StrategyTool.MOVE -> moving?.let {
                hidden = setOf(it.id)
                live = LiveMove(it, 0.0, 0.0)
            }
            else -> Unit
        }
    }

    private val isDrag: Boolean get() = farthest >= tapDistance

    fun moved(to: List<FieldPoint>) {
        val end = to.lastOrNull() ?: return
        when (tool) {
            StrategyTool.ERASER -> {
                to.forEach { erase(last, it); last = it }
                live = LiveEraser(end, reach)
            }
            StrategyTool.MOVE -> {
                val mark = moving ?: return
                // Offsets are measured from start, so each update replaces rather than adds to the
                // last.
                dx = end.x - start.x
                dy = end.y - start.y
                live = LiveMove(mark, dx, dy)
            }
            StrategyTool.PEN, StrategyTool.ARROW -> {
                to.forEach { spot ->
                    points += spot
                    farthest = maxOf(farthest, distance(start, spot))
                }
                if (isDrag) live = LiveLine(points.toList(), tool == StrategyTool.ARROW, color)
            }
            StrategyTool.SQUARE, StrategyTool.CIRCLE -> {
                to.forEach { farthest = maxOf(farthest, distance(start, it)) }
                if (isDrag) live = LiveShape(shape(end))
            }
        }
    }

    fun ended(at: FieldPoint): StrategyHistory {
        // The lift point goes through moved first so it counts toward erasing, travel and the
        // final shape.
        moved(listOf(at))
        val next = when (tool) {
            StrategyTool.ERASER -> history.erasing(hidden)
            StrategyTool.MOVE -> moving?.let { history.moving(it.id, dx, dy) } ?: history
            StrategyTool.PEN, StrategyTool.ARROW ->
                if (!isDrag) history
                else StrategyMarks.line(points, color, tool == StrategyTool.ARROW)
                    ?.let(history::adding) ?: history
            // A tap without drag places a default square at the start.
            StrategyTool.SQUARE ->
                history.adding(if (isDrag) shape(at) else StrategyMarks.square(start, color))
            StrategyTool.CIRCLE ->
                history.adding(if (isDrag) shape(at) else StrategyMarks.circle(start, color))
        }
        live = null
        hidden = emptySet()
        return next
    }

    private fun shape(to: FieldPoint): StrategyMark =
        if (tool == StrategyTool.SQUARE) {
            StrategyMarks.square(start, to, color)
        } else {
            StrategyMarks.circle(start, to, color)
        }

    private fun erase(from: FieldPoint, to: FieldPoint) {
        val touched = history.marksTouched(from, to, reach)
        if (!hidden.containsAll(touched)) hidden = hidden + touched
    }
}

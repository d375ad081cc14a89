/*
 * Tests StrategyGesture for each tool against a history, at a scale of 50 points per metre. It
 * covers taps against drags, what is live during a drag, what is hidden while erasing or moving,
 * and the history returned when the gesture ends.
 */
package net.selsalia.technexus.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

/** At 50 points per metre a tap stays within 0.2 and the eraser reaches 0.44. */
class StrategyGestureTest {
    private val blank = StrategyHistory(StrategyBoard())

    /**
     * Every gesture draws in green at 50 points per metre, starting from the touch-down point.
     */
    private fun gesture(tool: StrategyTool, history: StrategyHistory, from: FieldPoint) =
        StrategyGesture(tool, MarkColor.GREEN, history, 50.0, from)

    @Test
    fun `a pen tap draws nothing and a drag draws a line`() {
        val tap = gesture(StrategyTool.PEN, blank, point(1.0, 1.0))
        // A move of 0.1 m stays within the 0.2 m tap range, so no live line appears and ending
        // returns the same history.
        tap.moved(listOf(point(1.1, 1.0)))
        assertNull(tap.live)
        assertSame(blank, tap.ended(point(1.1, 1.0)))

        val drag = gesture(StrategyTool.ARROW, blank, point(1.0, 1.0))
        drag.moved(listOf(point(2.0, 1.0), point(3.0, 1.0)))
        assertIs<LiveLine>(drag.live)
        val line = assertIs<LineMark>(drag.ended(point(4.0, 1.0)).marks.single())
        // The line holds the start point, each moved sample and the end point, in order. The arrow
        // tool sets hasHead.
        assertEquals(listOf(point(1.0, 1.0), point(2.0, 1.0), point(3.0, 1.0), point(4.0, 1.0)), line.points)
        assertTrue(line.hasHead)
        // The live line is cleared once the gesture ends.
        assertNull(drag.live)
    }

    @Test
    fun `a shape tap gives the default size and a drag spans the corners`() {
        val tap = gesture(StrategyTool.SQUARE, blank, point(3.0, 3.0)).ended(point(3.0, 3.0))
        val square = assertIs<SquareMark>(tap.marks.single())
        // A tap gives a square of the default width, 0.9 m.
        assertEquals(0.9, square.width)

        val drag = gesture(StrategyTool.CIRCLE, blank, point(2.0, 2.0)).ended(point(4.0, 2.0))
        val circle = assertIs<CircleMark>(drag.marks.single())
        // The drag's two points are treated as opposite edges: from (2,2) to (4,2) gives centre
        // (3,2) and radius 1.
        assertEquals(point(3.0, 2.0), circle.center)
        assertEquals(1.0, circle.radius)
    }

    @Test
    fun `the eraser takes what its sweep crosses, even between far samples`() {
        val left = StrategyMarks.square(point(2.0, 5.0), MarkColor.RED)
        val right = StrategyMarks.square(point(8.0, 5.0), MarkColor.RED)
        val away = StrategyMarks.square(point(5.0, 1.0), MarkColor.RED)
        val history = blank.adding(left).adding(right).adding(away)
        val eraser = gesture(StrategyTool.ERASER, history, point(0.0, 5.0))
        assertEquals(emptySet(), eraser.hidden)
        // One sample from x 0 to x 10 still hides both squares on y 5, because the whole segment
        // is swept. The square at y 1 lies far beyond the 0.44 m reach.
        eraser.moved(listOf(point(10.0, 5.0)))
        assertEquals(setOf(left.id, right.id), eraser.hidden)
        assertEquals(listOf<StrategyMark>(away), eraser.ended(point(10.0, 5.0)).marks)

        val miss = gesture(StrategyTool.ERASER, history, point(5.0, 8.0))
        // A sweep that touches nothing returns the same history object, so it adds no undo step.
        assertSame(history, miss.ended(point(5.0, 8.0)))
    }

    @Test
    fun `move drags the mark under the touch by the offset from touch-down`() {
        val square = StrategyMarks.square(point(2.0, 2.0), MarkColor.RED)
        val history = blank.adding(square)
        val move = gesture(StrategyTool.MOVE, history, point(2.5, 2.0))
        // Touching down on a mark hides it at once, before any move.
        assertEquals(setOf(square.id), move.hidden)
        move.moved(listOf(point(3.0, 2.5), point(3.5, 3.0)))
        // The offset runs from touch-down (2.5,2) to the last sample (3.5,3), which is 1 m in x
        // and 1 m in y.
        assertEquals(LiveMove(square, 1.0, 1.0), move.live)
        // So the square's centre goes from (2,2) to (3,3).
        assertEquals(point(3.0, 3.0), (move.ended(point(3.5, 3.0)).marks.single() as SquareMark).center)

        val nothing = gesture(StrategyTool.MOVE, history, point(6.0, 6.0))
        // Touching down on empty field moves nothing and keeps the same history.
        assertSame(history, nothing.ended(point(7.0, 7.0)))
    }
}

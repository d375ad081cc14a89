/*
 * Checks StrategyMarks' builders and the marks' hit tests with small worked figures. line thins a
 * stroke, and gives null for a tap when a head is asked for. arrow splits a headed line into a
 * shaft and a head. distanceTo measures how far the segment between its two points lies from a
 * mark's outline, and gives zero where the two meet.
 */
package net.selsalia.technexus.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull

class StrategyMarksTest {
    @Test
    fun `line drops crowded points but always keeps both ends`() {
        val line = StrategyMarks.line(
            listOf(point(0.0, 0.0), point(0.01, 0.0), point(0.5, 0.0), point(0.505, 0.0), point(1.0, 0.0)),
            MarkColor.RED, false,
        )
        // Both 0.01 and 0.505 sit too close to the point kept before them, so only 0, 0.5 and 1
        // survive.
        assertEquals(listOf(point(0.0, 0.0), point(0.5, 0.0), point(1.0, 0.0)), line?.points)
        // A kept point just short of the end gives way to the end.
        val end = StrategyMarks.line(listOf(point(0.0, 0.0), point(1.0, 0.0), point(1.01, 0.0)), MarkColor.RED, false)
        assertEquals(listOf(point(0.0, 0.0), point(1.01, 0.0)), end?.points)
    }

    @Test
    fun `a tap gives no line`() {
        assertNull(StrategyMarks.line(listOf(point(1.0, 1.0)), MarkColor.RED, true))
        assertNull(StrategyMarks.line(listOf(point(1.0, 1.0), point(1.01, 1.0)), MarkColor.RED, true))
    }

    @Test
    fun `an arrow's shaft stops short of a head at the tip`() {
        val line = LineMark("a", MarkColor.RED, listOf(point(0.0, 0.0), point(4.0, 0.0)), true)
        val arrow = assertNotNull(StrategyMarks.arrow(line))
        assertEquals(2, arrow.shaft.size)
        // The 4-long shaft is cut back to 3.73, which leaves 0.27 for the head. The head starts at
        // the tip, and its other two points sit 0.21 to either side.
        assertEquals(3.73, arrow.shaft.last().x, 1e-9)
        assertEquals(point(4.0, 0.0), arrow.head.first())
        assertEquals(listOf(0.21, -0.21), arrow.head.drop(1).map { it.y })
        assertNull(StrategyMarks.arrow(line.copy(hasHead = false)))
    }

    @Test
    fun `hit distances follow each mark's outline`() {
        val square = SquareMark("s", MarkColor.RED, point(0.0, 0.0), 2.0, 2.0)
        // With both ends at the centre the segment is a point, and the edge of the 2 by 2 square
        // is 1 away.
        assertEquals(1.0, square.distanceTo(point(0.0, 0.0), point(0.0, 0.0)))
        assertEquals(0.0, square.distanceTo(point(-3.0, 0.0), point(3.0, 0.0)))

        val circle = CircleMark("c", MarkColor.RED, point(0.0, 0.0), 2.0)
        // The circle's outline lies 2 from its centre. So the point at 3 is 1 off, as is the near
        // end of the segment from 0.5 to 1.
        assertEquals(1.0, circle.distanceTo(point(3.0, 0.0), point(3.0, 0.0)))
        assertEquals(1.0, circle.distanceTo(point(0.5, 0.0), point(1.0, 0.0)))
        assertEquals(0.0, circle.distanceTo(point(0.0, 0.0), point(5.0, 0.0)))

        // A robot is solid: a touch anywhere inside it hits.
        val robot = RobotMark("r", MarkColor.BLUE, "1", point(0.0, 0.0))
        assertEquals(0.0, robot.distanceTo(point(0.1, 0.1), point(0.1, 0.1)))
        assertEquals(1.0, robot.distanceTo(point(0.0, 1.45), point(0.0, 1.45)), 1e-9)

        // The arrowhead counts as part of the line.
        val arrow = LineMark("l", MarkColor.RED, listOf(point(0.0, 0.0), point(4.0, 0.0)), true)
        // 0.09 is 0.3 less the head's half-width of 0.21. The bare shaft leaves the full 0.3.
        assertEquals(0.09, arrow.distanceTo(point(3.55, 0.3), point(3.55, 0.3)), 1e-9)
        assertEquals(0.3, arrow.copy(hasHead = false).distanceTo(point(3.55, 0.3), point(3.55, 0.3)), 1e-9)
    }

    @Test
    fun `robots stand at their alliance's stations`() {
        assertEquals(point(2.2, 8.069 / 6), StrategyMarks.robot("1", true, 1).center)
        assertEquals(StrategyMarks.robot("4", false, 3).center, StrategyMarks.robot("4", false, 7).center)
        assertEquals(MarkColor.BLUE, StrategyMarks.robot("4", false, 1).color)
    }
}

/*
 * Tests StrategyHistory's undo and redo, which edits count as steps, turning around, and putting
 * robots back for the same or another match.
 */
package net.selsalia.technexus.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertSame
import kotlin.test.assertTrue

class StrategyHistoryTest {
    private val square = StrategyMarks.square(point(1.0, 1.0), MarkColor.RED)
    private val circle = StrategyMarks.circle(point(5.0, 5.0), MarkColor.BLUE)

    @Test
    fun `undo and redo step through edits, and a new edit drops redo`() {
        val drawn = StrategyHistory(StrategyBoard()).adding(square).adding(circle)
        val undone = drawn.undoing()
        assertEquals(listOf<StrategyMark>(square), undone.marks)
        assertTrue(undone.canRedo)
        assertEquals(drawn.marks, undone.redoing().marks)
        // Adding after an undo empties the redo stack.
        assertFalse(undone.adding(circle).canRedo)
        val blank = StrategyHistory(StrategyBoard())
        // Undoing with nothing to undo returns the same object.
        assertSame(blank, blank.undoing())
    }

    @Test
    fun `an edit that changes nothing adds no undo step`() {
        val history = StrategyHistory(StrategyBoard()).adding(square)
        // Erasing no ids or unknown ids, or moving by zero, returns the same history, so none of
        // these adds an undo step.
        assertSame(history, history.erasing(emptySet()))
        assertSame(history, history.erasing(setOf("no such mark")))
        assertSame(history, history.moving(square.id, 0.0, 0.0))
        val blank = StrategyHistory(StrategyBoard())
        // Clearing a blank board also returns it unchanged.
        assertSame(blank, blank.clearing(null))
    }

    @Test
    fun `turning around is no edit and survives undo`() {
        val turned = StrategyHistory(StrategyBoard()).adding(square).turningAround()
        assertTrue(turned.board.turnedAround)
        // canUndo comes from the earlier add, and undoing that add keeps the board turned around.
        assertTrue(turned.canUndo)
        assertTrue(turned.undoing().board.turnedAround)
    }

    @Test
    fun `putting back robots returns moved robots and reseats teams for another match`() {
        val first = match("Q1")
        val fresh = StrategyHistory(StrategyBoards.fresh(first, ""))
        // Right after seating, putting back robots changes nothing and returns the same object.
        assertSame(fresh, fresh.puttingBackRobots(first))
        val moved = fresh.adding(square).moving("robot-1", 2.0, 1.0)
        // Putting back returns robot-1 to its seat, while the added square stays.
        assertEquals(fresh.marks + square, moved.puttingBackRobots(first).marks)

        // Team 1 changes to blue, team 4 leaves and team 7 joins.
        val next = match("Q2", red = listOf("7", "2", "3"), blue = listOf("1", "5", "6"))
        val robots = fresh.puttingBackRobots(next).marks.filterIsInstance<RobotMark>()
        assertEquals(setOf("1", "2", "3", "5", "6", "7"), robots.map { it.team }.toSet())
        // Team 1 is reseated in blue spot 1.
        assertEquals(StrategyMarks.robot("1", false, 1), robots.single { it.team == "1" })
    }
}

/*
 * Tests how StrategyBoards seats a fresh board and decides which boards to keep or refresh. It
 * also tests how StrategyBoardFile writes boards, reads them back, and names board files from
 * their keys.
 */
package net.selsalia.technexus.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class StrategyBoardsTest {
    private val first = match("Q1")
    private val second = match("Q2", red = listOf("7", "8", "9"))

    @Test
    fun `a fresh board seats the match's robots, turned around for a blue team`() {
        // Team 5 plays blue in Q1, so its fresh board is turned around. Robots are numbered 1 to 3
        // within each alliance, red first.
        val board = StrategyBoards.fresh(first, "5")
        assertEquals((1..3).map { StrategyMarks.robot("$it", true, it) } + (1..3).map { StrategyMarks.robot("${it + 3}", false, it) },
            board.pages.single().marks)
        assertTrue(board.turnedAround)
        assertFalse(StrategyBoards.fresh(first, "2").turnedAround)
        // A team that isn't in the match gets the board unturned.
        assertFalse(StrategyBoards.fresh(first, "99").turnedAround)
        // With no match, the fresh board is blank.
        assertEquals(StrategyBoard(), StrategyBoards.fresh(null, "5"))
    }

    @Test
    fun `only an edited board is kept, and only an unedited one is refreshed`() {
        val fresh = StrategyBoards.fresh(first, "5")
        // An unedited fresh board gives null, meaning there is nothing to keep.
        assertNull(StrategyBoards.keeping(fresh, first))
        val edited = StrategyHistory(fresh).adding(StrategyMarks.square(point(1.0, 1.0), MarkColor.RED)).board
        assertSame(edited, StrategyBoards.keeping(edited, first))

        // An untouched board is rebuilt for the new match. An edited board, or a move to the same
        // match, gives null.
        assertEquals(StrategyBoards.fresh(second, "5"), StrategyBoards.refreshed(fresh, first, second, "5"))
        assertNull(StrategyBoards.refreshed(edited, first, second, "5"))
        assertNull(StrategyBoards.refreshed(fresh, first, first, "5"))
    }

    @Test
    fun `a board file keeps every kind of mark and a broken one reads as blank`() {
        val board = StrategyBoard(
            listOf(StrategyPage(listOf(
                LineMark("l", MarkColor.BLACK, listOf(point(0.0, 0.0), point(1.0, 1.0)), true),
                SquareMark("s", MarkColor.WHITE, point(1.0, 2.0), 3.0, 4.0),
                CircleMark("c", MarkColor.YELLOW, point(2.0, 2.0), 1.5),
                StrategyMarks.robot("3990", false, 2),
            ))),
            turnedAround = true,
        )
        val text = StrategyBoardFile.write(board)
        // Marks are written with a type field naming their serial name, here "line" for LineMark.
        assertTrue("\"type\":\"line\"" in text)
        assertEquals(board, StrategyBoardFile.read(text))
        // An unknown mark type, an empty page list and non-JSON text each read as a blank board
        // instead of failing.
        assertEquals(StrategyBoard(), StrategyBoardFile.read("{\"pages\": [{\"marks\": [{\"type\": \"blob\"}]}]}"))
        assertEquals(StrategyBoard(), StrategyBoardFile.read("{\"pages\": []}"))
        assertEquals(StrategyBoard(), StrategyBoardFile.read("not json"))
    }

    @Test
    fun `board and shown-board files name their key`() {
        assertEquals("strategy_no_match.json", StrategyBoardFile.name(null))
        // The space and the slash in the key become hyphens in the file name.
        assertEquals("strategy_match_ab-c_Q-1.json", StrategyBoardFile.name(StrategyBoardKey("ab c", "Q/1")))
        val key = StrategyBoardKey("2027txhou", "Qualification 1")
        assertEquals(key, StrategyBoardFile.readShown(StrategyBoardFile.writeShown(key)))
        // A null key is written in a form that reads back as null.
        assertNull(StrategyBoardFile.readShown(StrategyBoardFile.writeShown(null)))
    }
}

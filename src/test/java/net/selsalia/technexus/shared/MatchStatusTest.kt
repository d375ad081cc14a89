/*
 * Tests MatchStatus.isDone and isAbandoned, and StrategyMatchList's list and suggestion, pinning
 * the time boundaries each one keeps.
 */
package net.selsalia.technexus.shared

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue

class MatchStatusTest {
    private val onField = QueuingStatus.ON_FIELD.wire

    @Test
    fun `a match is done when finished, superseded on the field, or past its time`() {
        assertTrue(MatchStatus.isDone(match("F", finished = true), null, 0))
        // A status other than on the field keeps a match not done, even at the largest time.
        assertFalse(MatchStatus.isDone(match("Q", status = "On deck"), null, Long.MAX_VALUE))
        val playing = match("P", status = "ON FIELD", start = 1_000_000, onField = 1_100_000)
        // A second argument later than the match's own on-field time makes it done even at time
        // 1,100,000. An equal value, on the next line, does not.
        assertTrue(MatchStatus.isDone(playing, 1_200_000, 1_100_000))
        assertFalse(MatchStatus.isDone(playing, 1_100_000, 1_180_000))
        // With no second argument, the match is done at 1,180,001 but, as the line above shows,
        // not at 1,180,000.
        assertTrue(MatchStatus.isDone(playing, null, 1_180_001))
    }

    @Test
    fun `a match is abandoned two hours after its scheduled start unless on the field`() {
        val late = match("L", scheduled = 0)
        // Two hours is 7,200,000 ms, so a match scheduled at 0 is abandoned only strictly after
        // that time.
        assertFalse(MatchStatus.isAbandoned(late, 7_200_000))
        assertTrue(MatchStatus.isAbandoned(late, 7_200_001))
        assertFalse(MatchStatus.isAbandoned(late.copy(status = onField), 7_200_001))
        // A match with no scheduled time is never abandoned, even at the largest time.
        assertFalse(MatchStatus.isAbandoned(match("U"), Long.MAX_VALUE))
    }

    @Test
    fun `the suggestion is the team's next match, then any open match, then the last one`() {
        val done = match("Q1", red = listOf("3990", "2", "3"), finished = true)
        val open = match("Q2", start = 2_000_000)
        val mine = match("Q3", blue = listOf(null, "3990", "6"), start = 3_000_000)
        val empty = match("Q4", red = listOf(null, null, null), blue = emptyList())
        val event = Event("e", 0, matches = listOf(done, open, mine, empty))
        // Q4, whose team slots are all empty or absent, is dropped from the list.
        assertEquals(listOf(done, open, mine), StrategyMatchList.matches(event))
        // Q1 also holds team 3990 but is finished, so the suggestion is Q3, where 3990 plays blue.
        assertEquals(mine, StrategyMatchList.suggested(event, "3990", 0))
        // With an empty team number, the first unfinished match, Q2, is suggested.
        assertEquals(open, StrategyMatchList.suggested(event, "", 0))
        val over = event.copy(matches = listOf(done, mine.copy(times = MatchTimes(0, isFinished = true))))
        // When every match is finished, the last one is suggested.
        assertEquals(over.matches.last(), StrategyMatchList.suggested(over, "3990", 0))
        // A list that keeps no match gives no suggestion.
        assertNull(StrategyMatchList.suggested(event.copy(matches = listOf(empty)), "3990", 0))
    }
}

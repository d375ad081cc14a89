/*
 * Drives the strategy board with Compose UI tests. The tests cover each drawing tool, the overflow
 * menu's actions and the match sheet, against a StandIn schedule of three matches in which team
 * 3990 plays Q2 on blue and Q3 on red. A restart is imitated by building a new StrategyState and
 * swapping it into App, whose key makes StrategyView start over, so anything that survives must
 * come from storage. Marks are counted through the board's content description, and drags are
 * given as fractions of the board's size.
 */
package net.selsalia.technexus.views.strategy

import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.assertContentDescriptionEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.v2.runComposeUiTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import net.selsalia.technexus.AppSettings
import net.selsalia.technexus.StandIn
import net.selsalia.technexus.createSettings
import net.selsalia.technexus.resetStorage
import net.selsalia.technexus.shared.LineMark
import net.selsalia.technexus.shared.MarkColor
import net.selsalia.technexus.shared.RobotMark
import net.selsalia.technexus.shared.StrategyBoards
import net.selsalia.technexus.shared.StrategyFieldGeometry

class StrategyViewTest {
    private val schedule = """{"schedules": {"e1": {"eventKey": "e1", "dataAsOfTime": 0, "matches": [
        {"label": "Q1", "redTeams": ["1", "2", "3"], "blueTeams": ["4", "5", "6"], "times": {"startTime": 0}},
        {"label": "Q2", "redTeams": ["7", "8", "9"], "blueTeams": ["3990", "10", "11"], "times": {"startTime": 0}},
        {"label": "Q3", "redTeams": ["3990", "1", "2"], "blueTeams": ["4", "5", "6"], "times": {"startTime": 0}}
    ]}}}"""

    @BeforeTest
    fun reset() = resetStorage()

    /**
     * Called before any state is built, so each state starts with event e1 and team 3990 already
     * stored.
     */
    private fun chooseEvent() = AppSettings(::createSettings).run {
        eventId = "e1"
        teamNumber = "3990"
    }

    /** A new StrategyState, as the app makes at each start. */
    private fun started(): StrategyState =
        StrategyState::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    /** Shows the view of a state that can be swapped for a new one, as a restart does. */
    private class App(first: StrategyState) {
        // Because this is Compose state, assigning a new value makes show recompose with it.
        var state by mutableStateOf(first)
    }

    /**
     * key drops everything the old view remembered, so the swapped-in state is shown as if after a
     * restart.
     */
    private fun ComposeUiTest.show(app: App) = setContent { key(app.state) { StrategyView(app.state) } }

    private fun ComposeUiTest.board() = onNodeWithContentDescription("Strategy board", substring = true)

    private fun ComposeUiTest.marks(count: Int) =
        board().assertContentDescriptionEquals(if (count == 1) "Strategy board, 1 mark" else "Strategy board, $count marks")

    /** Drags across the board between two points given as fractions of its size. */
    private fun ComposeUiTest.drag(x1: Float, y1: Float, x2: Float, y2: Float) = board().performTouchInput {
        swipe(Offset(width * x1, height * y1), Offset(width * x2, height * y2), 200)
    }

    private fun ComposeUiTest.menu(item: String) {
        onNodeWithContentDescription("More").performClick()
        onNodeWithText(item, substring = true).performClick()
    }

    private fun ComposeUiTest.waitForMatches(state: StrategyState) =
        waitUntil(timeoutMillis = 5_000) { state.matches.size == 3 }

    @Test
    fun `each tool draws on the board, with undo, redo and the colour kept`() = runComposeUiTest {
        val app = App(started())
        show(app)
        // The first drag, before any tool is picked, makes a line.
        drag(0.1f, 0.2f, 0.4f, 0.2f)
        marks(1)
        onNodeWithContentDescription("Arrow").performClick()
        drag(0.1f, 0.8f, 0.4f, 0.8f)
        assertTrue((app.state.history.marks[1] as LineMark).hasHead)
        onNodeWithContentDescription("Square").performClick()
        // The square tool places its mark with a tap rather than a drag.
        board().performTouchInput { click(Offset(width * 0.7f, height * 0.2f)) }
        onNodeWithContentDescription("Circle").performClick()
        drag(0.6f, 0.6f, 0.8f, 0.8f)
        marks(4)

        val pen = app.state.history.marks[0] as LineMark
        onNodeWithContentDescription("Move").performClick()
        // The drag starts on the pen stroke at height 0.2 and carries it down. Every point must
        // end more than 1 below where the stroke began, in board coordinates.
        drag(0.25f, 0.2f, 0.25f, 0.5f)
        assertTrue((app.state.history.marks[0] as LineMark).points.all { it.y > pen.points[0].y + 1 })
        onNodeWithContentDescription("Eraser").performClick()
        // This vertical drag crosses only the arrow at height 0.8, so one mark goes.
        drag(0.3f, 0.7f, 0.3f, 0.9f)
        marks(3)

        menu("Undo")
        marks(4)
        menu("Redo")
        marks(3)
        menu("Blue")
        // After the restart the colour and the three marks are still there, so both were stored.
        app.state = started()
        waitForIdle()
        assertEquals(MarkColor.BLUE, app.state.color)
        marks(3)
    }

    @Test
    fun `the match sheet lists the event's matches and opens the chosen board`() = StandIn(schedule).use {
        chooseEvent()
        runComposeUiTest {
            val app = App(started())
            show(app)
            waitForMatches(app.state)
            menu("Match: No match")
            onNode(hasText("No match") and hasContentDescription("Current")).assertExists()
            // Of the two matches with team 3990, only Q2 on blue is tagged Suggested.
            onNode(hasText("Q2 · Blue") and hasText("Suggested")).assertExists()
            onNodeWithText("Q3 · Red").assertExists()
            onNodeWithText("Q2 · Blue").performClick()
            // Choosing a match closes the sheet, which shows when its Q3 row disappears.
            waitUntil { onAllNodesWithText("Q3 · Red").fetchSemanticsNodes().isEmpty() }

            val q2 = app.state.matches[1]
            assertEquals(q2, app.state.match)
            assertEquals(StrategyBoards.fresh(q2, "3990"), app.state.history.board)
            // Team 3990 is on blue in Q2, and this board starts turned around.
            assertTrue(app.state.history.board.turnedAround)
            drag(0.4f, 0.5f, 0.6f, 0.5f)
            // The fresh board holds 6 marks, so one drawn line makes 7.
            marks(7)

            menu("Match: Q2")
            onNode(hasText("Q2 · Blue") and hasContentDescription("Current") and hasContentDescription("Kept board")).assertExists()
            // Once Q2 is current, no row carries the Suggested tag.
            onNodeWithText("Suggested").assertDoesNotExist()
            onNodeWithText("No match").performClick()
            waitUntil { onAllNodesWithText("Q3 · Red").fetchSemanticsNodes().isEmpty() }
            // With No match chosen there is no board key and the board is empty.
            assertNull(app.state.key)
            marks(0)
        }
    }

    @Test
    fun `put back robots, clear and turn around, each greyed when it would change nothing`() = StandIn(schedule).use {
        chooseEvent()
        runComposeUiTest {
            val app = App(started())
            show(app)
            waitForMatches(app.state)
            val q1 = app.state.matches[0]
            // Choosing through the state skips the sheet. Team 3990 is not in Q1.
            app.state.choose(q1)
            onNodeWithContentDescription("More").performClick()
            // On a fresh board there is nothing to put back or clear, so both items are disabled.
            onNodeWithText("Put back robots").assertIsNotEnabled()
            onNodeWithText("Clear").assertIsNotEnabled()
            onNodeWithText("Turn around").performClick()
            assertTrue(app.state.history.board.turnedAround)

            val fresh = app.state.history.marks
            val robot = fresh.first() as RobotMark
            onNodeWithContentDescription("Move").performClick()
            board().performTouchInput {
                // Converts the robot's board position to view pixels for this board's size, so
                // that the swipe starts on the robot.
                val spot = StrategyFieldGeometry(width.toDouble(), height.toDouble(), height > width, true).toView(robot.center)
                swipe(Offset(spot.x.toFloat(), spot.y.toFloat()), Offset(spot.x.toFloat() + 80, spot.y.toFloat() + 40), 200)
            }
            // The swipe of 80 by 40 pixels moved the robot, so the marks now differ from the fresh
            // set.
            assertNotEquals(fresh, app.state.history.marks)
            onNodeWithContentDescription("More").performClick()
            onNodeWithText("Put back robots").assertIsEnabled().performClick()
            assertEquals(fresh, app.state.history.marks)

            onNodeWithContentDescription("Pen").performClick()
            drag(0.4f, 0.5f, 0.6f, 0.5f)
            marks(7)
            menu("Clear")
            // Clear removes the drawn line but leaves the robots, which gives back the fresh
            // marks.
            assertEquals(fresh, app.state.history.marks)
            onNodeWithContentDescription("More").performClick()
            onNodeWithText("Clear").assertIsNotEnabled()
            // Both items are greyed again now that the board matches its fresh state.
            onNodeWithText("Put back robots").assertIsNotEnabled()
        }
    }

    @Test
    fun `each match keeps its board, and a restart brings back the last one shown`() = StandIn(schedule).use {
        chooseEvent()
        runComposeUiTest {
            val app = App(started())
            show(app)
            waitForMatches(app.state)
            app.state.choose(app.state.matches[0])
            drag(0.4f, 0.5f, 0.6f, 0.5f)
            marks(7)
            app.state.choose(app.state.matches[2])
            // Nothing was drawn on Q3, so it shows only its 6 fresh marks.
            marks(6)
            app.state.choose(app.state.matches[0])
            // Back on Q1, the drawn line is still there.
            marks(7)

            app.state = started()
            // The new state brings back Q1 by itself once it has loaded, so the test waits for
            // that.
            waitUntil(timeoutMillis = 5_000) { app.state.match?.label == "Q1" }
            marks(7)
        }
    }

    @Test
    fun `with the server stopped, a restart lists the matches of the last load`() = StandIn(schedule).use { standIn ->
        chooseEvent()
        runComposeUiTest {
            val app = App(started())
            show(app)
            waitForMatches(app.state)
            // The server is stopped after the first load, so the next state can only list the
            // matches that this load left behind.
            standIn.stop()
            app.state = started()
            waitForMatches(app.state)
            menu("Match: No match")
            // Q1 is listed even though the server no longer answers.
            onNodeWithText("Q1").assertExists()
        }
    }
}

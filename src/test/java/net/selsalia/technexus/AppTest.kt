/*
 * Checks in a Compose UI test that App opens on the Strategy rail item. It also checks that
 * switching to Settings hides the strategy board and switching back shows it again, finding the
 * board by its content description.
 */
package net.selsalia.technexus

import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import kotlin.test.BeforeTest
import kotlin.test.Test

class AppTest {
    /**
     * Storage is emptied before each test, so settings or boards saved by another test cannot
     * change what App shows first.
     */
    @BeforeTest
    fun reset() = resetStorage()

    @Test
    fun `the rail switches between the strategy board and the settings`() = runComposeUiTest {
        setContent { App() }
        onNodeWithText("Strategy").assertIsSelected()
        onNodeWithContentDescription("Strategy board", substring = true).assertExists()

        onNodeWithText("Settings").performClick()
        onNodeWithText("Strategy").assertIsNotSelected()
        onNodeWithText("Team Number").assertExists()
        onNodeWithContentDescription("Strategy board", substring = true).assertDoesNotExist()

        onNodeWithText("Strategy").performClick()
        onNodeWithContentDescription("Strategy board", substring = true).assertExists()
    }
}

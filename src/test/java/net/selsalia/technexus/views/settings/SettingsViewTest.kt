/*
 * Drives the settings screen with Compose UI tests against a StandIn built from a small event
 * catalog. The default locale is forced to US English so that day headings and messages can be
 * matched as text. Each test calls resetStorage first and checks results twice: on screen, and
 * through saved(), which reads the stored settings anew. The tests wait for loaded text before
 * asserting, since the catalog arrives asynchronously.
 */
package net.selsalia.technexus.views.settings

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.v2.runComposeUiTest
import androidx.compose.ui.text.input.ImeAction
import java.time.LocalDate
import java.util.Locale
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import net.selsalia.technexus.AppSettings
import net.selsalia.technexus.StandIn
import net.selsalia.technexus.createSettings
import net.selsalia.technexus.localMs
import net.selsalia.technexus.resetStorage

class SettingsViewTest {
    private val friday = LocalDate.of(2027, 3, 5)
    /**
     * Two events start on the same day at different hours and one starts eight days later, so the
     * list gets two day headings. Houston runs over three days, and its row shows an end day.
     */
    private val catalog = """{"events": {
        "2027txhou": {"name": "Houston District", "start": ${localMs(friday, 9)}, "end": ${localMs(friday.plusDays(2), 18)}},
        "2027caoc": {"name": "Orange County Regional", "start": ${localMs(friday, 8)}, "end": ${localMs(friday, 20)}},
        "2027nyro": {"name": "Finger Lakes Scrimmage", "start": ${localMs(friday.plusDays(8), 9)}, "end": ${localMs(friday.plusDays(8), 17)}}
    }}"""
    /**
     * Kept so that tearDown can restore the machine's locale after setUp forces US.
     */
    private val locale = Locale.getDefault()

    @BeforeTest
    fun setUp() {
        resetStorage()
        Locale.setDefault(Locale.US)
    }

    @AfterTest
    fun tearDown() = Locale.setDefault(locale)

    /** A fresh read of the saved settings, as the app makes at its next start. */
    private fun saved() = AppSettings(::createSettings)

    private fun ComposeUiTest.openPicker() {
        onNodeWithText("Event").performClick()
        // The picker appears only after the click settles, so this polls for its title for up to
        // five seconds instead of asserting at once.
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText("Choose your event").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun ComposeUiTest.waitForText(text: String) =
        waitUntil(timeoutMillis = 5_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `the picker lists the events by start day, and a choice is kept`() = StandIn(catalog).use {
        runComposeUiTest {
            setContent { SettingsView() }
            openPicker()
            waitForText("Houston District")
            onNodeWithText("Friday, March 5").assertExists()
            onNodeWithText("Saturday, March 13").assertExists()
            onNodeWithText("through Mar 7").assertExists()
            // Within a day, events are sorted by name.
            val houston = onNodeWithText("Houston District").fetchSemanticsNode().boundsInRoot.top
            // Houston sorts before Orange by name, so its row is higher even though Orange starts
            // earlier in the day.
            assertEquals(true, onNodeWithText("Orange County Regional").fetchSemanticsNode().boundsInRoot.top > houston)

            onNodeWithText("Orange County Regional").performClick()
            onNodeWithText("Choose your event").assertDoesNotExist()
            onNodeWithText("2027caoc").assertExists()
            // saved() reads storage anew, which proves the choice was written and not only shown.
            assertEquals("2027caoc", saved().eventId)

            openPicker()
            onNodeWithText("No event").performClick()
            // Choosing No event stores an empty id.
            assertEquals("", saved().eventId)
        }
    }

    @Test
    fun `search filters by name or key and says when nothing matches`() = StandIn(catalog).use {
        runComposeUiTest {
            setContent { SettingsView() }
            openPicker()
            waitForText("Houston District")
            val search = onNode(hasSetTextAction() and hasImeAction(ImeAction.Search))
            // The padding and upper case show that the query is trimmed and matched without regard
            // to case.
            search.performTextInput("  ORANGE ")
            onNodeWithText("Orange County Regional").assertExists()
            onNodeWithText("Houston District").assertDoesNotExist()
            onNodeWithText("Friday, March 5").assertExists()
            // A day heading goes away when none of its events match.
            onNodeWithText("Saturday, March 13").assertDoesNotExist()
            // nyro matches only the scrimmage's key, not its name.
            search.performTextReplacement("nyro")
            onNodeWithText("Finger Lakes Scrimmage").assertExists()
            search.performTextReplacement("zzz")
            onNodeWithText("No events match \"zzz\".").assertExists()
        }
    }

    @Test
    fun `a demo key takes digits only and Use chooses it`() = StandIn(catalog).use {
        runComposeUiTest {
            setContent { SettingsView() }
            openPicker()
            onNodeWithText("Use").assertIsNotEnabled()
            // The spaces and the letter are dropped, which leaves 1815. Use then stores it with a
            // demo prefix.
            onNode(hasSetTextAction() and hasText("demo")).performTextInput(" 18a15 ")
            onNodeWithText("1815").assertExists()
            onNodeWithText("Use").performClick()
            onNodeWithText("demo1815").assertExists()
            assertEquals("demo1815", saved().eventId)
        }
    }

    @Test
    fun `a catalog that can't be loaded can be tried again, and an empty one says so`() = StandIn(catalog).use { standIn ->
        standIn.stop()
        runComposeUiTest {
            setContent { SettingsView() }
            openPicker()
            waitForText("Couldn't load events.")
            standIn.start()
            onNodeWithText("Try again").performClick()
            waitForText("Houston District")
        }
        // An empty events object gets its own message, not the load error.
        StandIn("""{"events": {}}""").use {
            runComposeUiTest {
                setContent { SettingsView() }
                openPicker()
                waitForText("No events listed.")
            }
        }
    }

    @Test
    fun `the team number keeps its digits when the field is left`() = runComposeUiTest {
        setContent { SettingsView() }
        // The team number field is the only text field on this screen, so a bare set-text matcher
        // finds it.
        val field = onNode(hasSetTextAction())
        field.performTextInput("12a4")
        // The IME action stands for leaving the field. The letter is dropped and the digits are
        // kept.
        field.performImeAction()
        onNodeWithText("124").assertExists()
        assertEquals("124", saved().teamNumber)
    }

    @Test
    fun `the footer shows the version and hands its links to the browser`() = runComposeUiTest {
        val opened = mutableListOf<String>()
        // Records each link handed to it instead of opening a browser.
        val browser = object : UriHandler {
            override fun openUri(uri: String) {
                opened += uri
            }
        }
        setContent { CompositionLocalProvider(LocalUriHandler provides browser) { SettingsView() } }
        onNodeWithText("Version development").assertExists()
        onNodeWithText("Privacy policy").performClick()
        assertEquals(listOf("https://app.example/privacy"), opened)
    }
}

/*
 * Renders the settings page and keeps local Compose state for the event and team number, writing
 * both back to SettingsManager.settings. A chosen event is written at once from EventPickerDialog.
 * A typed team number stays in local state until commitTeamNumber strips it to digits and writes
 * it, either through the section's commit callback or when the page leaves composition. The picker
 * dialog is shown while choosingEvent is true.
 */
package net.selsalia.technexus.views.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp

import net.selsalia.technexus.SettingsManager
import net.selsalia.technexus.views.LargeTitlePage

@Composable
fun SettingsView(modifier: Modifier = Modifier) {
    val settings = SettingsManager.settings
    val focus = LocalFocusManager.current

    // Event is committed to the app on every change; team number is committed when editing
    // ends (blur).
    var eventId by remember { mutableStateOf(settings.eventId) }
    var teamNumber by remember { mutableStateOf(settings.teamNumber) }
    // Holds the last value written to settings, so a commit that changes nothing skips the write.
    var committedTeam by remember { mutableStateOf(settings.teamNumber) }
    var choosingEvent by remember { mutableStateOf(false) }

    fun commitTeamNumber() {
        // Example: typing "12a4" gives "124", which replaces the field text and is then compared
        // with committedTeam.
        val digits = teamNumber.filter { it.isDigit() }
        if (digits != teamNumber) teamNumber = digits
        if (digits != committedTeam) {
            settings.teamNumber = digits
            committedTeam = digits
        }
    }

    // Saves any pending team edit if the user leaves the page mid-typing.
    DisposableEffect(Unit) { onDispose { commitTeamNumber() } }

    LargeTitlePage("Settings") {
        Column(
            modifier = modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            GeneralSection(
                eventId = eventId,
                teamNumber = teamNumber,
                committedTeam = committedTeam,
                onChooseEvent = {
                    focus.clearFocus()
                    choosingEvent = true
                },
                onTeamNumber = { teamNumber = it },
                onCommitTeam = { commitTeamNumber() },
                note = "The event's matches are the ones the Strategy board offers. " +
                        "Your team number puts your alliance's wall at the bottom of a new board.",
            )

            // Read from a system property on each recomposition; if the property is unset, the
            // footer shows "development".
            val version = System.getProperty("jpackage.app-version") ?: "development"
            AboutFooter(version)
        }
    }

    // A selection updates both local and stored event; only onDismiss clears choosingEvent, so
    // this callback alone hides the dialog.
    if (choosingEvent) {
        EventPickerDialog(
            currentEventId = eventId,
            onSelect = {
                eventId = it
                settings.eventId = it
            },
            onDismiss = { choosingEvent = false },
        )
    }
}

/*
 * Builds a full-screen event chooser in Compose. EventPickerDialog wraps EventPicker in a Dialog
 * and pairs each selection with a dismiss. EventPicker owns all screen state: fetch result, retry
 * counter, search text and demo digits. It lays out one LazyColumn: a "No event" row, the demo-key
 * entry, then a body chosen by the fetch state. Loaded events pass through filter, then groups,
 * and render as day headers and EventRow entries built on PickerRow; dates are bucketed and
 * formatted in the device's default zone and locale.
 */
package net.selsalia.technexus.views.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.CancellationException
import net.selsalia.technexus.NetworkMonitor
import net.selsalia.technexus.bestDateTimePattern
import net.selsalia.technexus.getEvents
import net.selsalia.technexus.shared.EventSummary

/**
 * Event chooser: a manual demo-key field, then the event catalog fetched from
 * the backend, grouped by local start day and filtered client-side by a search
 * field.
 *
 * Three states are shown explicitly: loading, failed (with a retry and an
 * offline/server hint) and loaded. Choosing an entry reports its key and closes
 * the dialog.
 */
@Composable
fun EventPickerDialog(
    currentEventId: String,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Full-screen dialog rather than the platform default width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The selection is reported before the dismiss runs, so the caller receives the key while
        // the dialog is still in composition.
        EventPicker(
            currentEventId = currentEventId,
            onSelect = { key ->
                onSelect(key)
                onDismiss()
            },
            onCancel = onDismiss,
        )
    }
}

/**
 * State is held with remember, so it survives recomposition but starts fresh each time the dialog
 * is opened again. Selections and cancel are forwarded unchanged, and EventPickerDialog adds the
 * dismiss.
 */
@Composable
@Suppress("LongMethod")
private fun EventPicker(
    currentEventId: String,
    onSelect: (String) -> Unit,
    onCancel: () -> Unit,
) {
    // Starts as Loading so the spinner appears on the first frame, before the effect has run.
    var list by remember { mutableStateOf<EventList>(EventList.Loading) }
    // Only a retry changes this, and its value matters only as the LaunchedEffect key; starting at
    // 0 gives the first fetch on entry.
    var attempt by remember { mutableIntStateOf(0) }
    var search by remember { mutableStateOf("") }
    // Holds digits only; the "demo" prefix is added at selection time, so "42" is reported as
    // "demo42".
    var demoNumber by remember { mutableStateOf("") }

    // Re-fetches whenever a retry bumps the attempt counter.
    LaunchedEffect(attempt) {
        // Resetting to Loading first makes a retry from Failed show the spinner again while the
        // new request runs.
        list = EventList.Loading
        list =
            try {
                EventList.Loaded(getEvents())
            } catch (e: CancellationException) {
                // Rethrown so that cancellation, when attempt changes or the picker leaves
                // composition, ends the coroutine instead of being shown as a Failed state.
                throw e
            } catch (e: Exception) {
                // Any other error collapses into Failed and the exception is not kept; the hint
                // text below is chosen from connectivity at render time, not from this error.
                EventList.Failed
            }
    }

    // The search field sits in the top bar so it stays visible while the list scrolls; the padding
    // handed to the content lambda keeps the list clear of that bar.
    Scaffold(
        topBar = {
            Column {
                TopAppBar(
                    title = { Text("Choose your event") },
                    navigationIcon = {
                        IconButton(onClick = onCancel) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                                contentDescription = "Back",
                            )
                        }
                    },
                )
                OutlinedTextField(
                    value = search,
                    onValueChange = { search = it },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                    placeholder = { Text("Search events") },
                    leadingIcon = { Icon(imageVector = Icons.Rounded.Search, contentDescription = null) },
                    trailingIcon = {
                        if (search.isNotEmpty()) {
                            // Clear only appears while there is text, and emptying search makes
                            // filter return the full catalog again.
                            IconButton(onClick = { search = "" }) {
                                Icon(
                                    imageVector = Icons.Rounded.Close,
                                    contentDescription = "Clear search",
                                )
                            }
                        }
                    },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    singleLine = true,
                )
            }
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
            // This row calls onSelect with "" directly rather than through select, which drops
            // blank keys. It is the only path that reports an empty key, and it shows the check
            // exactly when currentEventId is empty.
            item(key = "no-event") {
                PickerRow(
                    checked = currentEventId.isEmpty(),
                    onClick = { onSelect("") },
                ) {
                    Text(
                        text = "No event",
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                HorizontalDivider()
            }

            // Manual entry of a demo event key, pinned above the catalog: a fixed
            // "demo" prefix plus the digits the user types.
            item(key = "demo-header") {
                SectionHeader("Demo Event")
            }
            item(key = "demo") {
                Row(
                    modifier = Modifier.padding(start = 16.dp, end = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Non-digits are stripped on every change, so pasting "12a3" leaves "123"; the
                    // number keyboard alone would not guarantee this.
                    OutlinedTextField(
                        value = demoNumber,
                        onValueChange = { demoNumber = it.filter { c -> c.isDigit() } },
                        modifier = Modifier.weight(1f),
                        textStyle =
                            MaterialTheme.typography.bodyLarge.copy(
                                fontFamily = FontFamily.Monospace,
                            ),
                        prefix = { Text("demo") },
                        keyboardOptions =
                            KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Go,
                            ),
                        keyboardActions =
                            KeyboardActions(
                                onGo = { if (demoNumber.isNotEmpty()) select(onSelect, "demo$demoNumber") },
                            ),
                        singleLine = true,
                    )
                    // Disabled while the field is empty, matching the guard in onGo, so the bare
                    // prefix "demo" is never submitted from either path.
                    TextButton(
                        onClick = { select(onSelect, "demo$demoNumber") },
                        enabled = demoNumber.isNotEmpty(),
                    ) { Text("Use") }
                }
            }
            // Helper text under the demo field.
            item(key = "demo-note") {
                SectionNote(
                    "Get the Demo Code from the Designated USAT, then find your event above or in Community",
                )
            }

            // Copying the state into a local val lets the Loaded branch smart-cast and read
            // events.
            when (val current = list) {
                EventList.Loading ->
                    item(key = "loading") {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .padding(vertical = 32.dp),
                            contentAlignment = Alignment.Center,
                        ) { CircularProgressIndicator() }
                    }
                // NetworkMonitor.isConnected is read during composition, so the message reflects
                // connectivity when this item is drawn, not when the fetch failed.
                EventList.Failed ->
                    item(key = "failed") {
                        Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                            Text(
                                text = "Couldn't load events.",
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            // Tells an offline device apart from a server-side failure.
                            Text(
                                text =
                                    if (NetworkMonitor.isConnected) {
                                        "The server isn't responding. This is on our end — try again in a moment."
                                    } else {
                                        "You're offline. Reconnect, then try again."
                                    },
                                modifier = Modifier.padding(top = 4.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // Incrementing attempt restarts the LaunchedEffect above, which sets
                            // Loading and fetches again from scratch.
                            TextButton(
                                onClick = { attempt++ },
                                contentPadding = PaddingValues(0.dp),
                            ) { Text("Try again") }
                        }
                    }
                is EventList.Loaded -> {
                    // Computed once before the branch, so the no-matches check and the grouped
                    // list use the same filter result.
                    val matches = filter(current.events, search)
                    when {
                        // Checked before matches, so an empty catalog is reported as such even
                        // while a search is typed, rather than saying nothing matches.
                        current.events.isEmpty() ->
                            item(key = "empty") {
                                Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                                    Text(text = "No events listed.", style = MaterialTheme.typography.bodyLarge)
                                    Text(
                                        text =
                                            "The page may be temporarily down or connection dropped. " +
                                                "Try again or check Event Portal for your demo code.",
                                        modifier = Modifier.padding(top = 4.dp),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodyMedium,
                                    )
                                }
                            }
                        matches.isEmpty() ->
                            item(key = "no-matches") {
                                Text(
                                    text = "No events match \"$search\".",
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                            }
                        else -> {
                            // Header keys are "day:" plus the date, and row keys are the event
                            // keys. LazyColumn requires item keys to be unique, so each event key
                            // must appear only once among the matches.
                            groups(matches).forEach { group ->
                                item(key = "day:${group.day}") {
                                    SectionHeader(sectionTitle(group.day))
                                }
                                // The check compares against currentEventId, so a demo key entered
                                // earlier shows a check here only if the catalog lists that same
                                // key.
                                items(group.events, key = { it.key }) { event ->
                                    EventRow(
                                        event = event,
                                        checked = event.key == currentEventId,
                                        onClick = { select(onSelect, event.key) },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the name above the key in monospace and, for events that span days, a "through" end date
 * beside the key. The check mark and click handling come from PickerRow.
 */
@Composable
private fun EventRow(
    event: EventSummary,
    checked: Boolean,
    onClick: () -> Unit,
) {
    PickerRow(checked, onClick) {
        Column {
            Text(text = event.name, style = MaterialTheme.typography.bodyLarge)
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = event.key,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodySmall,
                )
                spanLabel(event)?.let { through ->
                    Text(
                        text = through,
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * clickable is applied before padding, so the whole padded row is the touch target. The weighted
 * Box takes the leftover width, pushing the check icon to the trailing edge; when unchecked the
 * icon is omitted and the content spans the full row.
 */
@Composable
private fun PickerRow(
    checked: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(Modifier.weight(1f)) { content() }
        if (checked) {
            Icon(
                imageVector = Icons.Rounded.Check,
                contentDescription = "Chosen",
                modifier = Modifier.padding(start = 12.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/**
 * Used for the demo section and for each day group; the larger top padding separates a header from
 * the rows above it.
 */
@Composable
private fun SectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 4.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleSmall,
    )
}

/**
 * Secondary helper text, styled smaller and muted so it reads as guidance under the demo field.
 */
@Composable
private fun SectionNote(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** Client-side search: case-insensitive substring on name or key. */
private fun filter(
    events: List<EventSummary>,
    search: String,
): List<EventSummary> {
    // Both sides are trimmed and lowercased, so "  Robo " becomes "robo" and matches a name like
    // "Spring Robotics Open" or any key containing "robo". Kotlin's lowercase() is
    // locale-invariant, so results don't change with the device language.
    val query = search.trim().lowercase()
    // A whitespace-only search counts as empty and returns the input list itself, unfiltered.
    if (query.isEmpty()) return events
    return events.filter { it.name.lowercase().contains(query) || it.key.lowercase().contains(query) }
}

/**
 * Groups by local start date (earliest first) with name-sorted runs inside; a
 * multi-day event files under its start day.
 */
private fun groups(events: List<EventSummary>): List<DateGroup> =
    events
        .groupBy { day(it.start) }
        .toSortedMap()
        .map { (d, rows) -> DateGroup(d, rows.sortedBy { it.name }) }

/**
 * The device's zone is read at call time. A start of 23:30 UTC falls on the next local date in
 * UTC+1, so both grouping and span labels can shift with the zone.
 */
private fun day(epochMs: Long): LocalDate =
    Instant
        .ofEpochMilli(epochMs)
        .atZone(ZoneId.systemDefault())
        .toLocalDate()

// Builds a formatter from a date skeleton using the default locale's best pattern,
// rather than a hardcoded English format.
private fun localizedFormatter(skeleton: String): DateTimeFormatter {
    // The default locale is read on every call and a new formatter is built each time, so a locale
    // change shows up the next time a date is formatted.
    val locale = Locale.getDefault()
    return DateTimeFormatter.ofPattern(bestDateTimePattern(locale, skeleton), locale)
}

/**
 * The skeleton asks for the full weekday, the day of month and the full month name; order and
 * punctuation come from the locale's pattern.
 */
private fun sectionTitle(day: LocalDate): String = localizedFormatter("EEEEdMMMM").format(day)

// Only events that end on a later day than they start get a "through …" note.
private fun spanLabel(event: EventSummary): String? {
    // Both ends go through day(), so the comparison is by local calendar date, not duration. An
    // event from 22:00 to 02:00 the next morning gets a label; one from 08:00 to 20:00 the same
    // day does not.
    val start = day(event.start)
    val end = day(event.end)
    // An end on the same day, or an end before the start, yields null, so EventRow shows no label.
    if (!end.isAfter(start)) return null
    return "through ${localizedFormatter("dMMM").format(end)}"
}

private fun select(
    onSelect: (String) -> Unit,
    key: String,
) {
    // Trims first, so " demo42 " is reported as "demo42". A blank key is dropped without calling
    // onSelect, and the dialog stays open because the dismiss is chained inside that callback.
    val clean = key.trim()
    if (clean.isNotEmpty()) onSelect(clean)
}

/*
 * Fetches events over HTTP from the backend: getEvents turns the server's key-to-event map into
 * summaries sorted by start, and getEventData loads one event by key.
 */
package net.selsalia.technexus

import io.ktor.client.call.body
import io.ktor.client.request.get
import net.selsalia.technexus.shared.Event
import net.selsalia.technexus.shared.EventSummary
import net.selsalia.technexus.shared.NexusEvent

/** The events server; the system property technexus.backend points the app at another one. */
private val backend: String get() = System.getProperty("technexus.backend") ?: "https://api.events.example"

suspend fun getEvents(): List<EventSummary> {
    // Each map key becomes the summary's identifier.
    return client.get("$backend/events").body<Map<String, NexusEvent>>().map {
        EventSummary(it.key, it.value.name, it.value.start, it.value.end)
    }.sortedBy {
        it.start
    }
}

suspend fun getEventData(eventKey: String): Event? {
    return try {
        client.get("$backend/event/${eventKey}").body<Event>()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/*
 * Models loading an event list as in progress, failed, or loaded with its events.
 */
package net.selsalia.technexus.views.settings

import net.selsalia.technexus.shared.EventSummary

internal sealed interface EventList {
    data object Loading : EventList
    data object Failed : EventList
    data class Loaded(val events: List<EventSummary>) : EventList
}

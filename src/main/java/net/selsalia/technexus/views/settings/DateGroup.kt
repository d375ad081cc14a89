package net.selsalia.technexus.views.settings

import java.time.LocalDate
import net.selsalia.technexus.shared.EventSummary

/**
 * One calendar day paired with its events.
 */
internal data class DateGroup(val day: LocalDate, val events: List<EventSummary>)

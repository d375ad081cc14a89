package net.selsalia.technexus

import kotlinx.serialization.Serializable
import net.selsalia.technexus.shared.PitAddress
import net.selsalia.technexus.shared.PitMap

/**
 * A cached copy of the pits for an event: the optional [map], the pit [addresses] and the
 * [teams].
 */
@Serializable
data class CachedPits(
    val eventKey: String,
    val map: PitMap?,
    val addresses: List<PitAddress>,
    val teams: List<String>,
    /** Epoch millis of when this was fetched. */
    val fetchedAtMs: Long,
    /**
     * Team keys marked as inspected for the event. Optional when decoding and defaults to an
     * empty list.
     */
    val inspected: List<String> = emptyList(),
)

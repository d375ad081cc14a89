package net.selsalia.technexus

import kotlinx.serialization.Serializable
import net.selsalia.technexus.shared.Event

/**
 * A cached copy of the team schedule: the shared [Event] payload plus when it was fetched.
 */
@Serializable
data class CachedSchedule(
    val event: Event,
    /** Epoch millis of when this was fetched. */
    val fetchedAtMs: Long,
)

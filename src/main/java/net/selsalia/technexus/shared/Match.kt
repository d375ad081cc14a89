package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/**
 * One match of an event's schedule. A team slot may be null while the schedule leaves it open.
 */
@Serializable
data class Match(
    val label: String,
    val status: String? = null,
    val redTeams: List<String?>? = null,
    val blueTeams: List<String?>? = null,
    val times: MatchTimes,
)

/** Epoch-millisecond times of a match; only startTime is always given. */
@Serializable
data class MatchTimes(
    val startTime: Long,
    val isFinished: Boolean = false,
    val scheduledStartTime: Long? = null,
    val actualOnFieldTime: Long? = null,
)

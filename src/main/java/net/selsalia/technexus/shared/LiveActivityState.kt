package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/**
 * Serializable content state of a live activity for a match.
 *
 * The first nine properties are required when decoding. highlightedOverflowCount,
 * lastOfDay, dataAsOfTime and queueTimeEpoch are optional: they default to null
 * and are only encoded when set.
 */
@Serializable
data class LiveActivityState(
    val matchLabel: String,
    val matchStatus: String,
    val redTeams: List<String>,
    val blueTeams: List<String>,
    val startTimeEpoch: Long,
    val highlightedTeamsSummary: List<LiveActivityTeamState>,
    val eventKey: String,
    val redAllianceLabel: String,
    val blueAllianceLabel: String,
    val highlightedOverflowCount: Int? = null,
    val lastOfDay: Boolean? = null,
    val dataAsOfTime: Long? = null,
    val queueTimeEpoch: Long? = null,
)

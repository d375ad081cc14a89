/*
 * Serializable snapshot of one team's match status, with an optional ETA and a display color.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class LiveActivityTeamState(
    val team: String,
    val matchLabel: String,
    val status: String,
    val statusEtaEpoch: Long? = null,
    val colorHex: String,
)

/*
 * Serializable event snapshot; nowQueuing and announcements fall back to null when missing from
 * decoded input.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class Event(
    val eventKey: String,
    val dataAsOfTime: Long,
    val nowQueuing: String? = null,
    val matches: List<Match>,
    val announcements: List<Announcement>? = null,
)

package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/** Event listing entry: its key, name, and `start`/`end` bounds. */
@Serializable
data class EventSummary(val key: String, val name: String, val start: Long, val end: Long)

package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/**
 * One highlighted team and its colour. Both fields are required on the wire; instances are
 * only created through deserialization.
 */
@Serializable
data class HighlightedTeam private constructor(
    private val team: String,
    private val colorHex: String,
)

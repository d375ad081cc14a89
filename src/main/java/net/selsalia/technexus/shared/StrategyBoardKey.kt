package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/**
 * Identifies a strategy board — which event and match it belongs to.
 */
@Serializable
data class StrategyBoardKey(
    val event: String,
    val match: String
)

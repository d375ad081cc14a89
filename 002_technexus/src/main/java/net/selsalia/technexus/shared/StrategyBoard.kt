package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/**
 * Defaults give a new board one blank page, not turned around.
 */
@Serializable
data class StrategyBoard(
    val pages: List<StrategyPage> = listOf(StrategyPage()),
    val turnedAround: Boolean = false,
)

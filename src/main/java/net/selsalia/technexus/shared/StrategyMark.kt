/*
 * Common interface for board marks: each has an id and colour.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
sealed interface StrategyMark {
    val id: String
    val color: MarkColor
}

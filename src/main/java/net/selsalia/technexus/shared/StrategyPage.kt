/*
 * Holds one serializable board page; missing marks decode as an empty list.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class StrategyPage(val marks: List<StrategyMark> = emptyList())

/*
 * Serializable x/y pair, where each coordinate falls back to 0.0 when it is omitted.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class MapPoint(val x: Double = 0.0, val y: Double = 0.0)

/*
 * Serializable map placement made of a position, a size stored as a point, and an angle.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class MapGeometry(val position: MapPoint, val size: MapPoint, val angle: Double)

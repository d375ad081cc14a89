/*
 * Serializable named map region with an id, a display label and its geometry.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class MapArea(
    val id: String,
    val label: String,
    val geometry: MapGeometry,
)

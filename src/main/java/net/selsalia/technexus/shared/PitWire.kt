/*
 * Serializable pit record; every field has a default, so absent keys still decode.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class PitWire(
    val position: MapPoint = MapPoint(),
    val size: MapPoint = MapPoint(),
    val angle: Double? = null,
    val team: String? = null,
)

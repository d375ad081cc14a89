/*
 * Serializable record tying an address and a nullable team to a MapGeometry value.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class PitBox(
    private val address: String,
    private val team: String?,
    private val geometry: MapGeometry
)

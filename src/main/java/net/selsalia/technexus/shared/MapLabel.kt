/*
 * Serializable map label that ties an id and its text to a placement.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class MapLabel(val id: String, val text: String, val geometry: MapGeometry)

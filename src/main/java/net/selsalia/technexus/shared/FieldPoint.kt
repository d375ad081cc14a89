package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/** A coordinate on the field. */
@Serializable
data class FieldPoint(val x: Double, val y: Double)

/*
 * Serializable circular strategy mark, given by center point and radius, serialized under the type
 * name "circle".
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("circle")
data class CircleMark(
    override val id: String,
    override val color: MarkColor,
    val center: FieldPoint,
    val radius: Double,
) : StrategyMark

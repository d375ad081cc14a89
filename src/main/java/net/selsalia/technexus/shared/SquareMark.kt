/*
 * Serializable rectangle mark, tagged "square" in JSON, placed by its center with separate width
 * and height.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("square")
data class SquareMark(
    override val id: String,
    override val color: MarkColor,
    val center: FieldPoint,
    val width: Double,
    val height: Double,
) : StrategyMark

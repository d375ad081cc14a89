package net.selsalia.technexus.shared

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A pen or arrow stroke, encoded under the name "line"; hasHead draws an arrowhead at the last
 * point.
 */
@Serializable
@SerialName("line")
data class LineMark(
    override val id: String,
    override val color: MarkColor,
    val points: List<FieldPoint>,
    val hasHead: Boolean,
) : StrategyMark

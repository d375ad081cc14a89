package net.selsalia.technexus.shared

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 机器人标记。 */
@Serializable
@SerialName("robot")
data class RobotMark(
    override val id: String,
    override val color: MarkColor,
    val team: String,
    val center: FieldPoint,
) : StrategyMark

/*
 * Declares a private serializable record for one saved card.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/**
 * 机器人数据卡的本地已存区。
 */
object SavedRobotCards {

    /**
     * Defaults let entries missing madeHere or editedAtMs decode as false and null.
     */
    @Serializable
    private data class Entry(
        val team: String,
        val code: String,
        val savedAtMs: Long,
        val madeHere: Boolean = false,
        /** 最近一次修改这张卡的时间。 */
        val editedAtMs: Long? = null,
    )

}

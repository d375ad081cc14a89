/*
 * Serializable battery cycle, tied to a Battery through batteryId and spanning startTime to
 * endTime.
 */
package net.selsalia.technexus.shared

import kotlin.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class BatteryCycle(
    val id: UInt,
    val batteryId: UInt,

    val startTime: Instant,
    val endTime: Instant,
) {
}

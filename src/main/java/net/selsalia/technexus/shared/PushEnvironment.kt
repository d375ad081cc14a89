/*
 * Serializable push environment; each constant encodes as its lowercase @SerialName, not its
 * Kotlin name.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PushEnvironment {
    @SerialName("sandbox") SANDBOX,
    @SerialName("production") PRODUCTION,
}

/*
 * Serializable push platform, encoded as "ios" or "android" through @SerialName rather than
 * constant names.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PushPlatform {
    @SerialName("ios") IOS,
    @SerialName("android") ANDROID,
}

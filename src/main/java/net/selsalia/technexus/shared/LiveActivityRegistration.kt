package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/**
 * The defaults on replaces and platform let payloads that omit those fields still decode.
 */
@Serializable
data class LiveActivityRegistration(
    val token: String,
    val bundleId: String,
    val environment: PushEnvironment,
    val eventKey: String,
    val teams: List<HighlightedTeam>,
    // Token that this registration replaces; null when there is none.
    val replaces: String? = null,
    val platform: PushPlatform? = null,
)

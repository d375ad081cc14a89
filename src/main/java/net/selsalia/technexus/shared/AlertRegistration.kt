package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/**
 * The payload a device uplinks to register itself for Push: the set of
 * selected `alerts` kinds plus the device's `timeZone` and
 * `uses24HourClock`, and the optional [platform].
 */
@Serializable
public data class AlertRegistration(
    val token: String,
    val bundleId: String,
    val environment: PushEnvironment,
    val eventKey: String,
    val teams: List<String>,
    val alerts: Set<AlertKind>,
    val timeZone: String,
    val uses24HourClock: Boolean,
    /** Which push platform to use; null when not given. */
    val platform: PushPlatform? = null,
)

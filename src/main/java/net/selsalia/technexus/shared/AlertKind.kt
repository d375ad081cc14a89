package net.selsalia.technexus.shared

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A category of push alert a user can independently subscribe to.
 */
@Serializable
public enum class AlertKind {
    /**
     * Serial names set the wire form, so renaming constants leaves payloads unchanged.
     */
    @SerialName("queuing")
    QUEUING,

    /**
     * Wire name is camelCase, unlike the others.
     */
    @SerialName("onField")
    ON_FIELD,

    @SerialName("breaks")
    BREAKS,

    @SerialName("announcements")
    ANNOUNCEMENTS,
}

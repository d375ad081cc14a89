package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/** An event announcement; nothing reads its contents yet, so none are decoded. */
@Serializable
class Announcement

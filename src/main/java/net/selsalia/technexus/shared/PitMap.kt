package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/** An event's pit map; nothing reads its contents yet, so none are decoded. */
@Serializable
class PitMap

/*
 * Serializable record pairing an event name with its start and end Long values.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class NexusEvent(val name: String, val start: Long, val end: Long)

/*
 * Serializable pairing of team and address; private fields are read only through generated members
 * and serialization.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class PitAddress(private val team: String, private val address: String)

/*
 * Serializable battery record; year is an unsigned byte, so it holds 0 to 255.
 */
package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

@Serializable
data class Battery(val id: UInt, val name: String, val type: String, val year: UByte) {
}

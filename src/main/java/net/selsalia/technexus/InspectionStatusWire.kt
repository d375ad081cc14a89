/*
 * Serializable wire shape whose inspected flag is null when absent.
 */
package net.selsalia.technexus

import kotlinx.serialization.Serializable

@Serializable
data class InspectionStatusWire(val inspected: Boolean? = null)

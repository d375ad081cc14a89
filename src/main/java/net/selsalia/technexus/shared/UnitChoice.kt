/*
 * Enumerates three unit choices: as entered, imperial or metric.
 */
package net.selsalia.technexus.shared

enum class UnitChoice { AS_ENTERED, IMPERIAL, METRIC }

/*
 * Stroke variant that wraps one whole strategy mark and adds no other geometry.
 */
package net.selsalia.technexus.shared

data class LiveShape(val mark: StrategyMark) : LiveStroke

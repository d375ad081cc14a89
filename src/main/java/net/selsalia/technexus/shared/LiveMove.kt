/*
 * Stroke that shifts a strategy mark by the offsets dx and dy.
 */
package net.selsalia.technexus.shared

data class LiveMove(val mark: StrategyMark, val dx: Double, val dy: Double) : LiveStroke

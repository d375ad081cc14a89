package net.selsalia.technexus.shared

/** A point in a board view's pixels. */
data class ViewPoint(val x: Double, val y: Double)

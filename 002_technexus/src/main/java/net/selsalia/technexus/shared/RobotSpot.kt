package net.selsalia.technexus.shared

/**
 * Not a data class, so two spots with the same fields still compare unequal.
 */
private class RobotSpot(val isRed: Boolean, val station: Int)

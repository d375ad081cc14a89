/*
 * Holds a red-side flag and a station number.
 */
package net.selsalia.technexus.shared

internal class RobotSpot(val isRed: Boolean, val station: Int)

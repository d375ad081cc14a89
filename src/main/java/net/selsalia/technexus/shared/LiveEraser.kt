/*
 * Eraser stroke: a field point plus a reach distance around it.
 */
package net.selsalia.technexus.shared

data class LiveEraser(val at: FieldPoint, val reach: Double) : LiveStroke

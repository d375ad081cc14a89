/*
 * Line stroke through field points, optionally with a head, in one mark color.
 */
package net.selsalia.technexus.shared

data class LiveLine(val points: List<FieldPoint>, val hasHead: Boolean, val color: MarkColor) : LiveStroke

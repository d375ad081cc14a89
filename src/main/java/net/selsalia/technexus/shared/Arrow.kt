package net.selsalia.technexus.shared

/** An arrow split for drawing: the shaft polyline and the three corners of its head. */
data class Arrow(val shaft: List<FieldPoint>, val head: List<FieldPoint>)

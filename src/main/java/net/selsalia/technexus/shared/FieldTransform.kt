package net.selsalia.technexus.shared

/** The affine map from field metres to view pixels: x' = a*x + c*y + tx, y' = b*x + d*y + ty. */
data class FieldTransform(
    val a: Double,
    val b: Double,
    val c: Double,
    val d: Double,
    val tx: Double,
    val ty: Double,
)

package net.selsalia.technexus.shared

/**
 * Pure geometry for one strategy board view.
 */
data class StrategyFieldGeometry(
    private val width: Double,
    private val height: Double,
    private val upright: Boolean,
    private val turnedAround: Boolean,
) {
    /** One canonical field unit projected on the rendered bitmap. */
    val pointsPerMetre: Double get() =
        (if (upright) height else width) / StrategyField.imageWidth

    /** Bitmap rotation in degrees for this orientation. */
    val imageRotation: Int get() =
        if (upright) { if (turnedAround) 90 else -90 } else { if (turnedAround) 180 else 0 }

    /** Canonical field metres to this view's pixels. */
    fun getTransform(): FieldTransform {
        // The landscape branch maps canonical x = left to pixel 0 and x = left + imageWidth to
        // pixel width. For example, with width 1000, imageWidth 16 and left -8, canonical x 0
        // lands at pixel 500.
        val left = StrategyField.imageLeft
        val top = StrategyField.imageTop
        val imageWidth = StrategyField.imageWidth
        val imageHeight = StrategyField.imageHeight
        return when {
            // Portrait view: canonical x becomes rendered y, canonical y becomes rendered x.
            // The turned 180 degree portrait is therefore a pure rotation by pi.
            upright && turnedAround -> FieldTransform(
                0.0,
                height / imageWidth,
                -width / imageHeight,
                0.0,
                width + (top * width / imageHeight),
                -left * height / imageWidth,
            )

            // Rendered x = width * (y - top) / imageHeight. Rendered y = height * (1 - (x - left)
            // / imageWidth), so the canonical left edge sits at the bottom of the view.
            upright -> FieldTransform(
                0.0,
                -height / imageWidth,
                width / imageHeight,
                0.0,
                -(top * width / imageHeight),
                height + (left * height / imageWidth),
            )

            // Landscape view: canonical x becomes rendered x. The turned version is rotated by pi.
            turnedAround -> FieldTransform(
                -width / imageWidth,
                0.0,
                0.0,
                -height / imageHeight,
                width + (left * width / imageWidth),
                height + (top * height / imageHeight),
            )

            else -> FieldTransform(
                width / imageWidth,
                0.0,
                0.0,
                height / imageHeight,
                -(left * width / imageWidth),
                -(top * height / imageHeight),
            )
        }
    }

    /** Converts a persisted canonical point to this board's current pixels. */
    fun toView(spot: FieldPoint): ViewPoint {
        // Rendered x = a*x + c*y + tx and rendered y = b*x + d*y + ty. toField inverts exactly
        // this form.
        val t = getTransform()
        return ViewPoint(
            t.a * spot.x + t.c * spot.y + t.tx,
            t.b * spot.x + t.d * spot.y + t.ty,
        )
    }

    /** Converts an operator touch into the canonical field point it overlays. */
    fun toField(x: Double, y: Double): FieldPoint {
        val t = getTransform()
        // This is the determinant of the 2x2 linear part. It is nonzero only while width and
        // height are both nonzero.
        val determinant = t.a * t.d - t.b * t.c
        val dx = x - t.tx
        val dy = y - t.ty
        return FieldPoint(
            x = (t.d * dx - t.c * dy) / determinant,
            y = (t.a * dy - t.b * dx) / determinant,
        )
    }
}

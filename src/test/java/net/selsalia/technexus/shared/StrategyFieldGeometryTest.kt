/*
 * Tests StrategyFieldGeometry on a 900 by 500 view. It checks that toField inverts toView in all
 * four orientations, and pins where the image corner lands and the upright rotation and scale.
 */
package net.selsalia.technexus.shared

import kotlin.test.Test
import kotlin.test.assertEquals

class StrategyFieldGeometryTest {
    private val spots = listOf(point(0.0, 0.0), point(3.5, 7.25), point(16.5, 1.0))

    @Test
    fun `toField undoes toView in each orientation`() {
        // All four combinations of upright and turned are tried for each spot. The 1e-9 tolerance
        // allows for floating-point rounding.
        for (upright in listOf(false, true)) for (turned in listOf(false, true)) {
            val geometry = StrategyFieldGeometry(900.0, 500.0, upright, turned)
            for (spot in spots) {
                val view = geometry.toView(spot)
                val back = geometry.toField(view.x, view.y)
                assertEquals(spot.x, back.x, 1e-9, "upright=$upright turned=$turned")
                assertEquals(spot.y, back.y, 1e-9, "upright=$upright turned=$turned")
            }
        }
    }

    @Test
    fun `the image corner lands where the rotation puts it`() {
        // The field point at the image's top-left corner lands on a different view corner in each
        // orientation. For example, it lands at the bottom-right when the board lies flat and is
        // turned around.
        val corner = point(StrategyField.imageLeft, StrategyField.imageTop)
        fun at(upright: Boolean, turned: Boolean) =
            StrategyFieldGeometry(900.0, 500.0, upright, turned).toView(corner).let { Math.round(it.x) to Math.round(it.y) }
        assertEquals(0L to 0L, at(upright = false, turned = false))
        assertEquals(900L to 500L, at(upright = false, turned = true))
        assertEquals(0L to 500L, at(upright = true, turned = false))
        assertEquals(900L to 0L, at(upright = true, turned = true))
        // Upright turns the image by -90 degrees, and the image width then spans the 500-point
        // side.
        assertEquals(-90, StrategyFieldGeometry(900.0, 500.0, true, false).imageRotation)
        assertEquals(500.0 / StrategyField.imageWidth, StrategyFieldGeometry(900.0, 500.0, true, false).pointsPerMetre)
    }
}

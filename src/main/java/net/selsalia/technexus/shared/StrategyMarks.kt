/*
 * Builds the marks drawn on a strategy board: freehand lines thinned to points at least 0.02
 * apart, squares and circles placed at one point or spanned between two drag points, arrowheads
 * derived from a finished line, and robot markers placed by alliance and station. Every mark
 * except a robot gets a fresh random id from newId; robot ids come from the team string.
 */
package net.selsalia.technexus.shared

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.random.Random

object StrategyMarks {
    /**
     * Returns null for fewer than two points or a thinned path shorter than 0.02; an interior
     * point is skipped when it lies under 0.02 from the last kept point.
     */
    fun line(points: List<FieldPoint>, color: MarkColor, hasHead: Boolean): LineMark? {
        if (points.size < 2) return null
        val kept = mutableListOf(points.first())
        for (p in points.drop(1).dropLast(1)) {
            if (distance(p, kept.last()) >= 0.02) kept += p
        }
        val end = points.last()
        // A kept point too close to the end gives way to the end, unless it is the start, so a
        // line keeps at least two points.
        if (distance(end, kept.last()) < 0.02 && kept.size > 1) {
            kept.removeAt(kept.lastIndex)
        }
        kept += end
        if (length(kept) < 0.02) return null
        return LineMark(newId(), color, kept, hasHead)
    }

    fun square(at: FieldPoint, color: MarkColor): SquareMark =
        SquareMark(newId(), color, at, 0.9, 0.9)

    /**
     * Midpoint and absolute extents make a drag in any direction give the same box.
     */
    fun square(from: FieldPoint, to: FieldPoint, color: MarkColor): SquareMark = SquareMark(
        id = newId(),
        color = color,
        center = FieldPoint((from.x + to.x) / 2, (from.y + to.y) / 2),
        width = abs(to.x - from.x),
        height = abs(to.y - from.y),
    )

    fun circle(at: FieldPoint, color: MarkColor): CircleMark =
        CircleMark(newId(), color, at, 0.45)

    /**
     * The drag distance becomes the diameter.
     */
    fun circle(from: FieldPoint, to: FieldPoint, color: MarkColor): CircleMark = CircleMark(
        id = newId(),
        color = color,
        center = FieldPoint((from.x + to.x) / 2, (from.y + to.y) / 2),
        radius = distance(from, to) / 2,
    )

    fun arrow(line: LineMark): Arrow? {
        if (!line.hasHead) return null
        val tip = line.points.last()
        val from = pointBack(line.points, 0.5)
        val dx = tip.x - from.x
        val dy = tip.y - from.y
        val len = hypot(dx, dy)
        if (len == 0.0) return null
        val ux = dx / len
        val uy = dy / len
        // E.g. tip (1,0) with unit direction (1,0) gives base (0.55,0) and head corners
        // (0.55,0.21) and (0.55,-0.21).
        val base = FieldPoint(tip.x - ux * 0.45, tip.y - uy * 0.45)
        val half = 0.21
        return Arrow(
            shaft = cutBack(line.points, 0.27),
            head = listOf(
                tip,
                FieldPoint(base.x - uy * half, base.y + ux * half),
                FieldPoint(base.x + uy * half, base.y - ux * half),
            ),
        )
    }

    fun robot(team: String, isRed: Boolean, station: Int): RobotMark {
        val s = station.coerceIn(1, 3)
        // Station is clamped to 1..3; station 2 gives 8.069*3/6 = 4.0345, and blue mirrors both
        // coordinates.
        val across = 8.069 * (2 * s - 1) / 6
        return RobotMark(
            id = "robot-$team",
            color = if (isRed) MarkColor.RED else MarkColor.BLUE,
            team = team,
            center = if (isRed) FieldPoint(2.2, across)
            else FieldPoint(16.541 - 2.2, 8.069 - across),
        )
    }

    /**
     * Random 64 bits written as exactly 16 hex digits.
     */
    private fun newId(): String = Random.nextLong().toULong().toString(16).padStart(16, '0')
}

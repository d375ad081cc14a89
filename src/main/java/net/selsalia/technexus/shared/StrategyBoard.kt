/*
 * Holds the serializable board of pages and the geometry helpers used to move and hit-test marks.
 * distanceTo breaks each mark into straight segments and measures them against a query segment
 * through segmentDistance. segmentDistance first checks for a true crossing, then falls back to
 * endpoint distances. pointBack and cutBack walk a polyline backward from its end.
 */
package net.selsalia.technexus.shared

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlinx.serialization.Serializable

/**
 * A new board starts with one default page and is not turned around.
 */
@Serializable
data class StrategyBoard(
    val pages: List<StrategyPage> = listOf(StrategyPage()),
    val turnedAround: Boolean = false,
)

/** 每支队伍的所在方和站位，先红后蓝；空白和重复的队号跳过。 */
internal fun Match.robotSpots(): Map<String, RobotSpot> = buildMap {
    /**
     * Slots are 1-based. A team already present keeps its first spot, so red, which is read first,
     * wins over blue.
     */
    redTeams.orEmpty().forEachIndexed { index, team ->
        if (!team.isNullOrBlank() && !containsKey(team)) put(team, RobotSpot(true, index + 1))
    }
    blueTeams.orEmpty().forEachIndexed { index, team ->
        if (!team.isNullOrBlank() && !containsKey(team)) put(team, RobotSpot(false, index + 1))
    }
}

/**
 * Returns a shifted copy: lines move every point, and the other kinds move only their center.
 */
internal fun StrategyMark.moved(dx: Double, dy: Double): StrategyMark = when (this) {
    is LineMark -> copy(points = points.map { FieldPoint(it.x + dx, it.y + dy) })
    is SquareMark -> copy(center = FieldPoint(center.x + dx, center.y + dy))
    is CircleMark -> copy(center = FieldPoint(center.x + dx, center.y + dy))
    is RobotMark -> copy(center = FieldPoint(center.x + dx, center.y + dy))
}

/** 标记到 from–to 线段的距离。 */
internal fun StrategyMark.distanceTo(from: FieldPoint, to: FieldPoint): Double = when (this) {
    is LineMark -> {
        val bodySegments = points.zipWithNext()
        // An arrow head is treated as a closed outline, so its last point joins back to the first.
        val headSegments = StrategyMarks.arrow(this)?.let { it.head.zipWithNext() + (it.head.last() to it.head.first()) }.orEmpty()
        val segments = bodySegments + headSegments
        // A one-point line has no segments and is measured as that point.
        if (segments.isEmpty()) distance(points.first(), from, to) else segments.minOf { (a, b) -> segmentDistance(a, b, from, to) }
    }
    is SquareMark -> {
        // Only the four outline edges are measured, so a query lying wholly inside the rectangle
        // gets the distance to its nearest edge, not zero.
        val left = center.x - width / 2
        val right = center.x + width / 2
        val top = center.y - height / 2
        val bottom = center.y + height / 2
        val edges = listOf(
            FieldPoint(left, top), FieldPoint(right, top), FieldPoint(right, bottom), FieldPoint(left, bottom),
        )
        (edges.zipWithNext() + (edges.last() to edges.first())).minOf { (a, b) -> segmentDistance(a, b, from, to) }
    }
    is RobotMark -> {
        // A robot is hit-tested as a 0.9 by 0.9 square and counts as touched when either query
        // endpoint falls inside it.
        val half = 0.45
        val hit = SquareMark(id = id, color = color, center = center, width = half * 2, height = half * 2)
        if (abs(from.x - center.x) <= half && abs(from.y - center.y) <= half) 0.0
        else if (abs(to.x - center.x) <= half && abs(to.y - center.y) <= half) 0.0
        else hit.distanceTo(from, to)
    }
    is CircleMark -> {
        // Measures to the ring. The result is zero when the radius lies between the query's
        // nearest and farthest distance from the center; for example, radius 2, nearest 1 and
        // farthest 3 give 0.
        val nearest = distance(center, from, to)
        val farthest = max(distance(center, from), distance(center, to))
        if (radius < nearest) nearest - radius else if (radius > farthest) radius - farthest else 0.0
    }
}

/**
 * Replaces only the first element; an empty list stays empty.
 */
internal fun <T> List<T>.mapFirst(change: (T) -> T): List<T> =
    mapIndexed { index, item -> if (index == 0) change(item) else item }

/** 两点之间的直线距离。 */
internal fun distance(a: FieldPoint, b: FieldPoint): Double = hypot(a.x - b.x, a.y - b.y)

internal fun length(points: List<FieldPoint>): Double =
    points.zipWithNext().sumOf { (a, b) -> distance(a, b) }

/**
 * Projects point onto segment a–b with t clamped to the segment; point (1,1) against (0,0)–(2,0)
 * gives t 0.5 and distance 1.
 */
private fun distance(point: FieldPoint, a: FieldPoint, b: FieldPoint): Double {
    val dx = b.x - a.x
    val dy = b.y - a.y
    val lengthSq = dx * dx + dy * dy
    if (lengthSq == 0.0) return distance(point, a)
    val t = (((point.x - a.x) * dx + (point.y - a.y) * dy) / lengthSq).coerceIn(0.0, 1.0)
    return hypot(point.x - (a.x + t * dx), point.y - (a.y + t * dy))
}

private fun segmentDistance(a: FieldPoint, b: FieldPoint, c: FieldPoint, d: FieldPoint): Double {
    // Without a crossing, the shortest gap lies at one of the four endpoints.
    if (crosses(a, b, c, d)) return 0.0
    return min(min(distance(a, c, d), distance(b, c, d)), min(distance(c, a, b), distance(d, a, b)))
}

/** 穿过：端点跨在另一条边的两侧，四个方向各试一次叉积符号。 */
private fun crosses(a: FieldPoint, b: FieldPoint, c: FieldPoint, d: FieldPoint): Boolean {
    // Strict signs leave touching or collinear segments uncounted; the endpoint distances in
    // segmentDistance then give zero for them.
    val d1 = side(c, d, a)
    val d2 = side(c, d, b)
    val d3 = side(a, b, c)
    val d4 = side(a, b, d)
    return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))
}

/** 从折线末端沿线往回退 back 距离处的点；不够长时取起点。 */
internal fun pointBack(points: List<FieldPoint>, back: Double): FieldPoint {
    var remaining = back
    // For (0,0),(3,0),(3,4) with back 2, the last segment has length 4, so t is 0.5, giving (3,2).
    for (i in points.lastIndex downTo 1) {
        val step = distance(points[i], points[i - 1])
        if (step >= remaining) {
            val t = remaining / step
            return FieldPoint(
                points[i].x + (points[i - 1].x - points[i].x) * t,
                points[i].y + (points[i - 1].y - points[i].y) * t,
            )
        }
        remaining -= step
    }
    return points.first()
}

/** 从折线末端往回剪掉 back 长度；不够长时只留起点。 */
internal fun cutBack(points: List<FieldPoint>, back: Double): List<FieldPoint> {
    var remaining = back
    for (i in points.lastIndex downTo 1) {
        val step = distance(points[i], points[i - 1])
        if (step >= remaining) {
            val t = remaining / step
            val cut = FieldPoint(
                points[i].x + (points[i - 1].x - points[i].x) * t,
                points[i].y + (points[i - 1].y - points[i].y) * t,
            )
            // The same example yields (0,0),(3,0),(3,2).
            return points.subList(0, i) + cut
        }
        remaining -= step
    }
    return listOf(points.first())
}

/**
 * Cross product whose sign tells which side of line p→q the point r lies on; it is zero when
 * collinear.
 */
private fun side(p: FieldPoint, q: FieldPoint, r: FieldPoint): Double =
    (q.x - p.x) * (r.y - p.y) - (q.y - p.y) * (r.x - p.x)

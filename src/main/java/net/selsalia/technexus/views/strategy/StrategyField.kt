/*
 * Draws a strategy board in Compose and passes single-finger gestures to a StrategyState.
 * StrategyFieldView builds a StrategyFieldGeometry from the pixel size and the two orientation
 * flags and gives it to the state after each composition. It then stacks three canvases: the field
 * image, the committed marks, and the live stroke. The pointer modifier turns one gesture into
 * began, moved, and ended calls, or into cancelled. Committed and live marks share drawMark and
 * drawStrategyLine, which convert field metres to view points through geo.offset, so stroke widths
 * and robot sizes scale with pointsPerMetre.
 */
package net.selsalia.technexus.views.strategy

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

import net.selsalia.technexus.AppColors
import net.selsalia.technexus.noFontPadding
import net.selsalia.technexus.shared.CircleMark
import net.selsalia.technexus.shared.FieldPoint
import net.selsalia.technexus.shared.LineMark
import net.selsalia.technexus.shared.LiveEraser
import net.selsalia.technexus.shared.LiveLine
import net.selsalia.technexus.shared.LiveMove
import net.selsalia.technexus.shared.LiveShape
import net.selsalia.technexus.shared.LiveStroke
import net.selsalia.technexus.shared.MarkColor
import net.selsalia.technexus.shared.RobotMark
import net.selsalia.technexus.shared.SquareMark
import net.selsalia.technexus.shared.StrategyFieldGeometry
import net.selsalia.technexus.shared.StrategyMark
import net.selsalia.technexus.shared.StrategyMarks

/** The board: field photo, committed marks and live-stroke overlay. Registers its geometry with [state] each composition. */
@Composable
fun StrategyFieldView(state: StrategyState, size: DpSize, upright: Boolean) {
    val density = LocalDensity.current
    // The geometry depends on the board's turned-around flag.
    val turned = state.history.board.turnedAround
    // Pixel size, rounded to nothing, so the geometry and the view share one scale.
    val wPx = with(density) { size.width.toPx() }
    val hPx = with(density) { size.height.toPx() }
    // Keyed on all four inputs, so a new geometry exists only when the size or orientation
    // changes. pointerInput is keyed on geo too, so only then is the gesture coroutine restarted.
    val geo = remember(wPx, hPx, upright, turned) {
        StrategyFieldGeometry(wPx.toDouble(), hPx.toDouble(), upright, turned)
    }
    // Hand the geometry and density to the state.
    SideEffect { state.place(geo, density.density) }

    // Starts from FieldImage.loaded and takes the result of FieldImage.load() when it returns.
    // While the value is null, the field canvas draws nothing.
    val image by produceState<ImageBitmap?>(FieldImage.loaded) { value = FieldImage.load() }
    val palette = rememberMarkPalette()
    val text = rememberTextMeasurer()
    // Read during composition for the accessibility label. Only a count of exactly 1 is singular,
    // so 0 reads as "0 marks".
    val count = state.history.marks.size

    Box(
        modifier = Modifier
            .size(size)
            .clip(RoundedCornerShape(6.dp))
            .background(AppColors.gray5)
            .semantics(mergeDescendants = false) {
                contentDescription = if (count == 1) "Strategy board, 1 mark" else "Strategy board, $count marks"
            }
            .strategyTouches(state, geo),
    ) {
        Canvas(Modifier.fillMaxSize()) { image?.let { drawField(it, geo) } }
        // Committed marks, except the hidden ones.
        Canvas(Modifier.fillMaxSize()) {
            // Marks whose id is in hidden are skipped. The others are drawn in list order, so
            // later marks paint over earlier ones.
            state.hidden.let { hidden ->
                for (mark in state.history.marks) {
                    if (mark.id !in hidden) drawMark(mark, geo, palette, text)
                }
            }
        }
        // Live overlay: the in-progress stroke, above the committed marks.
        Canvas(Modifier.fillMaxSize()) { state.live?.let { drawLive(it, geo, palette, text) } }
    }
}

private fun Modifier.strategyTouches(state: StrategyState, geo: StrategyFieldGeometry): Modifier =
    pointerInput(state, geo) {
        awaitEachGesture {
            // requireUnconsumed = false starts a stroke even when another handler has already
            // consumed the down event.
            val down = awaitFirstDown(requireUnconsumed = false)
            state.began(down.position)
            // Set once the gesture is closed by ended or cancelled, so the finally block closes it
            // only when the loop exits by exception or coroutine cancellation.
            var finished = false
            try {
                while (true) {
                    val event = awaitPointerEvent()
                    // A second pressed pointer cancels the whole stroke, so a multi-finger touch
                    // never commits a mark.
                    if (event.changes.any { it.id != down.id && it.pressed }) {
                        state.cancelled()
                        finished = true
                        break
                    }
                    // Events that don't involve the tracked pointer are ignored, and the loop
                    // waits for the next one.
                    val change = event.changes.firstOrNull { it.id == down.id } ?: continue
                    if (!change.pressed) {
                        // A release that was consumed elsewhere is treated as cancelled, not
                        // ended, so its position isn't committed.
                        if (change.isConsumed) {
                            state.cancelled()
                        } else {
                            state.ended(change.position)
                        }
                        finished = true
                        break
                    }
                    if (change.positionChanged()) {
                        // Pass every sample since the last event, ending at the current position.
                        state.moved(change.historical.map { it.position } + change.position)
                        // Consuming the move tells other pointer handlers that this drag is
                        // already handled.
                        change.consume()
                    }
                }
            } finally {
                // A gesture that ends by an exception is cancelled.
                if (!finished) state.cancelled()
            }
        }
    }

/** Draw the background image rotated about the canvas centre, scaled to fill its rect. */
private fun DrawScope.drawField(image: ImageBitmap, geo: StrategyFieldGeometry) {
    // At ±90° the image is drawn with its width and height swapped, so that after rotation it
    // covers the canvas. For a 400×300 canvas at 90°, it is drawn 300×400 at left 50, top −50,
    // then turned about the centre. Any other rotation keeps the canvas's own dimensions.
    val sideways = geo.imageRotation == 90 || geo.imageRotation == -90
    val w = if (sideways) size.height else size.width
    val h = if (sideways) size.width else size.height
    rotate(geo.imageRotation.toFloat()) {
        val left = (size.width - w) / 2
        val top = (size.height - h) / 2
        drawImage(
            image,
            dstOffset = IntOffset(left.roundToInt(), top.roundToInt()),
            dstSize = IntSize(w.roundToInt(), h.roundToInt()),
            filterQuality = FilterQuality.High,
        )
    }
}

@Composable
fun rememberMarkPalette(): MarkPalette {
    // Only the yellow depends on the system theme. The other three colours come from AppColors.
    val yellow = if (isSystemInDarkTheme()) Color(0xFFFFD60A) else Color(0xFFFFCC00)
    return MarkPalette(AppColors.red, AppColors.blue, yellow, AppColors.green)
}

/**
 * The tint used for the lifted-mark shadow in drawLive. It replaces the mark's colour entirely.
 */
private val liftShadow = Color.Black.copy(alpha = 0.35f)

private fun DrawScope.drawLive(
    live: LiveStroke,
    geo: StrategyFieldGeometry,
    palette: MarkPalette,
    text: TextMeasurer,
) {
    when (live) {
        is LiveLine -> drawStrategyLine(live.points, live.hasHead, palette.of(live.color), geo)
        // Shapes use the same drawing routine as committed marks.
        is LiveShape -> drawMark(live.mark, geo, palette, text)
        // A moved mark gets a shadow 3 dp below it, drawn underneath the mark.
        is LiveMove -> {
            // The shadow is drawn first so that the real mark, drawn next at the same offset,
            // covers all of it except the 3 dp that sticks out below.
            translate(0f, 3.dp.toPx()) { drawMark(live.mark, geo, palette, text, live.dx, live.dy, liftShadow) }
            drawMark(live.mark, geo, palette, text, live.dx, live.dy)
        }
        is LiveEraser -> {
            val center = geo.offset(live.at)
            // Reach is in metres. A reach of 0.5 at 40 points per metre gives a 20 px ring, with a
            // translucent white fill and a dark outline.
            val r = (live.reach * geo.pointsPerMetre).toFloat()
            drawCircle(Color.White.copy(alpha = 0.25f), r, center)
            drawCircle(Color.Black.copy(alpha = 0.6f), r, center, style = Stroke(1.5.dp.toPx()))
        }
    }
}

/** One mark in its committed style — the same routine draws resting and live marks. */
private fun DrawScope.drawMark(
    mark: StrategyMark,
    geo: StrategyFieldGeometry,
    palette: MarkPalette,
    text: TextMeasurer,
    dx: Double = 0.0,
    dy: Double = 0.0,
    shadowTint: Color? = null,
) {
    val ppm = geo.pointsPerMetre.toFloat()
    // A shadow tint overrides the palette, so every part of the mark is drawn in that one colour.
    val color = shadowTint ?: palette.of(mark.color)
    // Adds the drag offset, in field metres, before converting, so a moved mark keeps its shape.
    fun at(x: Double, y: Double) = geo.offset(FieldPoint(x + dx, y + dy))
    when (mark) {
        is LineMark -> {
            val shifted = mark.points.map { FieldPoint(it.x + dx, it.y + dy) }
            drawStrategyLine(shifted, mark.hasHead, color, geo)
        }
        is SquareMark -> {
            // The two corners are converted separately and then ordered with min and abs. After a
            // rotated or turned-around geometry, a can lie right of or below b in view space.
            val a = at(mark.center.x - mark.width / 2, mark.center.y - mark.height / 2)
            val b = at(mark.center.x + mark.width / 2, mark.center.y + mark.height / 2)
            drawRect(
                color,
                topLeft = Offset(min(a.x, b.x), min(a.y, b.y)),
                size = Size(abs(b.x - a.x), abs(b.y - a.y)),
                style = lineStroke(ppm),
            )
        }
        is CircleMark -> drawCircle(
            color,
            (mark.radius * ppm).toFloat(),
            at(mark.center.x, mark.center.y),
            style = lineStroke(ppm),
        )
        is RobotMark -> {
            val center = at(mark.center.x, mark.center.y)
            // A robot is a square 0.9 m on each side at field scale, with corners rounded to 12%
            // of the side.
            val side = (0.9 * ppm).toFloat()
            val tl = Offset(center.x - side / 2, center.y - side / 2)
            val corner = CornerRadius(side * 0.12f)
            drawRoundRect(color, topLeft = tl, size = Size(side, side), cornerRadius = corner)
            if (shadowTint != null) return // the shadow stops at the icon's own silhouette
            drawRoundRect(
                robotEdge, topLeft = tl, size = Size(side, side),
                cornerRadius = corner, style = Stroke(1.2.dp.toPx()),
            )
            // The label size is a fraction of the square's side. At 40 points per metre the side
            // is 36 px, so a 4-letter team gets about 11.9 px and a 5-letter team gets about 9.7
            // px.
            val layout = text.measure(
                text = mark.team,
                style = TextStyle(
                    color = Color.White,
                    fontSize = (side * if (mark.team.length >= 5) 0.27f else 0.33f).toSp(),
                    fontWeight = FontWeight.Bold,
                    platformStyle = noFontPadding,
                ),
            )
            // Offsets by half the measured text size to centre the label on the robot.
            drawText(
                layout,
                topLeft = Offset(
                    center.x - layout.size.width / 2f,
                    center.y - layout.size.height / 2f,
                ),
            )
        }
    }
}

/**
 * Outline drawn around robot squares, but not around their shadows.
 */
private val robotEdge = Color.Black.copy(alpha = 0.7f)

/** A committed solid line, with its arrowhead when requested. */
private fun DrawScope.drawStrategyLine(
    points: List<FieldPoint>,
    hasHead: Boolean,
    color: Color,
    geo: StrategyFieldGeometry,
) {
    // With fewer than two points there is no segment to draw, so nothing is painted.
    if (points.size < 2) return
    var shaft = points
    var head = emptyList<FieldPoint>()
    // Only the geometry of the temporary line is used, because the colour drawn is passed
    // separately. If line or arrow returns null, the whole point list is drawn as a plain shaft
    // with no head.
    if (hasHead) StrategyMarks.line(points, MarkColor.BLACK, true)?.let { StrategyMarks.arrow(it) }?.let {
        shaft = it.shaft
        head = it.head
    }
    // The shaft is stroked at the shared field-scale width, with round caps and joins.
    if (shaft.size >= 2) drawPath(shaft.path(geo), color, style = lineStroke(geo.pointsPerMetre.toFloat()))
    // The head is drawn only when it has exactly three points, as a closed, filled triangle.
    if (head.size == 3) drawPath(head.path(geo).apply { close() }, color)
}

/**
 * The first point starts the path, and each later point adds a straight segment. An empty list
 * gives an empty path.
 */
private fun List<FieldPoint>.path(geo: StrategyFieldGeometry) = Path().apply {
    forEachIndexed { idx, p ->
        val o = geo.offset(p)
        if (idx == 0) moveTo(o.x, o.y) else lineTo(o.x, o.y)
    }
}

private fun lineStroke(ppm: Float) = Stroke(
    width = (0.13 * ppm).toFloat(), // 0.13 m wide at field scale
    cap = StrokeCap.Round, join = StrokeJoin.Round,
)

/**
 * Converts the geometry's double-precision view point to a float Offset for the drawing calls.
 */
private fun StrategyFieldGeometry.offset(p: FieldPoint): Offset = toView(p).let { Offset(it.x.toFloat(), it.y.toFloat()) }

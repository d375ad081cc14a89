package net.selsalia.technexus.shared

/** Immutable board history with undo and redo. */
class StrategyHistory private constructor(
    val board: StrategyBoard,
    private val undos: List<StrategyBoard>,
    private val redos: List<StrategyBoard>,
) {
    constructor(board: StrategyBoard) : this(board, emptyList(), emptyList())

    val canUndo: Boolean get() = undos.isNotEmpty()
    val canRedo: Boolean get() = redos.isNotEmpty()
    /**
     * Only the first page is edited or read. This throws if the board has no pages.
     */
    val marks: List<StrategyMark> get() = board.pages.first().marks

    fun adding(mark: StrategyMark): StrategyHistory =
        drawing(board.pages.mapFirst { it.copy(marks = it.marks + mark) })

    /**
     * Drops robot markers whose team is not in the match on that alliance, returns the others to
     * their stations and adds markers for match teams that have none.
     */
    fun puttingBackRobots(match: Match): StrategyHistory {
        val spots = match.robotSpots()
        val kept = marks.filter {
            // Non-robot marks are always kept. A robot is kept only if its team is in the match on
            // the alliance matching its color.
            it !is RobotMark || spots[it.team]?.isRed == (it.color == MarkColor.RED)
        }.map { mark ->
            // A kept robot goes back to its station, in its place among the marks.
            if (mark !is RobotMark) mark
            else spots.getValue(mark.team).let { StrategyMarks.robot(mark.team, it.isRed, it.station) }
        }
        val placed = kept.filterIsInstance<RobotMark>().map { it.team }.toSet()
        // A team whose alliance changed was dropped above and is re-added here at its new station.
        val added = spots.filterKeys { it !in placed }
            .map { (team, spot) -> StrategyMarks.robot(team, spot.isRed, spot.station) }
        return drawing(board.pages.mapFirst { it.copy(marks = kept + added) })
    }

    fun erasing(ids: Set<String>): StrategyHistory {
        // An empty erase or a zero move returns this, so no undo step is recorded.
        if (ids.isEmpty()) return this
        return drawing(board.pages.mapFirst { page ->
            page.copy(marks = page.marks.filterNot { it.id in ids })
        })
    }

    fun moving(id: String, dx: Double, dy: Double): StrategyHistory {
        if (dx == 0.0 && dy == 0.0) return this
        return drawing(board.pages.mapFirst { page ->
            page.copy(marks = page.marks.map { if (it.id == id) it.moved(dx, dy) else it })
        })
    }

    fun clearing(match: Match?): StrategyHistory =
        drawing(StrategyBoards.fresh(match, "").pages)

    /** A view change, not a whiteboard edit. It deliberately leaves undo and redo untouched. */
    fun turningAround(): StrategyHistory =
        StrategyHistory(board.copy(turnedAround = !board.turnedAround), undos, redos)

    fun undoing(): StrategyHistory {
        val previous = undos.lastOrNull() ?: return this
        return StrategyHistory(
            previous.copy(turnedAround = board.turnedAround),
            undos.dropLast(1),
            redos + board,
        )
    }

    fun redoing(): StrategyHistory {
        val next = redos.lastOrNull() ?: return this
        return StrategyHistory(
            next.copy(turnedAround = board.turnedAround),
            undos + board,
            redos.dropLast(1),
        )
    }

    /** A tap has zero-distance; a drag contributes its whole touched span. */
    fun marksTouched(from: FieldPoint, to: FieldPoint, reach: Double): Set<String> =
        marks.filter { it.distanceTo(from, to) <= reach + 0.065 }.map(StrategyMark::id).toSet()

    fun markAt(point: FieldPoint, reach: Double): StrategyMark? =
        marks.lastOrNull { it.distanceTo(point, point) <= reach + 0.065 }

    private fun drawing(pages: List<StrategyPage>): StrategyHistory =
        changing(board.copy(pages = pages))

    private fun changing(next: StrategyBoard): StrategyHistory {
        // A board equal to the current one adds no undo entry and keeps redo. Any real change
        // clears redo.
        if (next == board) return this
        return StrategyHistory(next, undos + board, emptyList())
    }
}

/*
 * Builds a board's first page from a match's robot spots and decides when a saved board may be
 * replaced. keeping compares pages with a teamless fresh layout, and refreshed rebuilds only
 * untouched boards.
 */
package net.selsalia.technexus.shared

/** 按比赛站位摆放研究板上的机器人。 */
object StrategyBoards {
    /** 按比赛站位摆出一页机器人；自己队在蓝方时 turnedAround。 */
    fun fresh(match: Match?, team: String): StrategyBoard {
        // A null match gives no spots, so the page has no robots.
        val spots = match?.robotSpots().orEmpty()
        val robots = spots.map { (number, spot) -> StrategyMarks.robot(number, spot.isRed, spot.station) }
        // A team not in the match is not turned around.
        val onBlue = spots[team]?.isRed == false
        return StrategyBoard(listOf(StrategyPage(robots)), turnedAround = onBlue)
    }

    /** 板和按这场比赛新摆的不一样（被改过）时原样返回，否则为 null。 */
    fun keeping(board: StrategyBoard, match: Match?): StrategyBoard? =
        if (board.pages != fresh(match, team = "").pages) board else null

    /** 板没改过时按新比赛重摆；板改过或重摆结果不变时返回 null。 */
    fun refreshed(board: StrategyBoard, from: Match?, to: Match?, team: String): StrategyBoard? {
        // Only pages are compared, so turnedAround alone never counts as an edit.
        if (keeping(board, from) != null) return null
        return fresh(to, team).takeIf { it.pages != board.pages }
    }
}

/*
 * Converts boards and the shown-board key to and from JSON text and builds per-match file names.
 * Reads never throw: a bad or page-less board becomes a default board, and a key that fails to
 * decode becomes null.
 */
package net.selsalia.technexus.shared

object StrategyBoardFile {
    fun read(text: String): StrategyBoard =
        try {
            val board = jsonConfig.decodeFromString(StrategyBoard.serializer(), text)
            // An empty page list is replaced, so callers always get at least one page.
            if (board.pages.isEmpty()) StrategyBoard() else board
        } catch (_: Exception) {
            StrategyBoard()
        }

    fun write(board: StrategyBoard): String =
        jsonConfig.encodeToString(StrategyBoard.serializer(), board)

    fun name(key: StrategyBoardKey?): String =
        if (key == null) {
            "strategy_no_match.json"
        } else {
            "strategy_match_${safe(key.event)}_${safe(key.match)}.json"
        }

    fun readShown(text: String): StrategyBoardKey? =
        try {
            jsonConfig.decodeFromString(StrategyBoardKey.serializer(), text)
        } catch (_: Exception) {
            null
        }

    fun writeShown(key: StrategyBoardKey?): String =
        if (key == null) {
            "{}"
        } else {
            jsonConfig.encodeToString(StrategyBoardKey.serializer(), key)
        }

    /**
     * Every character outside ASCII letters and digits becomes '-', so match "Q 1" appears as
     * "Q-1" in the name.
     */
    private fun safe(text: String): String =
        text.map { char ->
            if (char in 'a'..'z' || char in 'A'..'Z' || char in '0'..'9') char else '-'
        }.joinToString("")
}

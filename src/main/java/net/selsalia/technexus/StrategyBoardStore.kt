/*
 * Persists strategy boards as files via loadInternal and saveInternal: strategy_board.json records
 * which board key is shown, and each board sits under a name StrategyBoardFile derives from its
 * key, nullable key included. Failures are printed and read as null or skipped.
 */
package net.selsalia.technexus

import net.selsalia.technexus.shared.StrategyBoard
import net.selsalia.technexus.shared.StrategyBoardFile
import net.selsalia.technexus.shared.StrategyBoardKey

internal fun loadShownStrategyBoard(): StrategyBoardKey? = try {
    loadInternal("strategy_board.json")?.let(StrategyBoardFile::readShown)
} catch (e: Exception) {
    e.printStackTrace()
    null
}

internal fun saveShownStrategyBoard(key: StrategyBoardKey?) {
    try {
        saveInternal("strategy_board.json", StrategyBoardFile.writeShown(key))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

internal fun loadStrategyBoard(key: StrategyBoardKey?): StrategyBoard? = try {
    loadInternal(StrategyBoardFile.name(key))?.let(StrategyBoardFile::read)
} catch (e: Exception) {
    e.printStackTrace()
    null
}

internal fun saveStrategyBoard(key: StrategyBoardKey?, board: StrategyBoard?) {
    try {
        val name = StrategyBoardFile.name(key)
        // Saving null removes the board's file, so hasStrategyBoard then reports false.
        if (board != null) {
            saveInternal(name, StrategyBoardFile.write(board))
        } else if (exists(name)) {
            delete(name)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

internal fun hasStrategyBoard(key: StrategyBoardKey?): Boolean {
    return exists(StrategyBoardFile.name(key))
}

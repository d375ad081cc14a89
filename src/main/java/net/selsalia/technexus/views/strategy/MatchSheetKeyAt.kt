package net.selsalia.technexus.views.strategy

import net.selsalia.technexus.shared.Match

// Maps an item index to the key of the item at that index.
class MatchSheetKeyAt(private val key: (Match) -> Any, private val items: List<Match>) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

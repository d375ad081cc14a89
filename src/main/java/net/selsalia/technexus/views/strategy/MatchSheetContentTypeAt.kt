package net.selsalia.technexus.views.strategy

import net.selsalia.technexus.shared.Match

// Maps an item index to the content type of the item at that index.
class MatchSheetContentTypeAt(private val contentType: (Match) -> Any?, private val items: List<Match>) : (Int) -> Any? {
    /**
     * Passes through whatever contentType returns, including null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

package net.selsalia.technexus.views.strategy

// Default content type provider: no item has a content type.
val MatchSheetNoContentType: (Any?) -> Nothing? = { null }

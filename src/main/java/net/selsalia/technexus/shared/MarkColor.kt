package net.selsalia.technexus.shared

import kotlinx.serialization.Serializable

/** The colours a strategy mark can take. */
@Serializable
enum class MarkColor { RED, BLUE, YELLOW, GREEN, WHITE, BLACK }

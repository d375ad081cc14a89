/*
 * Enumerates the six modes for drawing and editing strategy marks.
 */
package net.selsalia.technexus.shared

enum class StrategyTool { CIRCLE, SQUARE, ARROW, PEN, ERASER, MOVE }

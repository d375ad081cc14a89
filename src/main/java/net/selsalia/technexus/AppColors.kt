/*
 * Supplies palette colors through composable getters, each re-reading the system dark-mode setting
 * on every access so callers get the matching light or dark value.
 */
package net.selsalia.technexus

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Light/dark color palette that follows the system theme.
object AppColors {
    /**
     * This is composable because isSystemInDarkTheme reads the current configuration; every color
     * getter depends on it, so they can only be read inside composition.
     */
    private val dark
        @Composable get() = isSystemInDarkTheme()

    val groupedBackground @Composable get() = if (dark) Color.Black else Color(0xFFF2F2F7)
    val card @Composable get() = if (dark) Color(0xFF1C1C1E) else Color.White
    val label @Composable get() = if (dark) Color.White else Color.Black
    val secondaryLabel @Composable get() = if (dark) Color(0x99EBEBF5) else Color(0x993C3C43)
    val tertiaryLabel @Composable get() = if (dark) Color(0x4DEBEBF5) else Color(0x4D3C3C43)
    val separator @Composable get() = if (dark) Color(0x99545458) else Color(0x4A3C3C43)
    val gray3 @Composable get() = if (dark) Color(0xFF48484A) else Color(0xFFC7C7CC)
    val gray5 @Composable get() = if (dark) Color(0xFF2C2C2E) else Color(0xFFE5E5EA)

    /**
     * Accent delegates to blue, so changing blue also changes accent.
     */
    val accent @Composable get() = blue
    val blue @Composable get() = if (dark) Color(0xFF0091FF) else Color(0xFF0088FF)
    val green @Composable get() = if (dark) Color(0xFF30D158) else Color(0xFF34C759)
    val red @Composable get() = if (dark) Color(0xFFFF4245) else Color(0xFFFF383C)
}

/*
 * Supplies shared styling for the Compose UI: a Material 3 color scheme whose roles are repointed
 * at AppColors, a TextStyle extension that turns on the "tnum" font feature so digits share one
 * width, and the two icons used by the navigation tabs. The color scheme must be read inside a
 * composable because it checks the system dark-mode setting.
 */
package net.selsalia.technexus

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Stadium
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** Material 3 color scheme with its roles remapped onto [AppColors]. */
@Composable
fun colorScheme(): ColorScheme {
    // The dark-mode check only chooses the base scheme, so it still shows through in the roles
    // that are not overridden below, such as secondary and tertiary.
    val base = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()
    // Four of the five surfaceContainer levels map to card and Highest maps to gray5, so most
    // container tiers look the same.
    return base.copy(
        primary = AppColors.accent,
        onPrimary = Color.White,
        primaryContainer = AppColors.accent.copy(alpha = 0.15f),
        onPrimaryContainer = AppColors.accent,
        secondaryContainer = AppColors.gray5,
        onSecondaryContainer = AppColors.label,
        background = AppColors.groupedBackground,
        onBackground = AppColors.label,
        surface = AppColors.card,
        onSurface = AppColors.label,
        surfaceVariant = AppColors.gray5,
        onSurfaceVariant = AppColors.secondaryLabel,
        surfaceContainerLowest = AppColors.card,
        surfaceContainerLow = AppColors.card,
        surfaceContainer = AppColors.card,
        surfaceContainerHigh = AppColors.card,
        surfaceContainerHighest = AppColors.gray5,
        outline = AppColors.gray3,
        outlineVariant = AppColors.separator,
        error = AppColors.red,
    )
}

/** Same style with tabular (monospaced) digits. */
fun TextStyle.tabular(): TextStyle = copy(fontFeatureSettings = "tnum")

/** Icons used for the navigation tabs. */
@Composable
fun StrategyIcon(modifier: Modifier = Modifier) =
    Icon(Icons.Rounded.Stadium, contentDescription = "strategy_icon", modifier = modifier)

/**
 * The contentDescription is a fixed identifier string, not a localized label.
 */
@Composable
fun SettingsIcon(modifier: Modifier = Modifier) =
    Icon(Icons.Rounded.Settings, contentDescription = "settings_icon", modifier = modifier)

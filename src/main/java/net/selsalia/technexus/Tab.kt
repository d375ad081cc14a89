/*
 * Lists the navigation tabs, each with a label and a composable icon.
 */
package net.selsalia.technexus

import androidx.compose.runtime.Composable

enum class Tab(val label: String, val icon: @Composable () -> Unit) {
    STRATEGY("Strategy", { StrategyIcon() }),
    SETTINGS("Settings", { SettingsIcon() }),
}

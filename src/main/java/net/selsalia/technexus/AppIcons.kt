/*
 * Wraps the strategy and settings icon composables in shared lambdas that callers pass as slot
 * content.
 */
package net.selsalia.technexus

import androidx.compose.runtime.Composable

/** Icon lambdas used by App.kt. */
object AppIcons {
    /**
     * Held in a val so every use shares one lambda instance.
     */
    internal val strategy: @Composable () -> Unit = {
        StrategyIcon()
    }

    internal val settings: @Composable () -> Unit = {
        SettingsIcon()
    }
}

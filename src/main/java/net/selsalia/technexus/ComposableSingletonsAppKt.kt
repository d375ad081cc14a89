package net.selsalia.technexus

import androidx.compose.runtime.Composable

/** Icon lambdas used by App.kt. */
object `ComposableSingletons$AppKt` {
    /**
     * Held in a val so every use shares one lambda instance.
     */
    internal val `lambda$1757614815`: @Composable () -> Unit = {
        StrategyIcon()
    }

    internal val `lambda$381684623`: @Composable () -> Unit = {
        SettingsIcon()
    }
}

/*
 * On disposal, notifies the state it was cancelled and makes haptics a no-op.
 */
package net.selsalia.technexus.views.strategy

import androidx.compose.runtime.DisposableEffectResult

class StrategyOnDispose(val state: StrategyState) : DisposableEffectResult {
    override fun dispose() {
        state.cancelled()
        state.haptic = NoHaptic
    }
}

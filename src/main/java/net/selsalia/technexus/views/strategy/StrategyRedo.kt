/*
 * Zero-argument callback that forwards every invocation to the strategy state's redo.
 */
package net.selsalia.technexus.views.strategy

internal class StrategyRedo(val state: StrategyState) : Function0<Unit> {
    override fun invoke() {
        state.redo()
    }
}

/*
 * Zero-argument callback that forwards every invocation to the strategy state's undo.
 */
package net.selsalia.technexus.views.strategy

internal class StrategyUndo(val state: StrategyState) : Function0<Unit> {
    override fun invoke() {
        state.undo()
    }
}

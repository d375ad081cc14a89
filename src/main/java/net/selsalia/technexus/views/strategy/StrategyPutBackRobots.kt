/*
 * Zero-argument callback that forwards every invocation to the state's putBackRobots method.
 */
package net.selsalia.technexus.views.strategy

internal class StrategyPutBackRobots(val state: StrategyState) : Function0<Unit> {
    override fun invoke() {
        state.putBackRobots()
    }
}

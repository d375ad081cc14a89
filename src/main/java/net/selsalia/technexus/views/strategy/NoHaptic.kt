package net.selsalia.technexus.views.strategy

// Haptic callback that does nothing.
internal object NoHaptic : Function0<Unit> {
    /**
     * Empty on purpose: once installed, haptic calls on the state do nothing.
     */
    override fun invoke() {
    }
}

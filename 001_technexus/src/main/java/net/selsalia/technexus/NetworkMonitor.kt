package net.selsalia.technexus

/**
 * Desktop always reports a connection; it never probes the network.
 */
actual object NetworkMonitor {
    actual val isConnected: Boolean = true
}

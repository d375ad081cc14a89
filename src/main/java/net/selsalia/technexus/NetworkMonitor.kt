/*
 * Reports connectivity as a constant true value on desktop.
 */
package net.selsalia.technexus

object NetworkMonitor {
    val isConnected: Boolean = true
}

/*
 * Holds one app-wide AppSettings instance, given createSettings as its factory.
 */
package net.selsalia.technexus

internal object SettingsManager {
    val settings = AppSettings(::createSettings)
}

package net.selsalia.technexus

/**
 * Settings are stored in Java Preferences through createSettings.
 */
internal actual object SettingsManager {
    actual val settings = AppSettings(::createSettings)
}

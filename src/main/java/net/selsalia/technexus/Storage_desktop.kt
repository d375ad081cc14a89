/*
 * Desktop storage: settings live under a Java Preferences node, and named text files live in a
 * TechNexus folder under APPDATA or ~/.technexus, created on first use.
 */
package net.selsalia.technexus

import com.russhwolf.settings.PreferencesSettings
import com.russhwolf.settings.Settings
import java.io.File
import java.util.prefs.Preferences

fun createSettings(): Settings {
    val prefs = Preferences.userRoot().node("net/selsalia/technexus")
    return PreferencesSettings(prefs)
}

private val filesDir: File by lazy {
    val appData = System.getenv("APPDATA")?.let { File(it) }
        ?: File(System.getProperty("user.home"), ".technexus")
    File(appData, "TechNexus").also { it.mkdirs() }
}

fun saveInternal(name: String, data: String) {
    File(filesDir, name).writeText(data)
}

/**
 * A missing file gives null; a read error is printed and also gives null.
 */
fun loadInternal(name: String): String? = try {
    File(filesDir, name).takeIf { it.exists() }?.readText()
} catch (e: Exception) {
    e.printStackTrace()
    null
}

fun exists(name: String): Boolean = File(filesDir, name).exists()

fun delete(name: String): Boolean = File(filesDir, name).delete()

package net.selsalia.technexus

import net.selsalia.technexus.shared.jsonConfig

/**
 * An unreadable or incompatible cache is logged and treated as no cache.
 */
internal fun loadCachedSchedule(): CachedSchedule? = try {
    loadInternal("last_schedule.json")?.let { jsonConfig.decodeFromString<CachedSchedule>(it) }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

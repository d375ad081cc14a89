package net.selsalia.technexus

import net.selsalia.technexus.shared.Event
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

/** Keeps a fetched event for loadCachedSchedule; a failed write is logged and skipped. */
internal fun saveCachedSchedule(event: Event) {
    try {
        saveInternal("last_schedule.json", jsonConfig.encodeToString(CachedSchedule(event, System.currentTimeMillis())))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

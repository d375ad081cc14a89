/*
 * Keeps the user's colour, event id and team number as strings in a key-value Settings store. Each
 * property reads or writes the store on every access, with no copy held here. The store factory
 * runs only on first use.
 */
package net.selsalia.technexus

import com.russhwolf.settings.Settings
import net.selsalia.technexus.shared.MarkColor
import net.selsalia.technexus.shared.UnitChoice

/**
 * 持久化设置，底层 `Settings` 在首次访问时才创建。
 */
class AppSettings(private val _settings: () -> Settings) {
    /**
     * Kotlin's default lazy is synchronized, so the factory runs at most once, even if the first
     * accesses come from several threads.
     */
    private val settings: Settings by lazy { _settings() }

    /** 我的颜色，未设置或无法识别时默认红。 */
    var strategyColor: MarkColor
        get() = settings.getStringOrNull(K_STRATEGY_COLOR)?.let { n -> MarkColor.entries.firstOrNull { it.name == n } } ?: MarkColor.RED
        set(v) = settings.putString(K_STRATEGY_COLOR, v.name)

    /**
     * A key never written reads as an empty string. Writing an empty string stores it rather than
     * removing the key.
     */
    var eventId: String
        get() = settings.getStringOrNull(K_EVENT_ID) ?: ""
        set(value) = settings.putString(K_EVENT_ID, value)

    var teamNumber: String
        get() = settings.getStringOrNull(K_TEAM_NUMBER) ?: ""
        set(value) = settings.putString(K_TEAM_NUMBER, value)

    /**
     * These strings are the stored key names, so renaming one makes values saved under the old
     * name unreadable.
     */
    companion object {
        private const val K_EVENT_ID = "event_id"
        private const val K_TEAM_NUMBER = "team_number"
        private const val K_STRATEGY_COLOR = "strategy_color"

        /** 卡片长度单位的默认值。 */
        private val DEFAULT_CARD_UNITS: UnitChoice = UnitChoice.AS_ENTERED
    }
}

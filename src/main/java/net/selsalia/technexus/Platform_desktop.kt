/*
 * Supplies desktop UI helpers and bestDateTimePattern, which asks java.time for a locale pattern
 * from a skeleton, then widens text fields to the skeleton's widths.
 */
package net.selsalia.technexus

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.PlatformTextStyle
import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatterBuilder
import java.util.Locale

@Composable
internal fun rememberTick(): () -> Unit = remember { { } }

internal val noFontPadding: PlatformTextStyle? = null

internal fun bestDateTimePattern(locale: Locale, skeleton: String): String {
    val inputOrder = "GyQMwEdBhHjCmsvz"
    // Letters are sorted into inputOrder's sequence before lookup; letters absent from it index as
    // -1 and sort first.
    val normalized = skeleton
        .toList()
        .sortedWith { a, b -> inputOrder.indexOf(a).compareTo(inputOrder.indexOf(b)) }
        .joinToString("")

    // If java.time rejects the skeleton, the raw skeleton is returned as the pattern.
    val pattern = runCatching {
        DateTimeFormatterBuilder.getLocalizedDateTimePattern(normalized, IsoChronology.INSTANCE, locale)
    }.getOrElse { return skeleton }

    val widths = skeleton.groupingBy { it }.eachCount()

    return fieldOrQuote.replace(pattern) { match ->
        val letter = match.value[0]
        // E.g. skeleton "MMMMd": a matched "MMM" gets count 4 and words 3, so it becomes "MMMM"; c
        // and L runs count E and M.
        val count = widths[standsFor[letter] ?: letter]
        val words = wordsFrom[letter]

        // Widen text fields to the width asked for by the skeleton
        if (count != null
            && words != null
            && match.value.length >= words
            && count >= 3
        ) {
            letter.toString().repeat(count)
        } else {
            match.value
        }
    }
}

private val fieldOrQuote = Regex("'[^']*'|([A-Za-z])\\1*")
private val standsFor = mapOf('c' to 'E', 'L' to 'M')
private val wordsFrom = mapOf('E' to 1, 'c' to 3, 'M' to 3, 'L' to 3)

package net.selsalia.technexus

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/** Short clock time, formatted for the default locale. */
fun formatTime(epochMs: Long): String {
    val date = Date(epochMs)
    // Locale and time zone are read per call, never cached.
    val formatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
    return formatter.format(date)
}

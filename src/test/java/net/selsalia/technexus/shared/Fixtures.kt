/*
 * Builds test matches and points with short defaults: red teams 1 to 3, blue teams 4 to 6, and a
 * start of 1,000,000 ms.
 */
package net.selsalia.technexus.shared

fun match(
    label: String,
    red: List<String?> = listOf("1", "2", "3"),
    blue: List<String?> = listOf("4", "5", "6"),
    start: Long = 1_000_000L,
    status: String? = null,
    finished: Boolean = false,
    scheduled: Long? = null,
    onField: Long? = null,
) = Match(label, status, red, blue, MatchTimes(start, finished, scheduled, onField))

fun point(x: Double, y: Double) = FieldPoint(x, y)

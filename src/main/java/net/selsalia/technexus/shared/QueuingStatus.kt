/*
 * Queuing stages, each carrying a readable wire string such as "On deck" and a private two-letter
 * code.
 */
package net.selsalia.technexus.shared

enum class QueuingStatus(val wire: String, private val code: String) {
    QUEUING_SOON("Queuing soon", "QS"),
    NOW_QUEUING("Now queuing", "NQ"),
    ON_DECK("On deck", "OD"),
    ON_FIELD("On field", "OF");
}

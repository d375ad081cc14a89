/*
 * Shared helpers for live-update text: compactLabel shortens display labels, and rungs holds the
 * QueuingStatus entries in declaration order.
 */
package net.selsalia.technexus.shared

object LiveUpdateContent {
    // 显示名缩写：按空格分词，首词取首字、第二词整段保留、其余词取首字大写；
    // 不足两词时取头 3 字
    fun compactLabel(label: String): String {
        // Filtering out empty strings makes runs of spaces act as a single separator.
        val words = label.split(" ").filter { it.isNotEmpty() }
        val first = words.firstOrNull()?.firstOrNull()
        val number = words.getOrNull(1)
        if (first == null || number == null) {
            return label.take(3)
        }
        // For example, "Team 42 blue red" gives "T42BR"; the first initial keeps its original
        // case.
        return first + number + words.drop(2).mapNotNull { it.firstOrNull()?.uppercaseChar() }.joinToString("")
    }

    private val rungs = QueuingStatus.entries
}

package net.selsalia.technexus.shared

/**
 * 一场赛程"是否已结束"的完工推断。
 *
 * 判定：
 * 1. times 已标记 finished → 已结束
 * 2. 状态非 [QueuingStatus.ON_FIELD] → 未结束
 * 3. 状态为 ON_FIELD →
 *     3a. "被顶掉"=其 onField 时间早于当前最新的 onField 时间
 *     3b. "保守候补"=已过 [presumedDoneAtMs]
 */
object MatchStatus {

    /**
     * Checks run in order: finished flag, ON_FIELD status, superseded, fallback. Example: with
     * startTime 1_000_000 and no newer ON_FIELD match, done once nowMs exceeds 1_180_000.
     */
    fun isDone(match: Match, currentOnFieldAt: Long?, nowMs: Long): Boolean {
        // The finished flag wins over any status.
        if (match.times.isFinished) return true
        // Matches not ON_FIELD never count as done here, however late.
        if (!has(match, QueuingStatus.ON_FIELD)) return false
        // 被顶掉 = 状态仍 ON_FIELD，但场内时间早于当前最新的 ON_FIELD 赛程
        if (currentOnFieldAt != null && onFieldAt(match) < currentOnFieldAt) return true
        // 赛程必结束候补放行 = startTime + 180s
        return nowMs > presumedDoneAtMs(match)
    }

    /** 候补"赛程最晚必结束"时刻(= startTime + 180s)。 */
    fun presumedDoneAtMs(match: Match): Long =
        match.times.startTime + 180_000L

    /**
     * 弃赛判定：有计划开赛时间，且超过计划时间 2h 仍非 ON_FIELD 即视为弃赛/从未开赛。
     */
    fun isAbandoned(match: Match, nowMs: Long): Boolean =
        match.times.scheduledStartTime?.let { scheduled ->
            !has(match, QueuingStatus.ON_FIELD) && nowMs > scheduled + 7_200_000L
        } ?: false

    /** 场内时间：[actualOnFieldTime] 优先，缺失退[startTime]。 */
    fun onFieldAt(match: Match): Long = match.times.actualOnFieldTime ?: match.times.startTime

    /** 所有 ON_FIELD 赛程的最大场内时间 —— "顶号"判据基准。 */
    fun currentOnFieldAt(matches: List<Match>): Long? =
        matches.filter { has(it, QueuingStatus.ON_FIELD) }.maxOfOrNull { onFieldAt(it) }

    /**
     * Compared against the wire string ignoring case.
     */
    private fun has(match: Match, status: QueuingStatus) =
        match.status.equals(status.wire, ignoreCase = true)
}

/*
 * Chooses which matches of an event to list and which to preselect. suggested prefers the first
 * match that is neither done nor abandoned and that the team plays, then any such match, then the
 * last listed match, and returns null only when no match names a team.
 */
package net.selsalia.technexus.shared

object StrategyMatchList {
    /**
     * Null team lists count as empty, so a match whose slots are all null is left out.
     */
    fun matches(event: Event): List<Match> = event.matches.filter { match ->
        (match.redTeams.orEmpty() + match.blueTeams.orEmpty()).any { it != null }
    }

    fun plays(team: String, match: Match): Boolean =
        team.isNotEmpty() && (match.redTeams.orEmpty() + match.blueTeams.orEmpty()).contains(team)

    fun suggested(event: Event, team: String, nowMs: Long): Match? {
        val playable = matches(event)
        val nowField = MatchStatus.currentOnFieldAt(event.matches)
        val upcoming = playable.filter {
            !MatchStatus.isDone(it, nowField, nowMs) && !MatchStatus.isAbandoned(it, nowMs)
        }
        return upcoming.firstOrNull { plays(team, it) } ?: upcoming.firstOrNull() ?: playable.lastOrNull()
    }
}

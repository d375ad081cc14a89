package net.selsalia.technexus.views.strategy

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import java.util.concurrent.Executors
import net.selsalia.technexus.AppSettings
import net.selsalia.technexus.NetworkMonitor
import net.selsalia.technexus.SettingsManager
import net.selsalia.technexus.getEventData
import net.selsalia.technexus.hasStrategyBoard
import net.selsalia.technexus.loadCachedSchedule
import net.selsalia.technexus.loadShownStrategyBoard
import net.selsalia.technexus.loadStrategyBoard
import net.selsalia.technexus.saveCachedSchedule
import net.selsalia.technexus.saveShownStrategyBoard
import net.selsalia.technexus.saveStrategyBoard
import net.selsalia.technexus.shared.Event
import net.selsalia.technexus.shared.FieldPoint
import net.selsalia.technexus.shared.LiveStroke
import net.selsalia.technexus.shared.MarkColor
import net.selsalia.technexus.shared.Match
import net.selsalia.technexus.shared.StrategyBoard
import net.selsalia.technexus.shared.StrategyBoardKey
import net.selsalia.technexus.shared.StrategyBoards
import net.selsalia.technexus.shared.StrategyFieldGeometry
import net.selsalia.technexus.shared.StrategyGesture
import net.selsalia.technexus.shared.StrategyHistory
import net.selsalia.technexus.shared.StrategyMatchList
import net.selsalia.technexus.shared.StrategyTool

// Strategy board state: strokes are kept per match (or with no match) and reload when you return.
class StrategyState private constructor() {

    companion object {
        val shared by lazy { StrategyState() }
    }

    // MARK: Settings

    private val settings: AppSettings = SettingsManager.settings

    // MARK: Drawing

    var history by mutableStateOf(StrategyHistory(StrategyBoard())); private set
    var key by mutableStateOf<StrategyBoardKey?>(null); private set
    var match by mutableStateOf<Match?>(null); private set
    var tool by mutableStateOf(StrategyTool.PEN); private set
    var color by mutableStateOf(settings.strategyColor); private set
    var hidden by mutableStateOf<Set<String>>(emptySet()); private set
    var live by mutableStateOf<LiveStroke?>(null); private set  // the stroke being drawn now

    // The `key` above is where the canvas is working *right now*, and may be unsaved. `chosen` is the
    // board the user means to show, still there after a restart, saving to it or not.
    private var chosen: StrategyBoardKey? = null

    // Restore the board shown last time.
    init {
        // This runs before `saver`, `eventKey` and `matches` below are initialised, so it loads
        // the board directly rather than going through `open` or `change`.
        chosen = loadShownStrategyBoard()
        shown(chosen, settings.eventId).let { shown ->
            key = shown
            history = StrategyHistory(loadStrategyBoard(shown) ?: StrategyBoards.fresh(null, ""))
        }
    }

    // Tools and options

    fun choose(tool: StrategyTool) {
        if (tool == this.tool) return
        this.tool = tool
        haptic()
    }

    fun choose(color: MarkColor) {
        if (color == this.color) return
        this.color = color
        settings.strategyColor = color
        haptic()
    }

    fun undo() {
        if (!history.canUndo) return
        change(history.undoing())
        haptic()
    }

    fun redo() {
        if (!history.canRedo) return
        change(history.redoing())
        haptic()
    }

    fun turnAround() {
        change(history.turningAround())
    }

    // Returns the robots of the viewed match to their starting positions, leaving the drawing alone.
    fun putBackRobots() {
        val match = this.match ?: return
        change(history.puttingBackRobots(match))
        haptic()
    }

    // False while the robots are already where the match started, greying the option out.
    val canPutBackRobots: Boolean
        get() = match?.let { history.puttingBackRobots(it) !== history } ?: false

    // MARK: Reset

    fun clear() {
        change(history.clearing(match))
        haptic()
    }

    // False while the viewed board is already blank, greying the option out.
    val canClear: Boolean get() = StrategyBoards.keeping(history.board, match) != null

    // Switching boards: remember the choice, then load (or seed) the target board.
    fun choose(match: Match?) {
        // With no match the key is null, which is the board with no match.
        val key = match?.let { StrategyBoardKey(eventKey, it.label) }
        // The choice is remembered before the early return, so picking the board already open
        // still records it as chosen.
        remember(key)
        if (key == this.key) return
        open(key, match)
        haptic()
    }

    // Labels of the matches with a saved board; null stands for the board with no match.
    fun kept(): Set<String?> {
        // Let the queued saves finish first.
        saver.submit(Runnable {}).get()
        return buildSet {
            // A null key stands for the board with no match.
            if (isKept(null)) add(null)
            matches.asSequence()
                .map { it.label }
                .filter { isKept(StrategyBoardKey(eventKey, it)) }
                .forEach(::add)
        }
    }

    // Match list and default

    var eventKey by mutableStateOf(""); private set
    var matches by mutableStateOf<List<Match>>(emptyList()); private set
    var suggested by mutableStateOf<Match?>(null); private set   // the match to pre-select

    suspend fun load() {
        val key = settings.eventId
        // A different event: drop the old event's matches and suggestion.
        if (key != eventKey) {
            eventKey = key
            matches = emptyList()
            suggested = null
        }
        if (key.isNotEmpty()) {
            // Read the saved schedule first so that we can show cached data if not connected
            if (matches.isEmpty()) {
                // The cached schedule is used only if it belongs to this event.
                loadCachedSchedule()?.event?.takeIf { it.eventKey == key }?.let { show(it) }
            }
        }
        // This runs even offline or with no event. A chosen board from another event gives a null
        // key, so the no-match board opens.
        showBoard()
        // Skip the network if we aren't connected.
        if (key.isNotEmpty() && NetworkMonitor.isConnected) {
            // The reply is checked against `eventKey` as it stands after the fetch, so data for an
            // event that was switched away from during the fetch is dropped.
            getEventData(key)?.takeIf { it.eventKey == eventKey }?.let {
                saveCachedSchedule(it)
                show(it)
                showBoard()
            }
        }
    }

    // Field interaction

    private var geometry: StrategyFieldGeometry? = null
    private var density = 1f        // screen density; scales the field's points per metre
    var haptic: () -> Unit = {}

    fun place(geometry: StrategyFieldGeometry, density: Float) {
        // A new geometry or density drops any gesture in progress, because its points were mapped
        // with the old values.
        if (geometry == this.geometry && density == this.density) return
        this.geometry = geometry
        this.density = density
        cancelled()
    }

    // The gesture in progress, if any.
    private var gesture: StrategyGesture? = null

    fun began(at: Offset) {
        val geometry = geometry ?: return
        // The gesture keeps the history as it was at the start. The scale divides by density, so
        // 200 points per metre at density 2 gives 100.
        gesture = StrategyGesture(
            tool,
            color,
            history,
            geometry.pointsPerMetre / density,
            spot(geometry, at),
        )
        follow()
    }

    fun moved(to: List<Offset>) {
        val geometry = geometry ?: return
        val gesture = gesture ?: return
        if (to.isEmpty()) return
        gesture.moved(to.map { spot(geometry, it) })
        follow()
    }

    fun ended(at: Offset) {
        val geometry = geometry
        val gesture = gesture
        // If the geometry or the gesture is missing, the touch ends as a cancel and commits
        // nothing.
        if (geometry == null || gesture == null) return cancelled()
        change(gesture.ended(spot(geometry, at)))
        cancelled()
    }

    // A cancelled gesture commits nothing.
    fun cancelled() {
        gesture = null
        live = null
        if (hidden.isNotEmpty()) hidden = emptySet()
    }

    // Publishes the gesture's current state: the stroke in hand and what the eraser has taken.
    private fun follow() {
        val gesture = gesture ?: return
        if (gesture.hidden != hidden) {
            // The eraser ticks each time it takes more.
            if (tool == StrategyTool.ERASER && gesture.hidden.size > hidden.size) haptic()
            hidden = gesture.hidden
        }
        live = gesture.live
    }

    // Takes the match list and the suggested match from a loaded `Event`.
    private fun show(event: Event) {
        matches = StrategyMatchList.matches(event)
        suggested = StrategyMatchList.suggested(event, team, System.currentTimeMillis())
    }

    // Opens the chosen board for the current event, or refreshes it when its match details changed.
    private fun showBoard() {
        val shown = shown(chosen, eventKey)
        val match = shown?.match?.let { name -> matches.firstOrNull { it.label == name } }
        if (shown != key) open(shown, match)
        else if (shown != null && match != this.match) {
            // Same board, newer match details: refresh its robots without losing any drawing.
            val refreshed = StrategyBoards.refreshed(history.board, this.match, match, team)
            this.match = match
            // A null result leaves the drawing as it is, but the new match details are still kept.
            if (refreshed != null) {
                cancelled()
                history = StrategyHistory(refreshed)
            }
        }
    }

    // History

    private fun change(next: StrategyHistory) {
        // Operations that change nothing return the same history, so nothing is saved.
        // `canPutBackRobots` relies on the same identity.
        if (next === history) return
        history = next
        // The key and board are captured now because `key` can change before the queued save runs.
        val key = key
        // A blank board is saved as null, which is what `canClear` and `isKept` read as not kept.
        val board = StrategyBoards.keeping(next.board, match)
        saver.execute { saveStrategyBoard(key, board) }
    }

    private fun open(key: StrategyBoardKey?, match: Match?) {
        cancelled()
        // Wait out the queued saves so that the load cannot read behind one.
        saver.submit(Runnable {}).get()
        this.key = key
        this.match = match
        history = StrategyHistory(loadStrategyBoard(key) ?: StrategyBoards.fresh(match, team))
    }

    // A single thread keeps the board writes in order and off the main thread.
    private val saver = Executors.newSingleThreadExecutor()

    private fun remember(key: StrategyBoardKey?) {
        chosen = key
        // This goes on the same queue as the board writes, so it lands in order with them.
        saver.execute { saveShownStrategyBoard(key) }
    }

    // The open board counts as kept when it isn't blank; any other is looked up in the store.
    private fun isKept(key: StrategyBoardKey?): Boolean =
        if (key == this.key) canClear else hasStrategyBoard(key)

    private val team: String get() = settings.teamNumber
    private fun spot(geometry: StrategyFieldGeometry, at: Offset): FieldPoint = geometry.toField(at.x.toDouble(), at.y.toDouble())

    // The chosen board, if it belongs to this event.
    private fun shown(chosen: StrategyBoardKey?, event: String) =
        chosen?.takeIf { it.event == event }
}

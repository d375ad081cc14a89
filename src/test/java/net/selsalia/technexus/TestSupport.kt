/*
 * Holds helpers shared by the tests: clearing saved state, making epoch times from a local day and
 * hour, and running a local events server that the app reaches through a system property.
 */
package net.selsalia.technexus

import java.io.File
import java.nio.file.Files
import java.time.LocalDate
import java.time.ZoneId
import net.selsalia.technexus.stubs.EventsServer

/** Empties the app's files and preferences; the tests keep both under target/test-home. */
fun resetStorage() {
    File(System.getProperty("user.home"), ".technexus/TechNexus").listFiles()?.forEach { it.delete() }
    createSettings().clear()
}

/** Epoch ms of a local time, so that day headers don't depend on the machine's zone. */
fun localMs(day: LocalDate, hour: Int): Long = day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

/** The events stand-in from stubs/, serving [data] from a temporary file; the app is pointed at it. */
class StandIn(data: String) : AutoCloseable {
    private val file = Files.createTempFile("events", ".json").toFile().apply { writeText(data) }
    private var server: EventsServer? = EventsServer(0, file)
    // The port is read once from the first server, so start can bring a new server up on the same
    // port after stop and the app's address stays valid.
    private val port = server!!.port

    init {
        System.setProperty("technexus.backend", "http://127.0.0.1:$port")
    }

    // stop leaves server null, so a second call closes nothing.
    fun stop() = server?.close().also { server = null }

    fun start() {
        server = EventsServer(port, file)
    }

    override fun close() {
        stop()
        file.delete()
    }
}

// Stand-in for the events server that Backend.kt reads (not the real service): serves, on
// 127.0.0.1, the event catalog and the schedules held in a JSON data file, for trying the app and
// for its tests. The data file is read anew on every request:
// {"events": {key: {"name", "start", "end"}}, "schedules": {key: Event}}.
package net.selsalia.technexus.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

class EventsServer(port: Int, private val data: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val path = it.requestURI.path
                val file = Json.parseToJsonElement(data.readText()).jsonObject
                // GET /events gives the catalog; GET /event/{key} gives that event's schedule.
                val reply = when {
                    it.requestMethod != "GET" -> null
                    path == "/events" -> file["events"]
                    path.startsWith("/event/") -> file["schedules"]?.jsonObject?.get(path.removePrefix("/event/"))
                    else -> null
                }
                val body = (reply?.toString() ?: "not found").toByteArray()
                it.responseHeaders.add("Content-Type", if (reply != null) "application/json" else "text/plain")
                it.sendResponseHeaders(if (reply != null) 200 else 404, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}

/** Arguments: the port, then the data file. */
fun main(args: Array<String>) {
    val server = EventsServer(args[0].toInt(), File(args[1]))
    println("Events stand-in serving ${args[1]} on http://127.0.0.1:${server.port}")
}

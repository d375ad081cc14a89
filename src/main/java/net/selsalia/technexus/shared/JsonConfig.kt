package net.selsalia.technexus.shared

import kotlinx.serialization.json.Json

/**
 * The one Json used for the server's replies and the app's own files. Marks are written with a
 * "type" field naming their serial name, and fields this version doesn't know are skipped.
 */
val jsonConfig = Json { ignoreUnknownKeys = true }

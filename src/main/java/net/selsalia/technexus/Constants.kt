/*
 * Builds one shared Ktor client that decodes JSON with the shared jsonConfig, accepts deflate,
 * gzip or identity bodies, and gives up after the limits below; refreshInterval holds a 15-second
 * period.
 */
package net.selsalia.technexus

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.compression.ContentEncodingConfig
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlin.time.Duration.Companion.seconds
import net.selsalia.technexus.shared.jsonConfig

val client = HttpClient {
    install(ContentNegotiation) {
        json(jsonConfig)
    }
    install(ContentEncoding) {
        deflate()
        gzip()
        identity()
        mode = ContentEncodingConfig.Mode.All
    }
    install(HttpTimeout) {
        // A whole request may take at most 10 seconds, and connecting at most 5.
        requestTimeoutMillis = 10_000
        connectTimeoutMillis = 5_000
        socketTimeoutMillis = 10_000
    }
}

internal val refreshInterval = 15.seconds

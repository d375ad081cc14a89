package net.selsalia.technexus.views.strategy

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.decodeToImageBitmap

/**
 * Loads the 2026 top-view field picture from the classpath resources. The
 * image is cached for the process; `null` until loaded (or if the image is
 * missing or cannot be decoded).
 */
internal object FieldImage {
    /** The decoded top-view image, or `null` if absent/not yet loaded. */
    @Volatile
    var loaded: ImageBitmap? = null
        private set

    /** Loads and caches the image (off the main thread); returns it, or null. */
    suspend fun load(): ImageBitmap? {
        // A cached image is returned without touching the dispatcher.
        loaded?.let { return it }
        val bitmap =
            withContext(Dispatchers.IO) {
                // Any failure while reading or decoding, not only a missing resource, yields null.
                runCatching {
                    FieldImage::class
                        .java
                        .getResourceAsStream("/strategy/field-2026.png")
                        ?.use { it.readBytes().decodeToImageBitmap() }
                }.getOrNull()
            }
        // Only a success is cached, so after a failed load the next call tries again.
        bitmap?.let { loaded = it }
        return bitmap
    }
}

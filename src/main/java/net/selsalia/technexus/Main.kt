/*
 * Starts the desktop Compose application with one maximized window titled "TechNexus", showing
 * App() and using icon.png from the classpath as its icon.
 */
package net.selsalia.technexus

import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import org.jetbrains.compose.resources.decodeToImageBitmap

fun main() = application {
    // Closing the window exits the whole application.
    val onClose = remember { ::exitApplication }
    val state = rememberWindowState(placement = WindowPlacement.Maximized)
    // The icon is decoded once and remembered; a missing icon.png throws at startup because of the
    // non-null assertion.
    val windowIcon = remember {
        BitmapPainter(
            Thread.currentThread().contextClassLoader
                .getResourceAsStream("icon.png")!!
                .use { it.readBytes() }
                .decodeToImageBitmap()
        )
    }

    Window(
        onCloseRequest = onClose,
        state = state,
        title = "TechNexus",
        icon = windowIcon,
    ) {
        App()
    }
}

/*
 * Fixes three text sizes in sp, each with a line height four or five sp above its font size.
 */
package net.selsalia.technexus

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** Text styles for the settings rows and notes, smallest last. */
object AppType {
    val subheadline = TextStyle(fontSize = 15.sp, lineHeight = 20.sp)
    val footnote = TextStyle(fontSize = 13.sp, lineHeight = 18.sp)
    val caption = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
}

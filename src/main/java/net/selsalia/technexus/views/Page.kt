/*
 * Supplies the shared page chrome used across the app's pages. LargeTitlePage is a vertically
 * scrolling column whose first child is a large title. SectionTitle is a small icon-and-text
 * heading for a section. groupedCard is a modifier that turns any layout into a full-width rounded
 * card. Colours come from AppColors and the heading text style from AppType, so the pieces match
 * from page to page.
 */
package net.selsalia.technexus.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.selsalia.technexus.AppColors
import net.selsalia.technexus.AppType

/** A scrolling page under a large bold title. */
@Composable
fun LargeTitlePage(title: String, content: @Composable () -> Unit) {
    // The whole column scrolls, title included, so content placed here is measured with an
    // unbounded maximum height.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Text(
            title,
            style = TextStyle(fontSize = 34.sp, fontWeight = FontWeight.Bold),
            color = AppColors.label,
            modifier = Modifier.padding(start = 20.dp, top = 24.dp, end = 20.dp),
        )
        // Content sits directly under the title with no padding added here, so each page sets its
        // own margins.
        content()
    }
}

/** The heading over a grouped card: an icon and the section's name. */
@Composable
fun SectionTitle(title: String, icon: ImageVector) {
    Row(
        modifier = Modifier.padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The description is null because the title text beside the icon already names the
        // section.
        Icon(icon, contentDescription = null, tint = AppColors.secondaryLabel, modifier = Modifier.size(16.dp))
        Text(title, style = AppType.subheadline.copy(fontWeight = FontWeight.SemiBold), color = AppColors.secondaryLabel)
    }
}

/** A full-width rounded card in the card colour, holding a group of rows. */
@Composable
fun Modifier.groupedCard(): Modifier =
    fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(AppColors.card)

/*
 * Draws the root screen: a navigation rail listing every Tab entry, and beside it the view for the
 * selected tab. The selected tab lives in remembered Compose state. Clicking a rail item writes
 * that state, which recomposes the row with the other view. Colours come from AppColors inside a
 * MaterialTheme built from colorScheme().
 */
package net.selsalia.technexus

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import net.selsalia.technexus.views.settings.SettingsView
import net.selsalia.technexus.views.strategy.StrategyState
import net.selsalia.technexus.views.strategy.StrategyView

@Composable
fun App() {
    // Starts on STRATEGY. remember keeps the choice across recompositions but not across a
    // configuration change, after which it is STRATEGY again.
    var tab by remember { mutableStateOf(Tab.STRATEGY) }

    MaterialTheme(colorScheme = colorScheme()) {
        Surface(modifier = Modifier.fillMaxSize(), color = AppColors.groupedBackground, contentColor = AppColors.label) {
            Row {
                NavigationRail(containerColor = AppColors.card) {
                    // Adds one item per enum entry in declaration order, so a new Tab shows up
                    // here by itself and also needs a branch in the when below.
                    Tab.entries.forEach { t ->
                        NavigationRailItem(
                            selected = tab == t, onClick = { tab = t },
                            icon = t.icon, label = { Text(t.label) },
                            colors = NavigationRailItemDefaults.colors(
                                selectedIconColor = AppColors.accent, selectedTextColor = AppColors.accent,
                                indicatorColor = AppColors.accent.copy(alpha = 0.15f),
                                unselectedIconColor = AppColors.secondaryLabel, unselectedTextColor = AppColors.secondaryLabel,
                            ),
                        )
                    }
                }
                when (tab) {
                    // Passes the shared object instead of making one here, so state kept in it
                    // outlives this branch leaving the composition while Settings is shown.
                    Tab.STRATEGY -> StrategyView(StrategyState.shared)
                    Tab.SETTINGS -> SettingsView()
                }
            }
        }
    }
}

/*
 * Fixed set of bottom-navigation destinations, each pairing a route string, a shown label and a
 * composable icon.
 */
package com.norviza.movies

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The icon is a composable lambda, drawn only when invoked inside composition; every icon here
 * passes null as its content description.
 */
sealed class BottomDest(val route: String, val label: String, val icon: @Composable () -> Unit) {
    data object Home : BottomDest("home", "Home", { Icon(Icons.Filled.Home, null) })
    data object Movies : BottomDest("movies", "Movies", { Icon(Icons.Filled.Movie, null) })
    data object Favorites : BottomDest("favorites", "Favoritos", { Icon(Icons.Filled.Favorite, null) })
    data object Settings : BottomDest("settings", "Setting", { Icon(Icons.Filled.Settings, null) })
}

/*
 * Holds the splash screen for 900 ms, then goes to home if the stored login flag is set, or to
 * login otherwise. For a logged-in user, the catalog is warmed and awaited before navigating.
 */
package com.norviza.movies

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay

suspend fun splashNavigation(
    ctx: Context,
    nav: NavHostController,
    movies: MutableState<List<MovieUi>>,
    genres: MutableState<List<String>>,
    genrePreview: MutableState<Map<String, List<MovieUi>>>,
    favorites: MutableState<Set<String>>,
    recents: MutableState<List<RecentUi>>
) {
    delay(900L)
    val logged = LocalStore.isLoggedIn(ctx)
    if (logged) {
        warmCatalog(movies, genres, genrePreview, ctx, favorites, recents)
    }
    nav.navigate(if (logged) "home" else "login") {
        // Removing splash from the back stack stops back from returning to it.
        popUpTo("splash") { inclusive = true }
        launchSingleTop = true
    }
}

/*
 * Loads what the signed-in screens show into AppRoot's state holders: stored favorites and recents
 * first, then the first 12 movies, the genre list and the per-genre previews. A network step that
 * throws or answers not ok keeps that holder's previous value. Genres are set before
 * loadGenrePreviews, which receives the same holder.
 */
package com.norviza.movies

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Returns on the main thread, so that callers can navigate next.
suspend fun warmCatalog(
    movies: MutableState<List<MovieUi>>,
    genres: MutableState<List<String>>,
    genrePreview: MutableState<Map<String, List<MovieUi>>>,
    ctx: Context,
    favorites: MutableState<Set<String>>,
    recents: MutableState<List<RecentUi>>
) = withContext(Dispatchers.Main) {
    favorites.value = LocalStore.getFavorites(ctx)
    recents.value = LocalStore.getRecents(ctx)
    runCatching { fetchMoviesPage(1, 12) }.getOrNull()?.takeIf { it.ok }?.let { movies.value = it.items.map(::mapMovie) }
    runCatching { Network.api.genres() }.getOrNull()?.takeIf { it.ok }?.let { genres.value = it.items }
    loadGenrePreviews(genres, genrePreview)
}

/*
 * Fills the preview map with up to twelve first-page movies per genre, fetched one genre at a
 * time, skipping genres already cached or whose response is not ok.
 */
package com.norviza.movies

import androidx.compose.runtime.MutableState

suspend fun loadGenrePreviews(
    genres: MutableState<List<String>>,
    genrePreview: MutableState<Map<String, List<MovieUi>>>
) {
    if (genres.value.isEmpty()) return
    for (g in genres.value) {
        if (genrePreview.value.containsKey(g)) continue
        try {
            val r = Network.api.movies(genre = g, page = 1, perPage = 12)
            if (r.ok) {
                // A new map is assigned so state observers notice the change.
                genrePreview.value = genrePreview.value + (g to r.items.map { mapMovie(it) })
            }
        } catch (_: Exception) {
            // a failed genre is skipped; the rest keep loading
        }
    }
}

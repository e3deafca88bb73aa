/*
 * Sets the selected details to the mapped movie, or null when the request throws, is not ok or
 * lacks an item.
 */
package com.norviza.movies

import androidx.compose.runtime.MutableState

suspend fun loadMovieDetails(code: String, selectedDetails: MutableState<MovieUi?>) {
    try {
        val r = Network.api.movie(code)
        selectedDetails.value = r.item?.takeIf { r.ok }?.let { mapMovie(it) }
    } catch (_: Exception) {
        selectedDetails.value = null
    }
}

/*
 * Binds one movie to the open callback so it can be called with no arguments.
 */
package com.norviza.movies

class OpenMovieAction(
    private val onOpenMovie: (MovieUi) -> Unit,
    private val movie: MovieUi
) : () -> Unit {
    override fun invoke() {
        onOpenMovie(movie)
    }
}

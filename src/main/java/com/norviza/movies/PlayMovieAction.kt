/*
 * Binds one movie to the play callback so it can be called with no arguments.
 */
package com.norviza.movies

class PlayMovieAction(
    private val onPlay: (MovieUi) -> Unit,
    private val movie: MovieUi
) : () -> Unit {
    override fun invoke() {
        onPlay(movie)
    }
}

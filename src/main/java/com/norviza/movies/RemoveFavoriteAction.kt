/*
 * Binds one movie to the remove callback so it can be called with no arguments.
 */
package com.norviza.movies

class RemoveFavoriteAction(
    private val onRemove: (MovieUi) -> Unit,
    private val movie: MovieUi
) : () -> Unit {
    override fun invoke() {
        onRemove(movie)
    }
}

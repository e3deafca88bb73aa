/*
 * A reply carrying one movie; item is null when none comes back.
 */
package com.norviza.movies

data class MovieResponse(val ok: Boolean, val item: MovieItem?)

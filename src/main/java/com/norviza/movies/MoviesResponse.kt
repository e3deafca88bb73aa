/*
 * A reply carrying one page of movie items plus its ok flag.
 */
package com.norviza.movies

data class MoviesResponse(val ok: Boolean, val items: List<MovieItem>)

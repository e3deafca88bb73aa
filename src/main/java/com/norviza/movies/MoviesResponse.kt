package com.norviza.movies

data class MoviesResponse(val ok: Boolean, val error: String?, val items: List<MovieItem>)

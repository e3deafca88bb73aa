package com.norviza.movies

data class MovieResponse(val ok: Boolean, val error: String?, val item: MovieItem?)

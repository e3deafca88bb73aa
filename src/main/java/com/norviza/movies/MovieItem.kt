/*
 * A movie as the API returns it; poster and year may be missing.
 */
package com.norviza.movies

data class MovieItem(val code: String, val title: String, val poster: String?, val year: String?)

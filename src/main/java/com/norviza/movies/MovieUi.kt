/*
 * A movie as the screens show it; posterUrl and year may be null.
 */
package com.norviza.movies

data class MovieUi(val code: String, val title: String, val posterUrl: String?, val year: String?)

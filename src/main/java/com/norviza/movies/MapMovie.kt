/*
 * Converts an API movie item into the UI model, copying each field unchanged.
 */
package com.norviza.movies

fun mapMovie(item: MovieItem): MovieUi = MovieUi(item.code, item.title, item.poster, item.year)

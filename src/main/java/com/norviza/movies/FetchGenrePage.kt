/*
 * Fetches one page of movies for a genre, passing the page size as perPage.
 */
package com.norviza.movies

suspend fun fetchGenrePage(genre: String, page: Int, per: Int): MoviesResponse =
    Network.api.movies(genre = genre, page = page, perPage = per)

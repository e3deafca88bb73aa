/*
 * Fetches one page of movies with no genre argument, passing the page size as perPage.
 */
package com.norviza.movies

suspend fun fetchMoviesPage(page: Int, per: Int): MoviesResponse =
    Network.api.movies(page = page, perPage = per)

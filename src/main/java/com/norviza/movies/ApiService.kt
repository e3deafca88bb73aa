/*
 * Retrofit endpoint declarations for login, session, genres, movie listing, single-title and
 * stream lookups; each is a suspend call that returns a typed response.
 */
package com.norviza.movies

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * Login sends email and password as a form-encoded body.
     */
    @FormUrlEncoded
    @POST("login")
    suspend fun login(
        @Field("email") email: String,
        @Field("password") password: String
    ): LoginResponse

    @GET("me")
    suspend fun me(): MeResponse

    @GET("genres")
    suspend fun genres(): GenresResponse

    /**
     * A null search or genre is left out of the query; defaults ask for page 1 with 30 items.
     */
    @GET("movies")
    suspend fun movies(
        @Query("search") search: String? = null,
        @Query("genre") genre: String? = null,
        @Query("page") page: Int = 1,
        @Query("per") perPage: Int = 30
    ): MoviesResponse

    /**
     * Both single-title calls identify the title by its code.
     */
    @GET("movie")
    suspend fun movie(@Query("code") code: String): MovieResponse

    @GET("stream")
    suspend fun stream(@Query("code") code: String): StreamResponse
}

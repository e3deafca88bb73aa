/*
 * Holds a user's integer id, with email and username defaulting to null when not given.
 */
package com.norviza.movies

data class User(
    val id: Int,
    val email: String? = null,
    val username: String? = null
)

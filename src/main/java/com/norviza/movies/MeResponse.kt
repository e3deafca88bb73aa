/*
 * Session check reply; logged defaults to false, user to null.
 */
package com.norviza.movies

data class MeResponse(
    val ok: Boolean,
    val logged: Boolean = false,
    val user: User? = null
)

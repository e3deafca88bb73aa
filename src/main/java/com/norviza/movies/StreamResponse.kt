/*
 * Carries an ok flag plus optional error, url, type and col values, each defaulting to null.
 */
package com.norviza.movies

data class StreamResponse(
    val ok: Boolean,
    val error: String? = null,
    val url: String? = null,
    val type: String? = null,
    val col: String? = null
)

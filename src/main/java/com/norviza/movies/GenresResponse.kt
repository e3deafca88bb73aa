/*
 * Genre list reply; items default to an empty list when absent.
 */
package com.norviza.movies

data class GenresResponse(val ok: Boolean, val error: String? = null, val items: List<String> = emptyList())

/*
 * Generic API reply holding a success flag and optional error text.
 */
package com.norviza.movies

data class ApiOk(val ok: Boolean, val error: String? = null)

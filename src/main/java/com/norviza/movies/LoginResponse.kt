package com.norviza.movies

/** ---- Respuestas de la API ---- */
data class LoginResponse(
    val ok: Boolean,
    val error: String? = null,
    val user: User? = null
)

/*
 * Persists a login flag, favorite codes, per-title playback positions and a recent-titles list in
 * one private SharedPreferences file. Each call reopens the preferences from the given Context.
 * Writes use apply, so they are queued rather than awaited. Recents are kept as one JSON array
 * string.
 */
package com.norviza.movies

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray
import org.json.JSONObject

object LocalStore {
    private const val PREF = "norviza_prefs"
    private const val KEY_FAVS = "favorites_codes"
    private const val KEY_RECENTS = "recents_json"
    private const val KEY_LOGGED = "logged_in"
    /**
     * Position key is this prefix plus the code, e.g. code abc becomes pos_abc; unsaved codes read
     * as 0.
     */
    private const val KEY_POS_PREFIX = "pos_" // guardaremos posición por #code

    private fun prefs(ctx: Context): SharedPreferences = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE)

    fun isLoggedIn(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_LOGGED, false)
    fun setLoggedIn(ctx: Context, v: Boolean) = prefs(ctx).edit().putBoolean(KEY_LOGGED, v).apply()

    /**
     * A missing key yields an empty set.
     */
    fun getFavorites(ctx: Context): Set<String> = prefs(ctx).getStringSet(KEY_FAVS, emptySet()) ?: emptySet()
    fun setFavorites(ctx: Context, set: Set<String>) = prefs(ctx).edit().putStringSet(KEY_FAVS, set).apply()

    // Guardado simple de posiciones
    fun getPosition(ctx: Context, code: String): Long = prefs(ctx).getLong(KEY_POS_PREFIX + code, 0L)
    fun setPosition(ctx: Context, code: String, pos: Long) =
        prefs(ctx).edit().putLong(KEY_POS_PREFIX + code, pos).apply()

    // Reciente = lista JSON simple
    fun getRecents(ctx: Context): List<RecentUi> {
        // No stored list, or any JSON parsing error caught by runCatching, yields an empty list.
        val raw = prefs(ctx).getString(KEY_RECENTS, null) ?: return emptyList()
        return runCatching {
            val arr = JSONArray(raw)
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                // Blank poster or year become null, undoing pushRecent storing null as an empty
                // string; entries with a blank code are dropped.
                RecentUi(
                    code = o.optString("code"),
                    title = o.optString("title"),
                    posterUrl = o.optString("poster").ifBlank { null },
                    year = o.optString("year").ifBlank { null },
                    positionMs = o.optLong("pos", 0L)
                )
            }.filter { it.code.isNotBlank() }
        }.getOrElse { emptyList() }
    }

    /**
     * Moves the movie to the front: an older entry with the same code is removed first, so codes
     * stay unique, and only the newest 20 are kept; with 20 stored and a new code, the oldest
     * falls off.
     */
    fun pushRecent(ctx: Context, movie: MovieUi, positionMs: Long) {
        val list = getRecents(ctx).toMutableList()
        list.removeAll { it.code == movie.code }
        list.add(0, RecentUi(movie.code, movie.title, movie.posterUrl, movie.year, positionMs))
        val arr = JSONArray()
        list.take(20).forEach {
            arr.put(JSONObject().apply {
                put("code", it.code)
                put("title", it.title)
                put("poster", it.posterUrl ?: "")
                put("year", it.year ?: "")
                put("pos", it.positionMs)
            })
        }
        prefs(ctx).edit().putString(KEY_RECENTS, arr.toString()).apply()
    }
}

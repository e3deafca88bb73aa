/*
 * A recently played movie together with the playback position where it stopped.
 */
package com.norviza.movies

data class RecentUi(val code: String, val title: String, val posterUrl: String?, val year: String?, val positionMs: Long)

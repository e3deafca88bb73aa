/*
 * A key function that ignores its argument and always returns null.
 */
package com.norviza.movies

object FavoritesNullKey : (Any?) -> Any? {
    override fun invoke(it: Any?) = null
}

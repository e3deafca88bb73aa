/*
 * Turns a per-item key function into a per-index one by looking up the item at each position.
 */
package com.norviza.movies

class FavoritesItemKeys(private val key: (Any?) -> Any, private val items: List<MovieUi>) :
    (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}

/*
 * Pops the top destination off the back stack, ignoring whether anything was popped.
 */
package com.norviza.movies

import androidx.navigation.NavHostController

fun popBack(nav: NavHostController) {
    nav.popBackStack()
}

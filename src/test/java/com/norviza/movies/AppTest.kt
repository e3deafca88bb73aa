package com.norviza.movies

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ApiServer

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val ctx get() = rule.activity

    companion object {
        /**
         * Runs once when the class loads, so all tests share one server; a second start would fail
         * to bind the same port.
         */
        init { ApiServer.main(arrayOf()) }
    }

    private fun see(text: String) = rule.waitUntilAtLeastOneExists(hasText(text), 9000)
    /**
     * Clicks the first match, since the same text can appear on screen more than once.
     */
    private fun tap(text: String) = see(text).also { rule.onAllNodesWithText(text).onFirst().performClick() }
    /**
     * No enabled back callback means navigation has nothing left to pop.
     */
    private fun noWayBack() = assertEquals(false, ctx.onBackPressedDispatcher.hasEnabledCallbacks())
    private fun login(password: String = "secret123") {
        see("Email")
        rule.onNodeWithText("Email").performTextReplacement("ana@norviza.test")
        rule.onNodeWithText("Password").performTextReplacement(password)
        tap("Log in")
    }

    @Test
    fun startShowsLoginThenHomeOnceLoggedIn() {
        see("Log in")
        // With the flag set, a freshly launched activity is expected to skip login and land on
        // home.
        LocalStore.setLoggedIn(ctx, true)
        ActivityScenario.launch(MainActivity::class.java)
        see("Iron Tide")
    }

    @Test
    fun accountLogsInShowsItselfAndLogsOut() {
        login("nope")
        see("Wrong email or password")
        login()
        see("Iron Tide")
        noWayBack()
        tap("Setting")
        see("ana@norviza.test")
        see("ana")
        tap("Log out")
        see("Log in")
        noWayBack()
    }

    @Test
    fun moviesTabPagesOnAndFiltersByGenre() {
        login()
        tap("Movies")
        val list = rule.onNode(hasScrollToNodeAction())
        list.performScrollToNode(hasText("More"))
        tap("More")
        see("Garden")
        // With 12 per page, More is expected to be gone once the second page holds fewer than 12;
        // index 13 lies past the first page.
        list.performScrollToIndex(13)
        rule.onNodeWithText("More").assertDoesNotExist()
        tap("Comedy")
        list.performScrollToIndex(0)
        see("Daze")
    }

    @Test
    fun movieIsFavouredPlayedAndRemoved() {
        login()
        // A saved position of 4200 makes the player resume there, and the same position is later
        // expected in recents.
        LocalStore.setPosition(ctx, "m01", 4200)
        tap("Iron Tide")
        tap("Add to favourites")
        see("Remove from favourites")
        assertEquals(setOf("m01"), LocalStore.getFavorites(ctx))
        tap("Play")
        rule.waitUntilExactlyOneExists(hasTestTag("player"), 9000)
        // Back disposes the player view, whose release saves the position and pushes the recent
        // entry.
        rule.runOnUiThread { ctx.onBackPressedDispatcher.onBackPressed() }
        tap("Back")
        // Recents is no longer empty, so home now shows its row.
        see("Continue watching")
        assertEquals(listOf("m01" to 4200L), LocalStore.getRecents(ctx).map { it.code to it.positionMs })
        tap("Favoritos")
        tap("Remove")
        rule.waitUntilDoesNotExist(hasText("Iron Tide"), 9000)
        assertEquals(setOf<String>(), LocalStore.getFavorites(ctx))
    }
}

package com.norviza.movies

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ApiServer

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val ctx get() = rule.activity

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStub() = ApiServer.main(arrayOf())
    }

    private fun see(text: String) = rule.waitUntil(9000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    private fun tap(text: String) = see(text).also { rule.onAllNodesWithText(text).onFirst().performClick() }
    private fun login(password: String = "secret123") {
        see("Email")
        rule.onAllNodesWithText("Email").onFirst().performTextReplacement("ana@norviza.test")
        rule.onAllNodesWithText("Password").onFirst().performTextReplacement(password)
        tap("Log in")
    }

    @Test
    fun startShowsLoginThenHomeOnceLoggedIn() {
        see("Log in")
        LocalStore.setLoggedIn(ctx, true)
        ActivityScenario.launch(MainActivity::class.java)
        see("Iron Tide")
    }

    @Test
    fun loginShowsServerErrorThenOpensHomeWithNoWayBack() {
        login("nope")
        see("Wrong email or password")
        login()
        see("Iron Tide")
        assertEquals(false, ctx.onBackPressedDispatcher.hasEnabledCallbacks())
    }

    @Test
    fun homeCardOpensDetailsWhereFavouriteIsKept() {
        login()
        tap("Iron Tide")
        tap("Add to favourites")
        see("Remove from favourites")
        assertEquals(setOf("m01"), LocalStore.getFavorites(ctx))
    }

    @Test
    fun playResumesAndLeavingSavesPositionAndRecent() {
        login()
        LocalStore.setPosition(ctx, "m01", 4200)
        tap("Iron Tide")
        tap("Play")
        rule.waitUntil(9000) { rule.onAllNodesWithTag("player").fetchSemanticsNodes().isNotEmpty() }
        rule.runOnUiThread { ctx.onBackPressedDispatcher.onBackPressed() }
        tap("Back")
        see("Continue watching")
        assertEquals(listOf("m01" to 4200L), LocalStore.getRecents(ctx).map { it.code to it.positionMs })
    }

    @Test
    fun unknownCodeGivesNoDetails() {
        val details = mutableStateOf<MovieUi?>(MovieUi("m01", "Iron Tide", null, null))
        runBlocking { loadMovieDetails("zz", details) }
        assertEquals(null, details.value)
    }

    @Test
    fun recentsPutReplayFirstKeepTwentyAndSurviveCorruptJson() {
        for (code in (1..21).map { "m$it" } + "m5") LocalStore.pushRecent(ctx, MovieUi(code, "", null, null), 0)
        val codes = LocalStore.getRecents(ctx).map { it.code }
        assertEquals(listOf("m5", "m21", "m20"), codes.take(3))
        assertEquals(20 to 1, codes.size to codes.count { it == "m5" })
        ctx.getSharedPreferences("norviza_prefs", 0).edit().putString("recents_json", "{").commit()
        assertEquals(listOf<RecentUi>(), LocalStore.getRecents(ctx))
    }
}

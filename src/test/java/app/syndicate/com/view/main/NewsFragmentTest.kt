/*
 * Runs NewsFragment inside the launched MainActivity against a test backend, using a Compose rule
 * to find and tap nodes. waitFor wraps waitUntil with rule.waitForIdle, so Compose frames, and any
 * loading a scroll starts, run between polls. The first test extends the backend's data file so
 * the feed needs a second page; the others use the default backend, open news by id through
 * navigation arguments, and check dialing, back navigation and the message for an unknown id. Each
 * test assigns backend itself, and tearDown stops it.
 */
package app.syndicate.com.view.main

import android.content.Intent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import app.syndicate.com.App
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.currentFragment
import app.syndicate.com.launchApp
import app.syndicate.com.startBackend
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.io.File

/**
 * NewsFragment in the started app (MainActivity, its navigation and injection) against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class NewsFragmentTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var backend: BackendServer

    @After
    fun tearDown() = backend.stop()

    /** Also lets Compose run its frames, so effects of a scroll take place. */
    private fun waitFor(condition: () -> Boolean) = waitUntil { rule.waitForIdle(); condition() }

    /**
     * Fetches the matching nodes instead of asserting, so an absent text keeps the wait polling
     * instead of failing.
     */
    private fun waitForText(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun newsTabLoadsPagesOnScrollAndAsksGuestsToSignInToCall() {
        // The data file's three news and ten more, so the feed has a second page.
        val data = JsonParser.parseString(File(BackendServer.DATA_FILE).readText()).asJsonObject
        (4..13).forEach { id ->
            data.getAsJsonArray("news").add(JsonObject().apply {
                addProperty("id", id); addProperty("title", "News $id"); addProperty("created_at", "2025-04-01 10:00:00")
            })
        }
        // The changed data goes to a temporary file deleted when the JVM exits, so
        // BackendServer.DATA_FILE itself stays unchanged.
        val dataFile = File.createTempFile("news", ".json").apply { writeText(data.toString()); deleteOnExit() }
        backend = BackendServer(dataFile = dataFile)
        // Set before launchApp so the app's calls go to this server with its custom data.
        Constants.baseUrl = backend.baseUrl
        val activity = launchApp()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.newsFragment
        waitForText("Summer menu")
        val fragment = activity.currentFragment as NewsFragment
        rule.onNodeWithText("News").assertExists()
        rule.onNodeWithContentDescription("Back").assertDoesNotExist()
        // The first load brings one page of NETWORK_PAGE_SIZE items, not all 13.
        assertEquals(Constants.NETWORK_PAGE_SIZE, fragment.viewModel.newsList.size)

        // A guest tapping Call gets the sign-in dialog in the fragment's child fragment manager
        // instead of a dial intent.
        rule.onAllNodesWithText("Call").onFirst().performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag(Constants.AUTH_DIALOG_TAG) != null }

        // Scrolling toward the end of the loaded items starts loading the next page, after which
        // all 13 news are in the list.
        rule.onNode(hasScrollAction()).performScrollToIndex(9)
        waitFor { fragment.viewModel.newsList.size == 13 }
        // Index 12 is the last of the 13 items, the one titled "News 13".
        rule.onNode(hasScrollAction()).performScrollToIndex(12)
        rule.onNodeWithText("News 13").assertExists()
    }

    @Test
    fun newsOpenedByIdDialsForUserAndBackGoesToFeedThenUp() {
        backend = startBackend()
        val activity = launchApp()
        // As when the configuration has no news tab: the feed then has a back arrow.
        MainActivity.bottomNavItemList = MainActivity.bottomNavItemList?.filter { it.fragmentType != NewsFragment::class.java }
        activity.navController.navigate(R.id.newsFragment, bundleOf("event_id" to "2"))
        // The feed shows the same description, so wait for the item itself.
        waitFor { (activity.currentFragment as? NewsFragment)?.viewModel?.openedNews != null }
        waitForText("No delivery charge on Saturday and Sunday.")
        // The opened item replaces the feed, so the feed's first title is absent.
        rule.onNodeWithText("Summer menu").assertDoesNotExist()

        rule.onNodeWithText("Call").performClick()
        // The application's shadow records the intent the Call button started.
        val dial = shadowOf(ApplicationProvider.getApplicationContext<App>()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+380440000001", dial.dataString)

        // The first Back leaves the item for the feed; the second leaves the feed for the basket
        // destination.
        rule.onNodeWithContentDescription("Back").performClick()
        waitForText("Summer menu")
        rule.onNodeWithContentDescription("Back").performClick()
        waitFor { activity.navController.currentDestination?.id == R.id.basketFragment }
    }

    @Test
    fun unknownNewsShowsTheServerMessageOverTheFeed() {
        backend = startBackend()
        val activity = launchApp()
        // An item opened from the feed and left open gives way to the one asked for by id.
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        tabs.selectedItemId = R.id.newsFragment
        waitForText("Summer menu")
        rule.onNodeWithText("Summer menu").performClick()
        waitFor { (activity.currentFragment as NewsFragment).viewModel.openedNews != null }
        // The item opened from the feed stays open in the view model while the basket tab is
        // shown.
        tabs.selectedItemId = R.id.basketFragment
        activity.navController.navigate(R.id.newsFragment, bundleOf("event_id" to "99"))
        // Id 99 is not in the backend's data, so the server's message shows and the feed appears
        // under it.
        waitForText("News not found")
        waitForText("Summer menu")
    }
}

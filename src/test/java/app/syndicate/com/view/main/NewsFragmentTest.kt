package app.syndicate.com.view.main

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.config.NavTabsType
import app.syndicate.com.config.pojos.general.NavTab
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.view.activity.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * NewsFragment from the navigation graph, injected by the app's component, against a local server
 * that answers the contract's news endpoints with 13 items. MainActivity's start screen
 * (BasketFragment) is not written yet, so a NavHost of the test's own opens R.id.newsFragment
 * over a blank start screen.
 */
@RunWith(RobolectricTestRunner::class)
class NewsFragmentTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer()
    private var newsError = false
    private lateinit var navController: NavController
    private var scenario: ActivityScenario<AppCompatActivity>? = null

    private fun news(id: Int) = """{"id":$id,"title":"News $id","description":"About news $id",
        "image_url":"http://127.0.0.1/$id.png","created_at":"2026-12-0${id % 9 + 1} 10:00:00"
        ${if (id == 1) ",\"phone\":\"+380441234567\"" else ""}}"""

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val body = when {
                    newsError -> return MockResponse().setResponseCode(500).setBody("""{"message":"News are resting"}""")
                    url.encodedPath == "/api/v1/news" -> {
                        val page = url.queryParameter("page")!!.toInt()
                        val size = url.queryParameter("page_size")!!.toInt()
                        ((page - 1) * size + 1..minOf(page * size, 13)).joinToString(",", "[", "]") { news(it) }
                    }
                    else -> news(url.pathSegments.last().toInt())
                }
                return MockResponse().setBody(body)
            }
        }
        server.start()
        Constants.baseUrl = server.url("/").toString().removeSuffix("/")
    }

    @After
    fun tearDown() {
        MainActivity.bottomNavItemList = null
        scenario?.close()
        server.shutdown()
    }

    private fun openNews(args: Bundle = Bundle()): NewsFragment {
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, AppCompatActivity::class.java))
        lateinit var host: NavHostFragment
        scenario = ActivityScenario.launch(AppCompatActivity::class.java).onActivity { activity ->
            activity.setContentView(FragmentContainerView(activity).apply { id = R.id.main_container })
            host = NavHostFragment()
            activity.supportFragmentManager.beginTransaction().add(R.id.main_container, host).commitNow()
            navController = host.navController
            val graph = navController.navInflater.inflate(R.navigation.main_navigation)
            graph.addDestination(FragmentNavigator.Destination(navController.navigatorProvider.getNavigator(FragmentNavigator::class.java))
                .apply { id = START; setClassName(Fragment::class.java.name) })
            graph.setStartDestination(START)
            navController.graph = graph
            navController.navigate(R.id.newsFragment, args)
        }
        rule.waitForIdle()
        return host.childFragmentManager.primaryNavigationFragment as NewsFragment
    }

    /** Runs what the main looper got from the server's answers until the condition holds. */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(5000) { rule.waitForIdle(); condition() }

    private fun waitForText(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun newsTabLoadsPagesOnScrollAndAsksGuestsToSignInToCall() {
        MainActivity.bottomNavItemList = listOf(MainActivity.BottomNavItem(NavTab(NavTabsType.NEWS), R.id.newsFragment, NewsFragment::class.java))
        val fragment = openNews()
        waitForText("News 1")
        rule.onNodeWithText("News").assertExists()
        rule.onNodeWithContentDescription("Back").assertDoesNotExist()
        assertEquals("/api/v1/news?page=1&page_size=10", server.takeRequest().path)
        assertEquals(1, server.requestCount)

        rule.onNodeWithText("Call").performClick()
        rule.waitForIdle()
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("AuthDialog"))

        rule.onNode(hasScrollAction()).performScrollToIndex(9)
        waitFor { fragment.viewModel.newsList.size == 13 }
        assertEquals("/api/v1/news?page=2&page_size=10", server.takeRequest().path)
        rule.onNode(hasScrollAction()).performScrollToIndex(12)
        rule.onNodeWithText("News 13").assertExists()
        assertEquals(2, server.requestCount)
    }

    @Test
    fun newsOpenedByIdDialsForUserAndBackGoesToFeedThenUp() {
        SharedPreferencesHelper(app).loginPrefs.token = "user-token"
        openNews(bundleOf("event_id" to "1"))
        waitForText("About news 1")
        rule.onNodeWithText("News 2").assertDoesNotExist()

        rule.onNodeWithText("Call").performClick()
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+380441234567", dial.dataString)

        rule.onNodeWithContentDescription("Back").performClick()
        waitForText("News 2")
        rule.onNodeWithContentDescription("Back").performClick()
        rule.waitForIdle()
        assertEquals(START, navController.currentDestination?.id)
    }

    @Test
    fun failedLoadShowsServerMessage() {
        newsError = true
        openNews()
        waitForText("News are resting")
    }

    private companion object {
        const val START = 1
    }
}

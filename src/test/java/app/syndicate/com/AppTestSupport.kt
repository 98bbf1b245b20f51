/*
 * Helpers shared by the app-level tests. They start the local BackendServer and sign in, launch
 * the launcher activity, pump the main looper until a condition holds, find the shown fragment,
 * and collect the visible texts from both views and Compose. startBackend must run before
 * launchApp, because the app sends its first requests while it starts.
 */
package app.syndicate.com

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.view.activity.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.time.Duration

/**
 * Starts the backend stand-in, points the app at it (Constants.baseUrl) and, unless guest, signs
 * its user in the way the sign-in stand-in does: with the data file's token.
 */
fun startBackend(guest: Boolean = false): BackendServer {
    val backend = BackendServer()
    // Set before the app sends any request, so that every call goes to this server.
    Constants.baseUrl = backend.baseUrl
    // With guest set, no token is written, so the app starts signed in only if the preferences
    // already hold a token.
    if (!guest) SharedPreferencesHelper(ApplicationProvider.getApplicationContext()).loginPrefs.token = backend.token
    return backend
}

/**
 * Starts the app as the launcher does: the activity the manifest's launcher intent names.
 */
fun launchApp(): MainActivity {
    val app = ApplicationProvider.getApplicationContext<App>()
    // The !! throws if the manifest names no launcher activity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<MainActivity>
    // setup() takes the activity through create, start and resume, and makes it visible.
    return Robolectric.buildActivity(activityClass, intent).setup().get()
}

/**
 * Runs the main looper until condition holds; the backend answers on other threads.
 */
fun waitUntil(timeoutMs: Long = 30000, condition: () -> Boolean) {
    // The timeout counts wall-clock time, 30 s by default. Meanwhile each round advances the
    // looper's own clock by 20 ms, so timed UI work keeps moving forward.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        // The short real sleep lets the backend and network threads answer between rounds.
        Thread.sleep(10)
    }
}

/**
 * The screen the navigation host shows.
 */
val MainActivity.currentFragment: Fragment?
    get() = (supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

/**
 * The screen or dialog of type T the navigation host shows, the latest one.
 */
inline fun <reified T : Fragment> MainActivity.shown(): T? =
    (supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment)
        .childFragmentManager.fragments.lastOrNull { it is T } as T?

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

/**
 * The texts shown under root: of its text views and of its Compose nodes.
 */
fun screenTexts(root: View): List<String> {
    val texts = mutableListOf<String>()
    fun collect(node: SemanticsNode) {
        // A node can carry several texts, and every one of them is added.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.children.forEach(::collect)
    }
    fun visit(view: View) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts += view.text.toString()
        // Reads the unmerged semantics tree, so texts inside merged nodes still appear one by one.
        // Texts come out in depth-first order.
        if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
    }
    visit(root)
    return texts
}

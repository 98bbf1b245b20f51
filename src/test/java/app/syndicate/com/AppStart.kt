/*
 * Drives the real app through one shopping path and records each screen: basket, product card,
 * checkout, order confirmation and news. Each step acts on the UI. waitUntil then pumps the main
 * looper until the next screen's data is visibly loaded, and save draws that screen to a bitmap
 * and writes out its view tree. The looper clock moves only when it is idled, so fixed idles are
 * needed to let timed fades and click throttles run out. Compose content must be laid out by hand
 * before its texts or pixels are read.
 */
package app.syndicate.com

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import app.syndicate.com.view.delivery.card.ProductBottomDialog
import app.syndicate.com.view.delivery.checkout.CheckoutFragment
import app.syndicate.com.view.delivery.confir_order.ConfirmOrderFragment
import app.syndicate.com.view.main.NewsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start (README): the backend stand-in on this machine, then the app from the manifest's
 * launcher intent in Robolectric (the host). Each screen it reaches is saved under target/start as
 * a PNG screenshot and a text dump of its view tree. Not part of the test run (surefire excludes
 * it); `mvn -q test -Dtest=AppStart` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppStart {

    /**
     * Made once per test instance. Each save overwrites the PNG and text files of the same name.
     */
    private val out = File("target/start").apply { mkdirs() }

    @Test
    fun start() {
        // The backend and its token must be in place before the activity starts, so that its first
        // requests reach this server already signed in.
        val backend = startBackend()
        val activity = launchApp()
        // The checkout button enables only once the basket has loaded, which marks the first
        // screen as ready.
        waitUntil { activity.findViewById<View>(R.id.btnCheckout)?.isEnabled == true }
        // The recommended row fades in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        save("1-basket", activity.window.decorView)

        // A basket line opens in the product card.
        activity.findViewById<View>(R.id.basketContainer).performClick()
        // The card counts as ready once its modification lists have adapters, that is, once the
        // product's modifications have arrived.
        waitUntil { activity.shown<ProductBottomDialog>()?.modificationsAdapters?.isNotEmpty() == true }
        val card = activity.shown<ProductBottomDialog>()!!
        // A dialog draws in its own window, so the shot comes from that window's decor view, not
        // the activity's.
        save("2-product-card", card.dialog!!.window!!.decorView)
        // Dismissed so that the next tap lands on the basket screen rather than on the card.
        card.dismiss()

        tap(activity.findViewById(R.id.btnCheckout))
        // Waits until the checkout fragment is the current destination and its confirm button is
        // enabled.
        waitUntil { (activity.currentFragment as? CheckoutFragment)?.view?.findViewById<View>(R.id.btnConfirmCheckout)?.isEnabled == true }
        // The rows take the delivery-time buttons a moment after the list shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        save("3-checkout", activity.window.decorView)

        tap(activity.findViewById(R.id.btnConfirmCheckout))
        // The order screen counts as ready when it is current and shows any visible text, whether
        // from views or from Compose.
        waitUntil { activity.currentFragment is ConfirmOrderFragment && screenTexts(activity.window.decorView).isNotEmpty() }
        // Without this layout pass the Compose part of the screenshot would show stale content.
        layoutCompose(activity.window.decorView)
        save("4-confirm-order", activity.window.decorView)

        // Setting the selected item navigates just as a tap on the news tab would.
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.newsFragment
        // Compose is laid out again on every round, because newly loaded news shows only after
        // layout. The screen is ready once the first loaded title appears among the visible texts.
        waitUntil {
            layoutCompose(activity.window.decorView)
            (activity.currentFragment as? NewsFragment)?.viewModel?.newsList?.firstOrNull()?.title in screenTexts(activity.window.decorView)
        }
        save("5-news", activity.window.decorView)
        // Stops the backend once all five screens have been saved.
        backend.stop()
    }

    /** Buttons take one tap per 800 ms of the clock. */
    private fun tap(view: View) {
        // Advances the looper clock by one second, past the 800 ms window, so the click is not
        // dropped as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /** Compose lays changed content out when drawn, and Robolectric draws nothing by itself. */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun layoutCompose(view: View) {
        // ViewRootForTest marks a Compose root, and measureAndLayoutForTest runs its pending
        // measure and layout.
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        // Recurses so that Compose roots nested anywhere in the tree are reached.
        if (view is ViewGroup) for (i in 0 until view.childCount) layoutCompose(view.getChildAt(i))
    }

    private fun save(name: String, root: View) {
        // The root must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The quality value 100 has no effect here, since PNG is lossless.
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "$name.txt").writeText(dump(root, ""))
        // Also prints the visible texts, so the run's log shows what each screen held.
        println("Saved target/start/$name.png and $name.txt: " + screenTexts(root))
    }

    private fun dump(view: View, indent: String): String {
        // getResourceEntryName throws for an id that has no resource name, so runCatching turns
        // that case into a line with no id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? android.widget.TextView)?.text?.takeIf { it.isNotEmpty() }
        // Writes one line per view, indented two spaces per level of depth, for example `
        // TextView #tvTitle "Pizza"` or `FrameLayout (hidden)`.
        val line = "$indent${view.javaClass.simpleName}" + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: "") +
            (if (view.visibility != View.VISIBLE) " (hidden)" else "") + "\n"
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).joinToString("") { dump(group.getChildAt(it), "$indent  ") } }
        // Compose texts are not views, so they are listed under their ComposeView with a [compose]
        // tag, ahead of its child views.
        val composeTexts = if (view is androidx.compose.ui.platform.ComposeView) screenTexts(view).joinToString("") { "$indent  [compose] \"$it\"\n" } else ""
        return line + composeTexts + children.orEmpty()
    }
}

/*
 * Renders EstablishmentDetailsMapView at a fixed LatLng, taps its only clickable node and checks
 * that the click callback ran once. It then draws the activity's content view into a bitmap and
 * checks that every fully opaque pixel of the marker drawable appears, unchanged, centred in that
 * bitmap.
 */
package app.syndicate.com.ui.screens.establishmentdetails

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.syndicate.com.R
import androidx.activity.compose.setContent
import app.syndicate.com.hostActivity
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * NATIVE graphics mode makes root.draw produce real pixels, which the pixel comparison below
 * depends on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EstablishmentDetailsMapViewTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun showsMarkerFromItsDrawableAndPassesMapClicks() {
        var clicks = 0
        val activity = hostActivity()
        activity.setContent { EstablishmentDetailsMapView(LatLng(50.45, 30.52)) { clicks++ } }
        // onNode expects exactly one matching node, so the map must expose a single clickable
        // node.
        rule.onNode(hasClickAction()).performClick()

        assertEquals(1, clicks)
        // The drawable's opaque pixels are shown in the middle of the map.
        val marker = BitmapFactory.decodeResource(ApplicationProvider.getApplicationContext<android.content.Context>().resources, R.drawable.ic_google_marker)
        val root = activity.findViewById<android.view.View>(android.R.id.content)
        val map = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // The marker is centred with integer division: for example, a 400-wide map and a 41-wide
        // marker give left = 179.
        val (left, top) = (map.width - marker.width) / 2 to (map.height - marker.height) / 2
        // Only pixels with alpha 255 are compared, because semi-transparent marker pixels would be
        // blended with the map drawn beneath them.
        val opaque = (0 until marker.width).flatMap { x -> (0 until marker.height).map { y -> x to y } }.filter { (x, y) -> marker.getPixel(x, y) ushr 24 == 255 }
        assertEquals(opaque.map { (x, y) -> marker.getPixel(x, y) }, opaque.map { (x, y) -> map.getPixel(left + x, top + y) })
    }
}

package app.syndicate.com.ui.screens.establishmentdetails

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.syndicate.com.R
import androidx.activity.compose.setContent
import app.syndicate.com.hostActivity
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class EstablishmentDetailsMapViewTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * BitmapDescriptorFactory is set up by Play services, which Robolectric lacks: hand it a fake
     * factory (through its one static setter) that records the bitmaps it is given.
     */
    private fun recordMarkerBitmaps(): List<Bitmap> {
        val bitmaps = mutableListOf<Bitmap>()
        val setter = BitmapDescriptorFactory::class.java.methods.single {
            it.parameterTypes.size == 1 && it.parameterTypes[0].isInterface
        }
        val type = setter.parameterTypes[0]
        setter.invoke(null, Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, args ->
            (args?.singleOrNull() as? Bitmap)?.let { bitmaps += it }
            ObjectWrapper.wrap<Any>(args?.singleOrNull() ?: Unit)
        })
        return bitmaps
    }

    @Test
    fun showsMarkerFromItsDrawableAndPassesMapClicks() {
        val bitmaps = recordMarkerBitmaps()
        var clicks = 0
        hostActivity().setContent { EstablishmentDetailsMapView(LatLng(50.45, 30.52)) { clicks++ } }
        rule.onNode(hasClickAction()).performClick()

        assertEquals(1, clicks)
        val marker = BitmapFactory.decodeResource(ApplicationProvider.getApplicationContext<android.content.Context>().resources, R.drawable.ic_google_marker)
        assertTrue(bitmaps.isNotEmpty())
        assertTrue(bitmaps.last().sameAs(marker))
    }
}
